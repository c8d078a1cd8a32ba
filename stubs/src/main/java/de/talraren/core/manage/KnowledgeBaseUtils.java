package de.talraren.core.manage;

import de.talraren.core.knowledge.terminology.Choice;
import de.talraren.core.knowledge.terminology.QuestionChoice;
import de.talraren.core.knowledge.terminology.QuestionMC;
import de.talraren.core.session.values.MultipleChoiceValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the knowledge-base kernel's lookup helpers for choices.
 */
public class KnowledgeBaseUtils {

	/**
	 * Returns the choice of that name, or null when the question has none.
	 */
	public static Choice findChoice(QuestionChoice question, String name) {
		for (Choice choice : question.getChoices()) {
			if (choice.getName().equals(name)) {
				return choice;
			}
		}
		return null;
	}

	/**
	 * @throws IllegalArgumentException when a name is no choice of the question
	 */
	public static MultipleChoiceValue findMultipleChoiceValue(QuestionMC question, List<String> names) {
		List<Choice> choices = new ArrayList<>();
		for (String name : names) {
			Choice choice = findChoice(question, name);
			if (choice == null) {
				throw new IllegalArgumentException("'" + name + "' is no choice of " + question.getName());
			}
			choices.add(choice);
		}
		return new MultipleChoiceValue(choices);
	}
}
