package de.talvalio.core.kdom.parsing;

import de.talvalio.core.kdom.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the wiki's section: a piece of a page's text of one type; the texts of its
 * children, if any, make up its own text. Ids are unique within one run of the wiki.
 */
public class Section<T> {

	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final T type;
	private final String text;
	private final Article article;
	private final String id = Integer.toString(NEXT_ID.incrementAndGet());
	private final List<Section<?>> children = new ArrayList<>();

	public Section(T type, String text, Article article) {
		this.type = type;
		this.text = text;
		this.article = article;
	}

	public T get() {
		return type;
	}

	public String getText() {
		return text;
	}

	public List<Section<?>> getChildren() {
		return children;
	}

	public String getID() {
		return id;
	}

	public Article getArticle() {
		return article;
	}

	public String getTitle() {
		return article.getTitle();
	}

	public String getWeb() {
		return article.getWeb();
	}
}
