package de.talvalio.core;

import de.talvalio.core.kdom.Article;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the wiki's article manager: the parsed pages of one web, by title.
 */
public class ArticleManager {

	private final String web;
	private final List<DefaultMarkupType> types;
	private final Map<String, Article> articles = new TreeMap<>();

	ArticleManager(String web, List<DefaultMarkupType> types) {
		this.web = web;
		this.types = types;
	}

	/**
	 * Parses the page's text, replacing any earlier article of that title.
	 */
	public void registerArticle(String title, String text) {
		articles.put(title, new Article(title, web, text, types));
	}

	public Iterator<Article> getArticleIterator() {
		return new ArrayList<>(articles.values()).iterator();
	}

	public Article getArticle(String title) {
		return articles.get(title);
	}
}
