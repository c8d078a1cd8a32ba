package cc.talvalio.todo;

import de.talvalio.core.ArticleManager;
import de.talvalio.core.Environment;
import de.talvalio.core.kdom.Article;
import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.kdom.parsing.Sections;
import de.talvalio.core.kdom.rendering.RenderResult;
import de.talvalio.core.kdom.rendering.Renderer;
import de.talvalio.core.user.UserContext;
import de.talvalio.core.utils.TalvaLioUtils;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class TodoListRenderer implements Renderer {

	/**
	 * Splits on runs of commas, semicolons and line breaks and drops the whitespace around them,
	 * so "a, b;\nc" gives a, b and c.
	 */
	public static final String USER_SPLIT_EXPRESSION = "(?m)\\p{Space}*([,;\\n\\r]+)\\p{Space}*";

	/**
	 * Matches a bracketed link with one to three bar-separated parts, skipping those preceded by a
	 * bracket or tilde or opened by a second bracket or brace; filterLink keeps only the first
	 * part, so "[Text|Page]" becomes "Text".
	 */
	private static final Pattern LINK_PATTERN = Pattern.compile("(?<![\\[~])\\[(?!\\[|\\{)([^]|]+)(?:\\|([^]|]+))?(?:\\|([^]|]+))?\\]");

	@Override
	public void render(Section<?> listSection, UserContext user, RenderResult result) {
		List<Section<TodoType>> todos = new LinkedList<>();
		String web = listSection.getWeb();
		ArticleManager articleManager = Environment.getInstance().getArticleManager(web);
		Iterator<Article> iter = articleManager.getArticleIterator();
		while (iter.hasNext()) {
			Article article = iter.next();
			Sections.findSuccessorsOfType(article.getRootSection(),
					TodoType.class, todos);
		}
		Set<String> users = expand(DefaultMarkupType.getAnnotations(listSection,
				TodoListType.ANNOTATION_USER));
		result.append("\n%%zebra-table");
		result.append("\n%%table-filter");
		result.append("\n%%sortable");
		result.append("\n|| || Article || Task || User");
		boolean hasDeadLine = false;
		boolean hasProgress = false;
		for (Section<TodoType> todo : new LinkedList<>(todos)) {
			String progress = DefaultMarkupType.getAnnotation(todo, TodoType.ANNOTATION_PROGRESS);
			if (progress != null && (progress.equalsIgnoreCase("CLOSED")
					|| progress.equalsIgnoreCase("DEFERRED"))) {
				todos.remove(todo);
				continue;
			}
			hasDeadLine |= (DefaultMarkupType.getAnnotation(todo, TodoType.ANNOTATION_DEADLINE) != null);
			hasProgress |= (progress != null);
		}
		if (hasProgress) {
			result.append("|| Progress");
		}
		if (hasDeadLine) {
			result.append("|| Deadline");
		}
		result.append("\n");
		boolean anyMatches = false;
		for (Section<TodoType> todo : todos) {
			if (!matchesUsers(todo, users)) continue;
			anyMatches = true;
			String title = todo.getArticle().getTitle();
			String text = TodoType.getTodoText(todo);
			String[] todoUsers = TodoType.getTodoUsers(todo);
			String img = TodoType.getTypeImagePath(todo);
			String deadline = DefaultMarkupType.getAnnotation(todo, TodoType.ANNOTATION_DEADLINE);
			String progress = DefaultMarkupType.getAnnotation(todo, TodoType.ANNOTATION_PROGRESS);
			String tooltip = null;
			// Priority decides the label first, and only a normal priority falls back to the
			// deprecated type annotation.
			switch (TodoType.getPrioType(todo)) {
				case HIGH:
					tooltip = "High";
					break;
				case LOW:
					tooltip = "Low";
					break;
				case NORMAL:
					switch (TodoType.getTodoType(todo)) {
						case FIX:
							tooltip = "Bugfix";
							break;
						case URGENT:
							tooltip = "Important";
							break;
						case NORMAL:
							tooltip = "Normal";
							break;
					}
			}
			result.append("| ");
			result.appendHtml("<span style='display:none'>" + tooltip
					+ "</span><img title='" + tooltip + "' src='" + img + "'>");
			result.append("| ");
			result.append("[").appendHtml(encodeHTML(title)).append("]");
			result.append(" | ");
			result.appendHtml("<a href='" + TalvaLioUtils.getURLLink(todo) + "'>");
			// Escaping runs before the line-break conversion, so the inserted br tags are not
			// escaped.
			result.appendHtml(encodeHTML(escapeHtml(filterLink(text))));
			result.appendHtml("</a>");
			result.append("| ");
			if (todoUsers.length == 0) {
				result.append("---");
			} else {
				// The set removes users who are named twice, which leaves their order in the cell
				// unspecified.
				Set<String> uniqueUsers = new HashSet<>();
				for (String todoUserLine : todoUsers) {
					String[] userLine = todoUserLine.split(USER_SPLIT_EXPRESSION);
					uniqueUsers.addAll(Arrays.asList(userLine));
				}
				Iterator<String> iterator = uniqueUsers.iterator();
				while (iterator.hasNext()) {
					String uniqueUser = iterator.next();
					result.append("[" + uniqueUser + "]");
					if (iterator.hasNext()) {
						result.append(", ");
					}
				}
			}
			if (hasProgress) {
				result.append("| ");
				result.append(progress == null ? "---" : progress);
			}
			if (hasDeadLine) {
				result.append("| ");
				result.append(deadline == null ? "---" : deadline);
			}
			result.append("\n");
		}
		// When no row matched, a placeholder row is written so the table is not empty.
		if (!anyMatches) {
			result.append("| |---|---|---\n");
		}
		// One closing marker for each of the three percent blocks opened above.
		result.append("/%\n");
		result.append("/%\n");
		result.append("/%\n");
		result.append("\n");
	}

	/**
	 * Lower-cases each filter value before splitting it, so filtering ignores case.
	 */
	private Set<String> expand(String[] texts) {
		Set<String> result = new HashSet<>();
		for (String text : texts) {
			String[] subTexts = text.toLowerCase().split(USER_SPLIT_EXPRESSION);
			for (String item : subTexts) {
				result.add(item);
			}
		}
		return result;
	}

	private static String filterLink(String text) {
		return LINK_PATTERN.matcher(text).replaceAll("$1");
	}

	private static boolean matchesUsers(Section<TodoType> section, Set<String> allowedUsers) {
		if (allowedUsers.isEmpty()) return true;
		String[] todoUserString = TodoType.getTodoUsers(section);
		if (todoUserString.length == 0) return true;
		List<String> allUsers = new LinkedList<>();
		for (String user : todoUserString) {
			String[] userLine = user.toLowerCase().split(USER_SPLIT_EXPRESSION);
			allUsers.addAll(Arrays.asList(userLine));
		}
		if (allUsers.isEmpty()) return true;
		return !Collections.disjoint(allowedUsers, allUsers);
	}

	/**
	 * Turns line breaks into br tags and drops carriage returns; null stays null.
	 */
	private static String encodeHTML(String s) {
		if (s == null) return null;
		return s.replace("\n", "<br>").replace("\r", "");
	}

	private static String escapeHtml(String s) {
		if (s == null) return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

}
