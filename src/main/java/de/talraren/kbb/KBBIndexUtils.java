package de.talraren.kbb;

import de.talraren.core.inference.Rule;
import de.talraren.core.knowledge.TerminologyObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Offers common methods for the creation of DocBook indexes. specifically out of d3web terminology objects.
 *
 *
 */
public class KBBIndexUtils {

	/**
	 * Secondary texts that group each object's entries under Definition, Derivation and Use.
	 */
	private static final String INDEX_TEXT_DEFINITION = "Definition";
	private static final String INDEX_TEXT_DERIVATION = "Derivation";
	private static final String INDEX_TEXT_USE = "Use";

	/***
	 * Creates a docbook index entry consisting of a primary index and an
	 * optional secondary index.
	 *
	 * @param doc the document this index should be added to
	 * @param primaryIndex the primary index, if null a placeholder is used
	 * @param secondaryIndex optional secondary index
	 * @return returns an XML node with an indexterm
	 */
	public static Node createIndexEntry(Document doc, String primaryIndex, String secondaryIndex) {
		// The entry is created in doc but not appended; the caller has to attach it.
		Element index = doc.createElement("indexterm");

		// The placeholder begins with ZZZ so entries without a name sort to the end of the index.
		// An empty name is kept as it is.
		String checkedPrimaryIndex = "ZZZ_NO_INDEX";
		if (primaryIndex != null) checkedPrimaryIndex = primaryIndex;
		Element primary = doc.createElement("primary");
		primary.setTextContent(checkedPrimaryIndex); // let's make the missing index annoying for the sake of transparency
		index.appendChild(primary);

		// A null or empty secondary index leaves out the secondary element, so the entry holds
		// only the primary one.
		if (secondaryIndex != null && !secondaryIndex.isEmpty()) {
			Element secondary = doc.createElement("secondary");
			secondary.setTextContent(secondaryIndex);
			index.appendChild(secondary);
		}
		return index;
	}

	/***
	 * Creates a docbook index entry consisting of only a primary index.
	 *
	 * @param doc the document this index should be added to
	 * @param primaryIndex
	 */
	public static Node createIndexEntry(Document doc, String primaryIndex) {
		return createIndexEntry(doc, primaryIndex, null);
	}


	/**
	 * Creates index node for a collection of terminology objects.
	 *
	 * @param doc
	 * @param objects
	 * @return a paragraph containing the indexes
	 */
	public static Node createIndexesFor(Document doc, Collection<? extends TerminologyObject> objects) {
		return createIndexesFor(doc, objects, null);
	}

	/***
	 * Creates a paragraph with indexes for the given terminology objects.
	 * You can set a fixed secondary index, i.e. "Use", "Derivation", and "Definition"
	 *
	 * @param doc the document that will hold the indexes
	 * @param objects the terminology objects to be indexed
	 * @param secondaryIndex the secondary index that can be null
	 */
	public static Node createIndexesFor(Document doc, Collection<? extends TerminologyObject> objects, String secondaryIndex) {
		// The paragraph has empty text and only serves as a parent for the index entries.
		Node indexPara = KBBUtils.getParagraph("", doc);
		List<Node> nodes = createIndexListFor(doc, objects, secondaryIndex);
		for (Node node : nodes) {
			indexPara.appendChild(node);
		}
		return indexPara;
	}

	/***
	 * Creates a list containing indexes of the given terminology objects.
	 *
	 *
	 * @param doc the document to which the index will be added
	 * @param objects the terminology objects that should be indexed
	 * @param secondaryIndex the secondary index for the indexes
	 * @return a list containing index entries
	 */
	public static List<Node> createIndexListFor(Document doc, Collection<? extends TerminologyObject> objects, String secondaryIndex) {
		// objects must not be null here, unless createUseIndexesFor. Entries follow the iteration
		// order of the collection.
		List<Node> list = new ArrayList<>(objects.size());
		for (TerminologyObject to : objects) {
			Node indexEntry = createIndexEntry(doc, to.getName(), secondaryIndex);
			list.add(indexEntry);
		}
		return list;
	}

	/**
	 * Creates index elements for given rule, index of terminal objects of rules condition
	 * and index of the rules action
	 *
	 * @param doc
	 * @param rule
	 */
	public static Node createIndexNodeForRule(Document doc, Rule rule) {
		// Condition objects are indexed under Use and action objects under Derivation, all in one
		// paragraph, with the Use entries first.
		Node indexNode = createParaUseIndexesFor(doc, rule.getCondition().getTerminalObjects());
		List<Node> actionIndexNodes = createDerivationIndexListFor(doc, rule.getAction().getBackwardObjects());
		for (Node node : actionIndexNodes) {
			indexNode.appendChild(node);
		}
		return indexNode;
	}

	/***
	 * Creates a list containing index nodes consisting of the terminology elements.
	 * of the condition and the derivated objects of the action.
	 *
	 *
	 * @param doc the document to which the indexes should be added
	 * @param rule the rule to be indexed.
	 * @return a list containing index entries
	 */
	public static Collection<Node> createIndexNodesForRule(Document doc, Rule rule) {
		// The same entries as in createIndexNodeForRule, but as a flat list without a paragraph;
		// the Use entries come before the Derivation entries.
		List<Node> nodes = new LinkedList<Node>();
		for (TerminologyObject object : rule.getCondition().getTerminalObjects()) {
			nodes.add(createUseIndexFor(doc, object));
		}
		nodes.addAll(createDerivationIndexListFor(doc, rule.getAction().getBackwardObjects()));
		return nodes;
	}

	/***
	 * Creates a paragraph containing index elements for the terminology objects.
	 * The secondary index of the created indexes is set to "Use".
	 *
	 * @param doc the document to which this paragraph is added.
	 * @param objects the terminology objects that are added as index to this paragraph.
	 * @return a paragraph containing indexes for each added terminology object.
	 */
	public static Node createParaUseIndexesFor(Document doc, Collection<? extends TerminologyObject> objects) {
		return createIndexesFor(doc, objects, INDEX_TEXT_USE);
	}

	/***
	 * Creates an index with secondary index "Use" for the given TerminologyObject.
	 *
	 *
	 * @param doc the document to which the index should belong
	 * @param object the terminology Object this index will be added to
	 * @return an index element
	 */
	public static Node createUseIndexFor(Document doc, TerminologyObject object) {
		return createUseIndexFor(doc, object.getName());
	}

	/***
	 * Creates a list of indexes with secondary index "Use" for the given TerminologyObjects.
	 * The indexes have no parent element.
	 *
	 *
	 * @param doc the document to which the index should belong
	 * @param objects a collection of TerminologyObjects
	 * @return an empty list if objects is null, otherwise the list will be filled with indexes for the TerminologyObjects
	 */
	public static List<Node> createUseIndexesFor(Document doc, Collection<? extends TerminologyObject> objects) {
		// A null collection yields a new empty list instead of an exception.
		if (objects == null) return new ArrayList<Node>();
		List<Node> nodes = new ArrayList<Node>(objects.size());
		for (TerminologyObject object : objects) {
			nodes.add(createUseIndexFor(doc, object));
		}
		return nodes;
	}

	/***
	 * Creates an index with secondary index "Use" for the given text.
	 *
	 *
	 * @param doc
	 * @param text
	 */
	public static Node createUseIndexFor(Document doc, String text) {
		return createIndexEntry(doc, text, INDEX_TEXT_USE);
	}

	/***
	 * Creates an index with secondary index "Derivation" this index will have the same value as the
	 * primary index, i.e. the given TerminologyObject name.
	 *
	 * @param doc the document this index should be referenced to
	 * @param object the value of the TerminologyObject is used for the index value
	 * @return an index element containing a primary and secondary index value.
	 */
	public static Node createDerivationIndexFor(Document doc, TerminologyObject object) {
		// The primary text is the object's name; a null name leads to the ZZZ placeholder.
		return createIndexEntry(doc, object.getName(), INDEX_TEXT_DERIVATION);
	}

	/***
	 * Creates indexes with secondary index "Derivation" this index will have the same value as the
	 * primary index, i.e. the given TerminologyObject names.
	 *
	 * @param doc the document this index should be referenced to
	 * @param objects the value of the TerminologyObject is used for the index value
	 * @return a list of an index elements containing a primary and secondary index value.
	 */
	public static List<Node> createDerivationIndexListFor(Document doc, Collection<? extends TerminologyObject> objects) {
		return createIndexListFor(doc, objects, INDEX_TEXT_DERIVATION);
	}

	/***
	 * Creates a paragraph with indexes with secondary index "Definition".
	 *
	 *
	 * @param doc the document this index should reference to
	 * @param objects the terminology objects that have been defined
	 * @return a paragraph containing an index element for each terminology object
	 */
	public static Node createDefinitionIndexesFor(Document doc, Collection<? extends TerminologyObject> objects) {
		return createIndexesFor(doc, objects, INDEX_TEXT_DEFINITION);
	}

	/***
	 * Creates an index with secondary index "Definition".
	 *
	 * @param doc the document this index should reference to
	 * @param primaryIndex the name of the object that has been defined
	 * @return an index element with the secondary index "Definition"
	 */
	public static Node createDefinitionIndexFor(Document doc, String primaryIndex) {
		return createIndexEntry(doc, primaryIndex, INDEX_TEXT_DEFINITION);
	}
}
