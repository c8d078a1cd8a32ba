/*
 * Builds a DocBook file for a knowledge base from an XML template. loadTemplate parses the
 * template, verbalizeKnowledge replaces every KbbFragment element with the nodes returned by the
 * exporter named in its type attribute, and writeDocbook saves the changed tree. Exporters come
 * from plugin extensions keyed by name, plus one DefaultExporter whose fragments are handled last.
 * After each replacement, ancestors left without content are pruned. The class also keeps a set of
 * objects passed to saved and a per-class counter, exposed through checkObject and the counter
 * methods.
 */
package de.talraren.kbb;

import de.talraren.core.io.progress.ProgressListener;
import de.talraren.core.io.utilities.XMLUtil;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.plugin.Extension;
import de.talraren.plugin.PluginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * handles the verbalization of knowledge according to a valid template.
 * 
 * 
 */
public class ExportManager implements ExportListener, ObjectCounter {

	private static final String KBB_FRAGMENT = "KbbFragment";
	private static final String EXTENDED_POINT_EXPORTER = "KBBFragmentExporter";
	/**
	 * Keyed by the value expected in a fragment's type attribute.
	 */
	private final Map<String, KBBFragmentExporter> exporter = new HashMap<String, KBBFragmentExporter>();
	/**
	 * Filled by saved and read by checkObject, so membership depends on equals and hashCode of the
	 * stored objects.
	 */
	private final HashSet<Object> objectsSaved = new HashSet<Object>();
	private final Map<Class<?>, Integer> countMap = new HashMap<Class<?>, Integer>();
	private final KnowledgeBase kb;
	private final DefaultExporter defaultExporter;
	private final ProgressListener progressListener;

	public final ArgsProvider argsProvider;

	public ExportManager(ArgsProvider argsProvider, KnowledgeBase kb, ProgressListener progressListener) {
		this.argsProvider = argsProvider;
		this.kb = kb;
		this.progressListener = progressListener;

		Extension[] extensions = PluginManager.getInstance().getExtensions(KBBUtils.EXTENDED_PLUGIN_ID,
				EXTENDED_POINT_EXPORTER);
		for (Extension e : extensions) {
			exporter.put(e.getName(), (KBBFragmentExporter) e.getNewInstance());
		}

		defaultExporter = new DefaultExporter();
		// This put comes after the plugin loop, so the key "DefaultExporter" always maps to this
		// instance, even if an extension has the same name.
		exporter.put(defaultExporter.getClass().getSimpleName(), defaultExporter);

	}

	@Override
	public void saved(Object o) {
		objectsSaved.add(o);
	}

	public boolean checkObject(Object o) {
		return objectsSaved.contains(o);
	}

	/**
	 * The order matters: fragments are replaced in the parsed template, and only then is the
	 * changed tree written out.
	 */
	public File export() throws IOException {
		Document doc = loadTemplate();

		verbalizeKnowledge(doc);

		return writeDocbook(doc);
	}

	private File writeDocbook(Document doc) throws IOException, FileNotFoundException {
		// The DocBook file is always named docbook.xml and goes into the directory that holds the
		// output path; mkdirs below creates that directory if needed.
		File outputPathParent = new File(argsProvider.getParentDirectory(argsProvider.getOutputPath()));
		File docbookOutFile = new File(outputPathParent.getCanonicalPath() + "/docbook.xml");
		progressListener.updateProgress(0.55f,
				"Starting to write docbook to: " + docbookOutFile.getCanonicalPath());
		outputPathParent.mkdirs();
		OutputStream outStream = new FileOutputStream(docbookOutFile);
		try {
			XMLUtil.writeDocumentToOutputStream(doc, outStream);
		} finally {
			outStream.close();
		}
		progressListener.updateProgress(0.6f, "Done writing docbook");
		return docbookOutFile;
	}

	public void verbalizeKnowledge(Document doc) throws IOException {
		progressListener.updateProgress(0.10f, "Starting to verbalize knowledge.");
		/**
		 * KBB fragments of type 'DefaultExporter' right at the end
		 */
		List<Node> fragments = getKBBFragmentNodes(doc);

		float percent = 0.10f;
		for (Node replaceNode : fragments) {
			KBBFragmentExporter kbbFragmentExp = null;

			Node typeAttribut = replaceNode.getAttributes().getNamedItem(KBBFragmentExporter.TYPE);

			String typeString = typeAttribut == null ? null : typeAttribut.getTextContent();
			progressListener.updateProgress(percent, "Running " + typeString + ".");
			// Progress moves from 0.10 toward 0.55 in steps of 0.45 divided by the fragment count,
			// and each step is reported before it is taken. With 9 fragments the messages show
			// 0.10, 0.15 and so on up to 0.50. An empty list skips the loop, so there is no
			// division by zero.
			if (percent < 0.55f) {
				percent = percent + 0.45f / fragments.size();
			}
			if (typeAttribut != null) {
				kbbFragmentExp = exporter.get(typeString);
			}

			// A missing type attribute and a name that is not in the map both fall back to
			// UnknownFragmentExporter.
			if (kbbFragmentExp == null) {
				kbbFragmentExp = UnknownFragmentExporter.getInstance();
			}

			kbbFragmentExp.addListener(defaultExporter);
			List<Node> exportedFragments = kbbFragmentExp.exportFragments(argsProvider, kb, replaceNode);

			Node parentNode = replaceNode.getParentNode();
			if (exportedFragments != null) {
				for (Node fragment : exportedFragments) {
					if (fragment == null) {
						continue; // skip
					}
					// Inserting each node before the placeholder keeps the exporter's order. Null
					// entries and a null list add nothing, and the placeholder is removed either
					// way.
					parentNode.insertBefore(fragment, replaceNode);
				}
			}
			parentNode.removeChild(replaceNode);
			// removeEmptyParent keeps any ancestor that still holds a pending fragment, so every
			// node collected up front is still attached when its turn comes.
			removeEmptyParent(parentNode);
		}

		progressListener.updateProgress(0.55f, "Done verbalizing knowledge");
	}

	/**
	 * 
	 * all defaultKBBFragments are fragmented after the other fragments
	 */
	private List<Node> getKBBFragmentNodes(Document doc) {
		List<Node> fragments = new LinkedList<Node>();
		List<Node> defaultExporterFragments = new LinkedList<Node>();
		getAllKbbFragmentNodes(doc, fragments, defaultExporterFragments);

		// Appending the DefaultExporter fragments after the rest is what makes them run last.
		fragments.addAll(defaultExporterFragments);
		return fragments;

	}

	private Document loadTemplate() throws IOException, FileNotFoundException {
		TemplateEntityResolver templateResolver = new TemplateEntityResolver(
				argsProvider.getParentDirectory(argsProvider.getTemplatePath()));

		File templateFile = new File(argsProvider.getTemplatePath());
		progressListener.updateProgress(0.05f,
				"Starting to load template from: " + templateFile.getCanonicalPath());
		InputStream inStream = new FileInputStream(templateFile);
		Document doc;
		try {
			doc = XMLUtil.streamToDocument(inStream, templateResolver);
		} finally {
			// Closing in finally releases the file handle even when parsing fails.
			inStream.close();
		}
		progressListener.updateProgress(0.1f, "Done loading template");
		return doc;
	}

	/**
	 * A node counts as empty when it holds no pending fragment and every child is a title, blank
	 * text, or an element with role "statictext". Removal then repeats upward through the
	 * ancestors; the root element stays.
	 */
	private void removeEmptyParent(Node parentNode) {
		Node grandParent = parentNode.getParentNode();
		List<Node> pendingFragments = new LinkedList<Node>();
		// The same list is passed twice, so fragments of any type count as pending content and
		// keep this node.
		getAllKbbFragmentNodes(parentNode, pendingFragments, pendingFragments);
		boolean foundContent = !pendingFragments.isEmpty();
		NodeList childNodes = parentNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			boolean staticText = false;
			NamedNodeMap attributes = child.getAttributes();
			if (attributes != null) {
				Node roleAttributeNode = attributes.getNamedItem("role");
				staticText = roleAttributeNode == null ? false
						: roleAttributeNode.getTextContent().equalsIgnoreCase("statictext");
			}
			// getTextContent includes the text of all descendants, so an element counts as content
			// if anything inside it is non-blank; an element holding only "  \n" does not.
			if (!child.getNodeName().equalsIgnoreCase("title") && !child.getTextContent().trim().isEmpty()
					&& !staticText) {
				foundContent = true;
			}
		}
		// Recursion stops below the root element, because its parent is the Document node rather
		// than an Element.
		if (!foundContent && grandParent instanceof Element) {
			grandParent.removeChild(parentNode);
			removeEmptyParent(grandParent);
		}
	}

	private void getAllKbbFragmentNodes(Node root, List<Node> fragments, List<Node> defaultExporterFragments) {
		NodeList childNodes = root.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			// The element name match ignores case, but the type must equal "DefaultExporter"
			// exactly for the fragment to be deferred.
			if (child.getNodeName().equalsIgnoreCase(KBB_FRAGMENT)) {
				Node typeAttribut = child.getAttributes().getNamedItem(KBBFragmentExporter.TYPE);

				if (typeAttribut != null
						&& typeAttribut.getTextContent().equals(DefaultExporter.class.getSimpleName())) {
					defaultExporterFragments.add(child);

				} else {
					fragments.add(child);
				}
			}
			// Recursion also descends into KbbFragment elements, so nested fragments are collected
			// too, in document order.
			getAllKbbFragmentNodes(child, fragments, defaultExporterFragments);
		}
	}

	private class TemplateEntityResolver implements EntityResolver {

		/**
		 * should be equal to argsProvider.getParentDirectory(argsProvider.getTemplatePath());
		 * in normal use-cases.
		 */
		private final String templateFolderPath;

		public TemplateEntityResolver(String templateFolderPath) {
			this.templateFolderPath = templateFolderPath;
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {

			if (systemId == null) {
				// Returning null lets the parser fall back to its default resolution.
				return null;
			}
			// Only the last path segment of the system id is kept, slash included, and appended to
			// the template folder: folder "/tpl" with system id "file:/a/b/ch1.xml" gives
			// "/tpl/ch1.xml". Without a folder, or if the id has no slash, the system id is opened
			// directly as a file path.
			int lastSeparator = systemId.lastIndexOf("/");

			if (templateFolderPath == null || templateFolderPath.isEmpty() || lastSeparator < 0) {
				return new InputSource(new FileInputStream(new File(systemId)));
			}
			return new InputSource(new FileInputStream(new File(templateFolderPath
					+ systemId.substring(lastSeparator))));
		}
	}

	@Override
	public void incrementCounterFor(Class<?> countedClass) {
		// Both counter methods delegate to KBBUtils and share the one countMap.
		KBBUtils.incrementCountMap(countMap, countedClass, null);
	}

	@Override
	public int getCountFor(Class<?> countedClass) {
		return KBBUtils.getCount(countMap, countedClass, null);
	}

}
