package de.talraren.core.session.values;

import de.talraren.core.knowledge.terminology.Choice;
import de.talraren.core.session.QuestionValue;

/**
 * Stand-in for the knowledge-base kernel's ChoiceValue: one choice of a choice question.
 */
public record ChoiceValue(Choice choice) implements QuestionValue {

	@Override
	public String toString() {
		return choice.getName();
	}
}
