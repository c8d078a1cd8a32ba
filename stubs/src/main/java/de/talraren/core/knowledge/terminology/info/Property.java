package de.talraren.core.knowledge.terminology.info;

/**
 * Stand-in for the knowledge-base kernel's property: a name, equal to any property of that name.
 */
public record Property<T>(String name) {

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
