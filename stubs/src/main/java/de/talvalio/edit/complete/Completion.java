package de.talvalio.edit.complete;

/**
 * Stand-in for the wiki's editor completion: a text offered for what the user typed.
 */
public interface Completion {

	String getCompletion();
}
