package de.talvalio.edit.complete;

import de.talraren.strings.Strings;
import de.talvalio.core.Environment;
import de.talvalio.core.kdom.Article;
import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.kdom.parsing.Sections;
import de.talvalio.core.user.UserContext;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Stand-in for the wiki's completion from used texts: the values of one annotation of one markup
 * on every page, split at a pattern, that start with the prefix.
 */
public class UsedTextCompletionSource implements CompletionSource {

	private final String markup;
	private final String annotation;
	private final String splitRegex;

	public UsedTextCompletionSource(String markup, String annotation, String splitRegex) {
		this.markup = markup;
		this.annotation = annotation;
		this.splitRegex = splitRegex;
	}

	@Override
	public Completion[] getCompletions(UserContext userContext, String prefix) {
		Set<Completion> result = new HashSet<>();
		Iterator<Article> articles = Environment.getInstance().getArticleManager(userContext.getWeb()).getArticleIterator();
		while (articles.hasNext()) {
			for (Section<DefaultMarkupType> section : Sections.findSuccessorsOfType(articles.next().getRootSection(),
					DefaultMarkupType.class)) {
				if (!section.get().getMarkup().getName().equalsIgnoreCase(markup)) continue;
				for (String value : DefaultMarkupType.getAnnotations(section, annotation)) {
					for (String used : value.split(splitRegex)) {
						if (!used.isBlank() && Strings.startsWithIgnoreCase(used.trim(), prefix)) {
							result.add(new DefaultCompletion(used.trim(), prefix));
						}
					}
				}
			}
		}
		return CompletionUtils.toSortedArray(result);
	}
}
