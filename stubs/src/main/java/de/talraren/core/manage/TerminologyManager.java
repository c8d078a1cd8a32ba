package de.talraren.core.manage;

import de.talraren.core.knowledge.TerminologyObject;
import de.talraren.core.knowledge.terminology.Question;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the knowledge-base kernel's terminology manager: the terminology objects of one
 * knowledge base in the order they were added.
 */
public class TerminologyManager {

	private final List<TerminologyObject> objects = new ArrayList<>();

	public void putTerminologyObject(TerminologyObject object) {
		objects.add(object);
	}

	public Collection<TerminologyObject> getAllTerminologyObjects() {
		return Collections.unmodifiableList(objects);
	}

	public TerminologyObject search(String name) {
		for (TerminologyObject object : objects) {
			if (object.getName().equals(name)) {
				return object;
			}
		}
		return null;
	}

	/**
	 * Returns the question of that name, or null when there is none.
	 */
	public Question searchQuestion(String name) {
		TerminologyObject object = search(name);
		return object instanceof Question ? (Question) object : null;
	}
}
