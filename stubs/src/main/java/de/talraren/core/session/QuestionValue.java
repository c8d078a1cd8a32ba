package de.talraren.core.session;

/**
 * Stand-in for the knowledge-base kernel's value of a question.
 */
public interface QuestionValue {
}
