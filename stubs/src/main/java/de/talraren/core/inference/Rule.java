package de.talraren.core.inference;

import de.talraren.core.inference.condition.Condition;

/**
 * Stand-in for the knowledge-base kernel's rule: a condition and the action it fires.
 */
public class Rule implements KnowledgeSlice {

	private final Condition condition;
	private final PSAction action;

	public Rule(Condition condition, PSAction action) {
		this.condition = condition;
		this.action = action;
	}

	public Condition getCondition() {
		return condition;
	}

	public PSAction getAction() {
		return action;
	}

	@Override
	public String toString() {
		return "IF " + condition + " THEN " + action;
	}
}
