package de.talraren.core.knowledge.terminology;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the knowledge-base kernel's choice question: a question with choices in file order.
 */
public class QuestionChoice extends Question {

	private final List<Choice> choices = new ArrayList<>();

	public QuestionChoice(String name) {
		super(name);
	}

	public void addChoice(Choice choice) {
		choices.add(choice);
	}

	public List<Choice> getChoices() {
		return choices;
	}
}
