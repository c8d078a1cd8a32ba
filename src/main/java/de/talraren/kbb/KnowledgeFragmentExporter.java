package de.talraren.kbb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Exports a fragment of a knowledge base. Examples for fragments are rules,
 * terminology objects (questions, diagnosis), questionnaires etc.
 * 
 * @param <Fragment>
 *            the class of the fragment handled by this exporter
 */
public interface KnowledgeFragmentExporter<Fragment> {
	
	/**
	 * These modes are passed through addExportParameter. KBBUtils uses DEFAULT when a caller gives
	 * no mode.
	 */
	public enum ExportMode {
		DEFAULT, WITHOUT_TERMOBJECT, HIGHLIGHT_TERMOBJECT, DEFAULT_NO_BREAKS,
		ADD_ZERO_WHITESPACES
	}

	/**
	 * Adds an output parameter to this KnowledgeFragmentExporter. This method
	 * indicates which kind of fragment export is expected.
	 * <p>
	 * Since each KnowledgeFragmentExporter can produce multiple kinds of
	 * fragments, it depends on the call of this method, for each call of
	 * <code>exportFragment</code>, which kind of output this
	 * KnowledgeFragmentExporter will produce.
	 * 
	 * @param mode
	 *            the export modes specifying the output format/content
	 */
	void addExportParameter(ExportMode... mode);

	/**
	 * Sets an <code>ArgsProvider</code> to this <code>KnowledgeFragmentExporter</code>.
	 * This is necessary when export exporters that depend on additionally
	 * information, e.g. a localization bundle.
	 * 
	 * @param argsProvider the <code>ArgsProvider</code>
	 */
	void setArgsProvider(ArgsProvider argsProvider);
	
	/**
	 * Indicates, whether this KnowledgeFragmentExporter can export the given
	 * object.
	 * <p>
	 * This method is used when an exporter is needed but it not clear which
	 * actual exporter is applicable. For example, when there is more than one
	 * concrete {@link de.talraren.core.inference.PSAction} there are also more
	 * than instances of an implementation of this interface. In this case, the
	 * knowledge fragment exporter, which is applicable for the action, should
	 * be found by the concrete knowledge fragment exporter.
	 * 
	 * @param fragment
	 *            the knowledge fragment, which is to be exported
	 * @return true is this KnowledgeFragmentExporter can export the given
	 *         _object_, false otherwise
	 */
	boolean canExport(Fragment fragment);

	/**
	 * Exports the fragment as an element created from doc. It is called from KBBUtils only after
	 * canExport has returned true and after addExportParameter and setArgsProvider have been
	 * called on this instance.
	 */
	Element exportFragment(Fragment fragment, Document doc);

}
