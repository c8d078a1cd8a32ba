package de.talraren.core.inference;

/**
 * Stand-in for the knowledge-base kernel's knowledge slice: a piece of knowledge such as a rule.
 */
public interface KnowledgeSlice {
}
