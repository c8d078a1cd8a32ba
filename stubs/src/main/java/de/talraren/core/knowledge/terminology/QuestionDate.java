package de.talraren.core.knowledge.terminology;

/**
 * Stand-in for the knowledge-base kernel's QuestionDate: a question answered with a date.
 */
public class QuestionDate extends Question {

	public QuestionDate(String name) {
		super(name);
	}
}
