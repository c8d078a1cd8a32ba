package de.talraren.core.knowledge.terminology;

import de.talraren.core.knowledge.TerminologyObject;

/**
 * Stand-in for the knowledge-base kernel's Solution: a solution (diagnosis) derived by rules.
 */
public class Solution extends TerminologyObject {

	public Solution(String name) {
		super(name);
	}
}
