package de.talraren.core.session.values;

import de.talraren.core.session.QuestionValue;

/**
 * Stand-in for the knowledge-base kernel's TextValue: a text.
 */
public record TextValue(String text) implements QuestionValue {

	@Override
	public String toString() {
		return text;
	}
}
