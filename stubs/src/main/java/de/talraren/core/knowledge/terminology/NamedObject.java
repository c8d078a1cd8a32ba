package de.talraren.core.knowledge.terminology;

import de.talraren.core.knowledge.InfoStore;

/**
 * Stand-in for the knowledge-base kernel's named object: a name and an info store.
 */
public class NamedObject {

	private final String name;
	private final InfoStore infoStore = new InfoStore();

	public NamedObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public InfoStore getInfoStore() {
		return infoStore;
	}

	@Override
	public String toString() {
		return name;
	}
}
