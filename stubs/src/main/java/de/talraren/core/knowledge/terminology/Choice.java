package de.talraren.core.knowledge.terminology;

/**
 * Stand-in for the knowledge-base kernel's choice: one answer of a choice question.
 */
public class Choice {

	private final String name;

	public Choice(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
