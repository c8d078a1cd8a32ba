package de.talraren.kbb;

import de.talraren.core.knowledge.KnowledgeBase;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 
 * An exporter for Kbb-Fragment that has not been registered properly as extension within the
 * plugin-manager. In most cases, this is because of a missing or wrong name in type.
 * 
 * 
 */
public final class UnknownFragmentExporter extends AbstractKBBFragmentExporter {

	/**
	 * One shared instance serves every unresolved fragment.
	 */
	private static UnknownFragmentExporter instance = null;

	public static UnknownFragmentExporter getInstance() {
		if (instance == null) {
			instance = new UnknownFragmentExporter();
		}
		return instance;
	}

	private UnknownFragmentExporter() {
	}

	/**
	 * The listener is ignored, so the default exporter is never notified about fragments handled
	 * here.
	 */
	@Override
	public void addListener(ExportListener listener) {
	}

	@Override
	public List<Node> getFragments(ArgsProvider argsProvider, KnowledgeBase kb, Node node)
			throws IOException {
		List<Node> fragments = new LinkedList<Node>();
		Document doc = node.getOwnerDocument();
		Node typeName = node.getAttributes().getNamedItem(TYPE);
		// The message depends on whether the type attribute is present at all.
		if (typeName != null) {
			fragments.add(KBBUtils.getErrorElement(doc, "No exporter found for KbbFragment of type '"
					+ typeName.getTextContent() + "'."));
		} else {
			fragments.add(KBBUtils.getErrorElement(doc, "KbbFragments need to specify an attribute 'type'."));
		}

		return fragments;
	}

	@Override
	public boolean canExport(String key) {
		// Accepts any key, since it only produces the error element.
		return true;
	}
}
