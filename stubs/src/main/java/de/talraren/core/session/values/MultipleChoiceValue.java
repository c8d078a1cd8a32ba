package de.talraren.core.session.values;

import de.talraren.core.knowledge.terminology.Choice;
import de.talraren.core.session.QuestionValue;

import java.util.List;

/**
 * Stand-in for the knowledge-base kernel's MultipleChoiceValue: several choices of a multiple-choice question.
 */
public record MultipleChoiceValue(List<Choice> choices) implements QuestionValue {

	@Override
	public String toString() {
		return choices.toString();
	}
}
