package de.talraren.core.knowledge;

import de.talraren.core.inference.KnowledgeSlice;
import de.talraren.core.knowledge.terminology.NamedObject;
import de.talraren.core.manage.TerminologyManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the knowledge-base kernel's knowledge base: terminology, knowledge slices and
 * resources, each in the order they were added.
 */
public class KnowledgeBase extends NamedObject {

	private final TerminologyManager manager = new TerminologyManager();
	private final List<KnowledgeSlice> knowledgeSlices = new ArrayList<>();
	private final List<Resource> resources = new ArrayList<>();

	public KnowledgeBase(String name) {
		super(name);
	}

	public TerminologyManager getManager() {
		return manager;
	}

	public Collection<KnowledgeSlice> getAllKnowledgeSlices() {
		return knowledgeSlices;
	}

	public Collection<Resource> getResources() {
		return resources;
	}
}
