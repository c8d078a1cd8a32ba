package de.talraren.core.inference;

import de.talraren.core.knowledge.TerminologyObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the knowledge-base kernel's rule action: the terminology objects it derives.
 */
public class PSAction {

	private final List<TerminologyObject> backwardObjects;

	public PSAction(List<TerminologyObject> backwardObjects) {
		this.backwardObjects = backwardObjects;
	}

	public List<TerminologyObject> getBackwardObjects() {
		return backwardObjects;
	}

	@Override
	public String toString() {
		return backwardObjects.stream().map(TerminologyObject::getName).collect(Collectors.joining(", "));
	}
}
