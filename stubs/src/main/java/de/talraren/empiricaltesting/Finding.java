package de.talraren.empiricaltesting;

import de.talraren.core.knowledge.terminology.Question;
import de.talraren.core.session.QuestionValue;

/**
 * Stand-in for the test-case library's finding: a question and its value.
 */
public record Finding(Question question, QuestionValue value) {

	@Override
	public String toString() {
		return question.getName() + " = " + value;
	}
}
