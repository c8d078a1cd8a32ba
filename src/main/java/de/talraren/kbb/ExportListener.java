package de.talraren.kbb;

/***
 * ExportListener listens to {@link ExportNotifier} and obtains the exported
 * objects
 *
 */
public interface ExportListener {

	/***
	 * Called when an object has been exported.
	 * Saves the object, so {@link #checkObject(Object)} can
	 * obtain it.
	 *
	 * @param object
	 */
	public void saved(Object object);

	/***
	 * Checks if the given object has been exported. This only
	 * works when the object was obtained from an {@link ExportNotifier}
	 *
	 * @param object
	 * @return true when the object is known by the ExportListener
	 */
	public boolean checkObject(Object object);


}
