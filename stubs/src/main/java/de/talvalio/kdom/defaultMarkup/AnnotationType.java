package de.talvalio.kdom.defaultMarkup;

/**
 * Stand-in for the wiki's type of an "@name: value" annotation in a markup block.
 */
public class AnnotationType {

	private final String name;

	public AnnotationType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
