package cc.talvalio.todo;

import de.talraren.strings.Strings;
import de.talvalio.core.Environment;
import de.talvalio.core.user.UserContext;
import de.talvalio.edit.complete.Completion;
import de.talvalio.edit.complete.CompletionSource;
import de.talvalio.edit.complete.CompletionUtils;
import de.talvalio.edit.complete.DefaultCompletion;
import de.talvalio.edit.complete.UsedTextCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserCompletionSource implements CompletionSource {

	private final CompletionSource todoSource = new UsedTextCompletionSource("todo", "user", "[,;\\n\\r]+");
	private final CompletionSource todoListSource = new UsedTextCompletionSource("todolist", "user", "[,;\\n\\r]+");

	@Override
	public Completion[] getCompletions(UserContext userContext, String prefix) {
		// Collecting into a set merges completions that are equal.
		Set<Completion> result = new HashSet<Completion>();
		Collections.addAll(result, todoSource.getCompletions(userContext, prefix));
		Collections.addAll(result, todoListSource.getCompletions(userContext, prefix));
		result.addAll(getWikiUserNames(prefix));
		return CompletionUtils.toSortedArray(result);
	}

	/**
	 * Scans every wiki user on each call and keeps only the prefix matches.
	 */
	private static List<Completion> getWikiUserNames(String prefix) {
		String[] userNames = Environment.getInstance().getWikiConnector().getAllUsers();
		List<Completion> result = new ArrayList<Completion>(userNames.length);
		for (String user : userNames) {
			if (Strings.startsWithIgnoreCase(user, prefix)) {
				result.add(new DefaultCompletion(user, prefix));
			}
		}
		return result;
	}

}
