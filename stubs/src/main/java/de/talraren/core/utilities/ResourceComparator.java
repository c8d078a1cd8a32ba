package de.talraren.core.utilities;

import de.talraren.core.knowledge.Resource;

import java.util.Comparator;

/**
 * Stand-in for the knowledge-base kernel's comparator of resources: by path name.
 */
public class ResourceComparator implements Comparator<Resource> {

	@Override
	public int compare(Resource r1, Resource r2) {
		return r1.getPathName().compareTo(r2.getPathName());
	}
}
