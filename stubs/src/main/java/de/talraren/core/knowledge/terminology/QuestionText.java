package de.talraren.core.knowledge.terminology;

/**
 * Stand-in for the knowledge-base kernel's QuestionText: a question answered with text.
 */
public class QuestionText extends Question {

	public QuestionText(String name) {
		super(name);
	}
}
