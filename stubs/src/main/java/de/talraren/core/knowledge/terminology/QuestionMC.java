package de.talraren.core.knowledge.terminology;

/**
 * Stand-in for the knowledge-base kernel's QuestionMC: a question answered with several of its choices.
 */
public class QuestionMC extends QuestionChoice {

	public QuestionMC(String name) {
		super(name);
	}
}
