package de.talraren.core.knowledge.terminology;

import de.talraren.core.knowledge.TerminologyObject;

/**
 * Stand-in for the knowledge-base kernel's Question: a question, the kinds below it say what it is answered with.
 */
public class Question extends TerminologyObject {

	public Question(String name) {
		super(name);
	}
}
