/*
 * Turns one KbbFragment node into paragraph nodes that list knowledge-base content which
 * checkObject does not report: terminology object names, knowledge slice texts, property entries
 * or resource path names. getFragments reads the node's key, upper-cases it and switches to one of
 * four collectors. Each collector filters by checkObject and appends one paragraph per remaining
 * item to the shared list. ExportManager runs fragments of this type after all others.
 */
package de.talraren.kbb;

import de.talraren.core.inference.KnowledgeSlice;
import de.talraren.core.knowledge.InfoStoreUtil;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.core.knowledge.Resource;
import de.talraren.core.knowledge.TerminologyObject;
import de.talraren.core.knowledge.terminology.NamedObject;
import de.talraren.core.knowledge.terminology.info.Property;
import de.talraren.core.utilities.NamedObjectComparator;
import de.talraren.core.utilities.ResourceComparator;
import de.talraren.kbb.fragment.PropertyFragmentUtil;
import de.talraren.utils.Pair;
import de.talraren.utils.Triple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *
 * Default Exporter-Implementation used in generated KBB documentations. Specifications for the type
 * and the format of the export depend on the enum-values (Keyword-Enum).
 *
 *
 */
public class DefaultExporter extends AbstractKBBFragmentExporter {

	public enum DefaultExporterKeys {
		TERMINOLOGY, KNOWLEDGESLICES, PROPERTIES, RESOURCES
	}

	@Override
	public boolean canExport(String k) {
		try {
			// Enum.valueOf is case-sensitive and the argument is not upper-cased here, so
			// "TERMINOLOGY" returns true while "terminology" returns false.
			Enum.valueOf(DefaultExporterKeys.class, k);
			return true;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}

	public List<Node> getFragments(ArgsProvider argsProvider, KnowledgeBase kb, Node node) throws IOException {
		List<Node> fragments = new LinkedList<Node>();
		Document doc = node.getOwnerDocument();
		// The key is upper-cased first, so "resources" selects RESOURCES. A key that matches no
		// constant makes Enum.valueOf throw IllegalArgumentException out of this method.
		DefaultExporterKeys key = Enum.valueOf(DefaultExporterKeys.class, KBBUtils.getKeyUpperCase(node));

		switch (key) {
		case TERMINOLOGY:
			getTerminologyFragments(kb, fragments, doc);
			break;

		case KNOWLEDGESLICES:
			getKnowledgeSliceFragments(kb, fragments, doc);
			break;

		case PROPERTIES:
			getPropertyEntryFragments(kb, fragments, doc);
			break;

		case RESOURCES:
			getResourceEntryFragments(kb, fragments, doc);
			break;
		// Cannot be reached while the switch names all four constants; a constant that lands here
		// yields an empty list.
		default:

		}
		return fragments;
	}

	private void getResourceEntryFragments(KnowledgeBase kb, List<Node> fragments, Document doc) {
		// Sorting a copy leaves the knowledge base's own collection in its order, while
		// ResourceComparator fixes the output order.
		List<Resource> resources = new ArrayList<Resource>(kb.getResources());
		Collections.sort(resources, new ResourceComparator());
		// get all unexported resources
		List<Resource> unexportedResources = new ArrayList<Resource>(resources.size());
		for (Resource res : resources) {
			if (!checkObject(res)) {
				unexportedResources.add(res);
			}
		}
		if (!unexportedResources.isEmpty()) {
			for (Resource ueResource : unexportedResources) {
				fragments.add(KBBUtils.getParagraph(ueResource.getPathName(), doc));
			}
		}
	}

	private void getPropertyEntryFragments(KnowledgeBase kb, List<Node> fragments, Document doc) {
		List<NamedObject> nos = new ArrayList<NamedObject>(kb.getManager().getAllTerminologyObjects());
		// The knowledge base itself is added so that its own info store entries are listed next to
		// those of the terminology objects.
		nos.add(kb);
		Collections.sort(nos, new NamedObjectComparator());
		List<Pair<NamedObject, Triple<Property<?>, Locale, Object>>> ueEntries = new LinkedList<Pair<NamedObject, Triple<Property<?>, Locale, Object>>>();
		for (NamedObject no : nos) {
			List<Triple<Property<?>, Locale, Object>> entries = new ArrayList<Triple<Property<?>, Locale, Object>>(
					no.getInfoStore().entries());
			// Entries are sorted per owner, so the output is grouped by object in
			// NamedObjectComparator order and ordered within each object.
			Collections.sort(entries, InfoStoreUtil.getTrimpleComparator());
			for (Triple<Property<?>, Locale, Object> entry : entries) {
				if (!checkObject(entry)) {
					ueEntries.add(new Pair<NamedObject, Triple<Property<?>, Locale, Object>>(no, entry));
				}
			}
		}
		if (!ueEntries.isEmpty()) {
			for (Pair<NamedObject, Triple<Property<?>, Locale, Object>> pair : ueEntries) {
				NamedObject no = pair.getA();
				Triple<Property<?>, Locale, Object> ueEntry = pair.getB();
				if (!checkObject(ueEntry)) {
					// The owning object is passed with the entry because the triple alone does not
					// say which object it belongs to.
					String verbalization = PropertyFragmentUtil.getPropertyEntryVerbalization(no, ueEntry);
					fragments.add(KBBUtils.getParagraph(verbalization, doc));
				}
			}
		}
	}

	private void getKnowledgeSliceFragments(KnowledgeBase kb, List<Node> fragments, Document doc) {
		// get all unexported KnowledgeSlices
		List<KnowledgeSlice> ueKnowledgeSlices = new LinkedList<KnowledgeSlice>();
		// There is no sorting here: slices appear in the order getAllKnowledgeSlices returns them,
		// rendered through toString.
		for (KnowledgeSlice ks : kb.getAllKnowledgeSlices()) {
			if (!checkObject(ks)) {
				ueKnowledgeSlices.add(ks);
			}
		}
		if (!ueKnowledgeSlices.isEmpty()) {
			for (KnowledgeSlice ueKS : ueKnowledgeSlices) {
				fragments.add(KBBUtils.getParagraph(ueKS.toString(), doc));
			}
		}
	}

	private void getTerminologyFragments(KnowledgeBase kb, List<Node> fragments, Document doc) {
		// get all unexported terminologyobjects
		List<TerminologyObject> ueTos = new LinkedList<TerminologyObject>();
		for (TerminologyObject to : kb.getManager().getAllTerminologyObjects()) {
			if (!checkObject(to)) {
				ueTos.add(to);
			}
		}
		// Sorting happens after filtering, so only the kept objects are ordered; each paragraph
		// holds just the object name.
		Collections.sort(ueTos, new NamedObjectComparator());
		if (!ueTos.isEmpty()) {
			for (TerminologyObject to : ueTos) {
				if (!checkObject(to)) {
					fragments.add(KBBUtils.getParagraph(to.getName(), doc));
				}
			}
		}
	}

}
