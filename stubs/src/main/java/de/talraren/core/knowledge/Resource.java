package de.talraren.core.knowledge;

/**
 * Stand-in for the knowledge-base kernel's resource: a file of the knowledge base by its path.
 */
public class Resource {

	private final String pathName;

	public Resource(String pathName) {
		this.pathName = pathName;
	}

	public String getPathName() {
		return pathName;
	}
}
