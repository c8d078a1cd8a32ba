package de.talvalio.edit.complete;

import java.util.Collection;
import java.util.Comparator;

/**
 * Stand-in for the wiki's completion helpers.
 */
public class CompletionUtils {

	public static Completion[] toSortedArray(Collection<Completion> completions) {
		return completions.stream().sorted(Comparator.comparing(Completion::getCompletion)).toArray(Completion[]::new);
	}
}
