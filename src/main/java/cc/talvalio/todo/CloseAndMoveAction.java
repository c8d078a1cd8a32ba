package cc.talvalio.todo;

import de.talvalio.core.Environment;
import de.talvalio.core.action.AbstractAction;
import de.talvalio.core.action.UserActionContext;
import de.talvalio.core.kdom.Article;
import de.talvalio.core.kdom.RootType;
import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.kdom.parsing.Sections;
import de.talvalio.core.wikiConnector.WikiConnector;
import de.talvalio.kdom.defaultMarkup.AnnotationNameType;
import de.talvalio.kdom.defaultMarkup.AnnotationType;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloseAndMoveAction extends AbstractAction {

	private static final String CLOSED_TASKS = "Closed Tasks";

	@Override
	public void execute(UserActionContext context) throws IOException {
		context.setContentType("text/html; charset=UTF-8");
		String id = context.getParameter("KdomNodeId");
		String progress = context.getParameter("progress");
		// A missing section is answered with 409 and nothing is changed.
		Section<?> section = Sections.getSection(id);
		if (section == null) {
			context.sendError(409,
					"The Todo could not be found, possibly because" +
							" somebody else is currently editing this page. Please reload the page.");
			return;
		}
		WikiConnector wikiConnector = Environment.getInstance().getWikiConnector();
		// Both lock checks run before either lock is taken, so a refusal leaves no lock behind.
		if (wikiConnector.isArticleLocked(section.getTitle())) {
			context.sendError(425,
					"Another user currently edits this page, please try again later.");
			return;
		}
		if (wikiConnector.isArticleLocked(CLOSED_TASKS)) {
			context.sendError(425,
					"Another user currently edits the page \"Closed Tasks\", please try again later.");
			return;
		}
		wikiConnector.lockArticle(section.getTitle(), context.getUserName());
		wikiConnector.lockArticle(CLOSED_TASKS, context.getUserName());
		// remove from original section
		Map<String, String> sectionMap = new HashMap<>();
		sectionMap.put(id, "");
		Sections.replaceSections(context, sectionMap);
		// unlock first page, do not unlock second as we're modifying
		// the second page right away
		wikiConnector.unlockArticle(section.getTitle(), context.getUserName());
		// create completed todos page if not existent
		Article article = Environment.getInstance().getArticleManager(
				context.getWeb()).getArticle(CLOSED_TASKS);
		// A missing page is created empty, and the lookup is then repeated so the root section
		// below belongs to the new article.
		if (article == null) {
			wikiConnector.createArticle(CLOSED_TASKS, "", context.getUserName());
		}
		// append to completed tasks page
		article = Environment.getInstance().getArticleManager(
				context.getWeb()).getArticle(CLOSED_TASKS);
		sectionMap = new HashMap<>();
		Section<RootType> rootSection = article.getRootSection();
		String todoText = getTodoTextWithChangedProgress(section, progress);
		sectionMap.put(rootSection.getID(),
				rootSection.getText() + "\n" + todoText);
		Sections.replaceSections(context, sectionMap);
		wikiConnector.unlockArticle(CLOSED_TASKS, context.getUserName());
	}

	private static String getTodoTextWithChangedProgress(Section<?> todo, String progress) {
		// if single line first will be treated specially
		boolean singleLine = todo.getText().split("\\r?\\n").length == 1;
		StringBuilder text = new StringBuilder();
		for (Section<?> child : todo.getChildren()) {
			if (child.get() instanceof AnnotationType) break;
			String sectionText = child.getText();
			if (sectionText.startsWith("%%") || !sectionText.startsWith("%")) {
				text.append(child.getText());
			}
			if (singleLine) {
				text.append("\n");
			}
		}
		List<Section<AnnotationType>> annotations = Sections.findSuccessorsOfType(todo, AnnotationType.class);
		boolean progressAdded = false;
		for (Section<AnnotationType> annotation : annotations) {
			if (annotation.get().getName().equals(TodoType.ANNOTATION_PROGRESS)) {
				// Keeps the annotation's own name text and puts the new progress after it in place
				// of the old value.
				text.append(Sections.findChildOfType(annotation, AnnotationNameType.class).getText());
				text.append(progress);
				progressAdded = true;
			} else {
				text.append(annotation.getText());
			}
			text.append("\n");
		}
		if (annotations.isEmpty() || !progressAdded) {
			text.append("@" + TodoType.ANNOTATION_PROGRESS + ": " + progress);
		}
		// Makes sure the closing percent sign starts its own line.
		if (!text.toString().endsWith("\n")) text.append("\n");
		text.append("%\n");
		return text.toString();
	}

}
