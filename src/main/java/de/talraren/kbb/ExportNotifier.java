package de.talraren.kbb;

/***
 * The export notifier has objects as output and can inform listeners to catch those objects.
 * The listeners receiving the exported objects need
 * to be registered with {@link #addListener(ExportListener)}.
 *
 */
public interface ExportNotifier {

	/***
	 * This adds a listener to the exporter.
	 *
	 * @param listener that should be added
	 */
	public void addListener(ExportListener listener);

	/***
	 * Use this method if a new objects has been created by the fragment
	 * exporter.
	 *
	 * @param o the saved object
	 */
	public void notifyListeners(Object o);

}
