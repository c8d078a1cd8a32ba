package de.talraren.core.inference.condition;

import de.talraren.core.knowledge.TerminologyObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the knowledge-base kernel's condition: the terminology objects it tests.
 */
public class Condition {

	private final List<TerminologyObject> terminalObjects;

	public Condition(List<TerminologyObject> terminalObjects) {
		this.terminalObjects = terminalObjects;
	}

	public List<TerminologyObject> getTerminalObjects() {
		return terminalObjects;
	}

	@Override
	public String toString() {
		return terminalObjects.stream().map(TerminologyObject::getName).collect(Collectors.joining(", "));
	}
}
