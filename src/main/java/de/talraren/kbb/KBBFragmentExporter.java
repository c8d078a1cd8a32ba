package de.talraren.kbb;

import de.talraren.core.knowledge.KnowledgeBase;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

/***
 * KBBFragmentExporter extends an XML file with specific instructions. When a
 * KBBFragmentExporter gets a Node from an XML file, it will return an enhanced
 * XML file.
 *
 */
public interface KBBFragmentExporter extends ExportNotifier {

	/**
	 * Name of the attribute that selects the export type.
	 */
	public static final String TYPE = "type";
	/**
	 * Name of the attribute whose value is passed to canExport.
	 */
	public static final String KEY = "key";
	/**
	 * Key value treated as a missing key attribute; exporters answer it with an error fragment.
	 */
	public static final String NULL_KEY = "nullkey";

	/***
	 * Checks if the given key is handled by the {@link KBBFragmentExporter} and can be exported.
	 *
	 * @param key the key that should be checked
	 * @return true if the key is handled
	 */
	public boolean canExport(String key);

	/***
	 * Exports a list of nodes from the given XML node.<br/>
	 * It is not guaranteed that the output nodes still have a reference to
	 * any parent Document object.
	 *
	 *
	 * @param kb a knowledge base
	 * @param node the node that needs to be exported
	 * @return returns the newly created nodes for the given XML node
	 */
	public List<Node> exportFragments(ArgsProvider argsProvider, KnowledgeBase kb, Node node) throws IOException;

}
