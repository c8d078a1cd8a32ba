package cc.talvalio.todo;

import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.user.UserContext;
import de.talvalio.tools.DefaultTool;
import de.talvalio.tools.Tool;
import de.talvalio.tools.ToolProvider;

public class CloseAndMoveProvider implements ToolProvider {

	@Override
	public Tool[] getTools(Section<?> section, UserContext userContext) {
		return new Tool[]{
				new DefaultTool(
						"TalvaLioExtension/todo/icon/close.png",
						"Close and move",
						"Closes the todo and moves it to the page Closed Tasks.",
						"Todo.close('"
								+ section.getID()
								+ "', 'CLOSED');"
				),
				new DefaultTool(
						"TalvaLioExtension/todo/icon/defer.png",
						"Defer and move",
						"Defers the todo and moves it to the page Closed Tasks.",
						"Todo.close('"
								+ section.getID()
								+ "', 'DEFERRED');"
				)
		};
	}

}
