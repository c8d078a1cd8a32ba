package de.talvalio.core.kdom.parsing;

import de.talvalio.core.Environment;
import de.talvalio.core.kdom.Article;
import de.talvalio.core.user.UserContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the wiki's section helpers: finding sections and replacing their texts.
 */
public class Sections {

	/**
	 * Returns the section of that id in any loaded article, or null.
	 */
	public static Section<?> getSection(String id) {
		Iterator<Article> articles = Environment.getInstance().getArticleManager(null).getArticleIterator();
		while (articles.hasNext()) {
			Section<?> section = articles.next().getSection(id);
			if (section != null) {
				return section;
			}
		}
		return null;
	}

	/**
	 * Replaces the texts of the sections with the given ids, writes their pages back and parses
	 * them again.
	 */
	public static void replaceSections(UserContext context, Map<String, String> textsById) throws IOException {
		Set<Article> articles = new LinkedHashSet<>();
		for (String id : textsById.keySet()) {
			Section<?> section = getSection(id);
			if (section != null) {
				articles.add(section.getArticle());
			}
		}
		for (Article article : articles) {
			Environment.getInstance().getWikiConnector().writeArticle(article.getTitle(),
					textOf(article.getRootSection(), textsById));
		}
	}

	private static String textOf(Section<?> section, Map<String, String> textsById) {
		if (textsById.containsKey(section.getID())) {
			return textsById.get(section.getID());
		}
		if (section.getChildren().isEmpty()) {
			return section.getText();
		}
		StringBuilder text = new StringBuilder();
		for (Section<?> child : section.getChildren()) {
			text.append(textOf(child, textsById));
		}
		return text.toString();
	}

	public static <T> List<Section<T>> findSuccessorsOfType(Section<?> section, Class<T> clazz) {
		List<Section<T>> found = new ArrayList<>();
		findSuccessorsOfType(section, clazz, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	public static <T> void findSuccessorsOfType(Section<?> section, Class<T> clazz, List<Section<T>> found) {
		for (Section<?> child : section.getChildren()) {
			if (clazz.isInstance(child.get())) {
				found.add((Section<T>) child);
			}
			findSuccessorsOfType(child, clazz, found);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> Section<T> findChildOfType(Section<?> section, Class<T> clazz) {
		for (Section<?> child : section.getChildren()) {
			if (clazz.isInstance(child.get())) {
				return (Section<T>) child;
			}
		}
		return null;
	}
}
