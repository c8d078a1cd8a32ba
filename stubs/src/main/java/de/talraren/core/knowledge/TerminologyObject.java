package de.talraren.core.knowledge;

import de.talraren.core.knowledge.terminology.NamedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the knowledge-base kernel's terminology object: a named object in a hierarchy,
 * its children in the order they were added.
 */
public class TerminologyObject extends NamedObject {

	private final List<TerminologyObject> parents = new ArrayList<>();
	private final List<TerminologyObject> children = new ArrayList<>();

	public TerminologyObject(String name) {
		super(name);
	}

	public void addChild(TerminologyObject child) {
		children.add(child);
		child.parents.add(this);
	}

	public TerminologyObject[] getParents() {
		return parents.toArray(new TerminologyObject[0]);
	}

	public TerminologyObject[] getChildren() {
		return children.toArray(new TerminologyObject[0]);
	}
}
