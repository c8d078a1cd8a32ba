package de.talvalio.tools;

/**
 * Stand-in for the wiki's tool: an entry of a section's tool menu that runs a script action.
 */
public interface Tool {

	String getIconPath();

	String getTitle();

	String getDescription();

	String getJSAction();
}
