package de.talraren.core.utilities;

import de.talraren.core.knowledge.terminology.NamedObject;

import java.util.Comparator;

/**
 * Stand-in for the knowledge-base kernel's comparator of named objects: by name.
 */
public class NamedObjectComparator implements Comparator<NamedObject> {

	@Override
	public int compare(NamedObject o1, NamedObject o2) {
		return o1.getName().compareTo(o2.getName());
	}
}
