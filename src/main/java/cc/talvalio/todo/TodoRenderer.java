package cc.talvalio.todo;

import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.kdom.rendering.RenderResult;
import de.talvalio.core.user.UserContext;
import de.talvalio.core.utils.TalvaLioUtils;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupRenderer;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class TodoRenderer extends DefaultMarkupRenderer {

	public TodoRenderer() {
		super("TalvaLioExtension/todo/icon/todo24.png");
	}

	@Override
	protected void renderContents(Section<?> sec, UserContext user, RenderResult result) {
		String anchorName = TalvaLioUtils.getAnchor(sec);
		result.appendHtml("<a name='" + anchorName + "'></a>");
		result.appendHtml("<div style='white-space: normal;'>");
		String image = TodoType.getTypeImagePath(sec);
		result.appendHtml("<img src='" + image + "'> ");
		result.append(TodoType.getTodoText(sec));
		result.appendHtml("</div>");
		String[] users = TodoType.getTodoUsers(sec);
		// User values are split as in the list but not lower-cased, so names that differ only in
		// case are both shown, and the set leaves their order unspecified.
		Set<String> uniqueUsers = new HashSet<String>();
		for (String todoUserLine : users) {
			String[] userLine = todoUserLine.split(TodoListRenderer.USER_SPLIT_EXPRESSION);
			uniqueUsers.addAll(Arrays.asList(userLine));
		}
		Iterator<String> iterator = uniqueUsers.iterator();
		while (iterator.hasNext()) {
			String uniqueUser = iterator.next();
			result.appendHtml("<img src='TalvaLioExtension/d3web/icon/author16.png' /> ");
			// One particular user name is shown as a link whose label is an image instead of the
			// name.
			if (uniqueUser.equalsIgnoreCase("DerFixxer")) {
				result
						.append("[")
						.appendHtml(
								"<img src='TalvaLioExtension/todo/icon/fixxer.png' style='max-height:30px'>")
						.append("|").append(uniqueUser)
						.append("]\n");
			}
			else
				result.append("[" + uniqueUser + "]\n");
		}

		String progress = DefaultMarkupType.getAnnotation(sec, TodoType.ANNOTATION_PROGRESS);
		if (progress != null) {
			result.appendHtml("<img style='position:relative; top:2px;' src='TalvaLioExtension/todo/icon/progress.png' title='Progress' /> ");
			result.append(progress + "\n");
		}
		String deadline = DefaultMarkupType.getAnnotation(sec, TodoType.ANNOTATION_DEADLINE);
		if (deadline != null) {
			result.append("deadline: " + deadline + "\n");
		}
	}
}
