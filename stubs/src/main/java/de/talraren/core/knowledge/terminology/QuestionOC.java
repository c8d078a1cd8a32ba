package de.talraren.core.knowledge.terminology;

/**
 * Stand-in for the knowledge-base kernel's QuestionOC: a question answered with one of its choices.
 */
public class QuestionOC extends QuestionChoice {

	public QuestionOC(String name) {
		super(name);
	}
}
