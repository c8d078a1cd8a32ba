package de.talraren.core.knowledge.terminology;

import de.talraren.core.knowledge.TerminologyObject;

/**
 * Stand-in for the knowledge-base kernel's Questionnaire: a questionnaire grouping questions.
 */
public class Questionnaire extends TerminologyObject {

	public Questionnaire(String name) {
		super(name);
	}
}
