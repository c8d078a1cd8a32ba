package de.talraren.core.knowledge.terminology;

/**
 * Stand-in for the knowledge-base kernel's QuestionNum: a question answered with a number.
 */
public class QuestionNum extends Question {

	public QuestionNum(String name) {
		super(name);
	}
}
