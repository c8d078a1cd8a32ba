package de.talraren.core.session.values;

import de.talraren.core.session.QuestionValue;

/**
 * Stand-in for the knowledge-base kernel's NumValue: a number.
 */
public record NumValue(double value) implements QuestionValue {

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
