package cc.talvalio.todo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talvalio.Wiki;
import de.talvalio.core.Environment;
import de.talvalio.core.action.UserActionContext;
import de.talvalio.core.kdom.parsing.Sections;
import de.talvalio.core.user.UserContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TodoPluginTest {

	private static final String SPARK = "%%Todo\nOrder spark plugs\n@user: anna, bob\n@prio: low\n@progress: 50%\n@deadline: 2026-12-20\n%\n";
	private static final String CALL = "%%Todo Call Carla @user: carla %\n";

	@TempDir
	Path dir;

	private final UserContext user = new UserContext("tester");

	private void wiki(String... titlesAndTexts) throws Exception {
		for (int i = 0; i < titlesAndTexts.length; i += 2) {
			Files.writeString(dir.resolve(titlesAndTexts[i] + ".txt"), titlesAndTexts[i + 1]);
		}
		Files.writeString(dir.resolve("users.list"), "bert\nanna\n");
		Environment.initInstance(dir.toFile());
	}

	/**
	 * The section id is the text before the first space of the page's first tool string. The tools
	 * test shows that string ends in a script call carrying the same id.
	 */
	private String todoId(String title) {
		return Wiki.tools(title, user).get(0).split(" ")[0];
	}

	/**
	 * Returns the action's reply text: "done" on success, otherwise a message that starts with a
	 * status code such as 409 or 425.
	 */
	private String move(String id, String progress) throws Exception {
		return Wiki.action("CloseAndMoveAction", new UserActionContext("tester", Map.of("KdomNodeId", id, "progress", progress)));
	}

	private String page(String title) throws Exception {
		return Files.readString(dir.resolve(title + ".txt"));
	}

	@Test
	void todoRendersTextPrioImageUsersProgressAndDeadline() throws Exception {
		wiki("Main", "Intro\n" + SPARK + CALL);
		String html = Wiki.render("Main", user);
		assertTrue(html.startsWith("Intro\n<div"), html);
		for (String part : new String[] { "<img src='TalvaLioExtension/todo/icon/low.png'> Order spark plugs</div>", "[anna]\n",
				"[bob]\n", "/> 50%\n", "deadline: 2026-12-20\n", "information.png'> Call Carla</div>", "[carla]\n" }) {
			assertTrue(html.contains(part), part);
		}
	}

	@Test
	void listShowsOpenTodosOfItsUsersOnEveryPage() throws Exception {
		wiki("A", SPARK + "%%Todo\nDone\n@user: anna\n@progress: closed\n%\n", "B",
				CALL + "%%Todo\nLater\n@user: anna\n@progress: Deferred\n%\n%%Todo Tyres @user: Bob %\n",
				"List", "%%TodoList\n@user: ANNA; bob\n%\n%%TodoList\n@user: zed\n%\n");
		String[] lists = Wiki.render("List", user).split("/%\n/%\n/%\n");
		assertTrue(lists[0].contains("|| User|| Progress|| Deadline\n"), lists[0]);
		assertTrue(lists[0].contains("| [A] | <a href='Wiki.jsp?page=A#section-"), lists[0]);
		assertTrue(lists[0].contains(">Order spark plugs</a>| [bob], [anna]| 50%| 2026-12-20\n"), lists[0]);
		assertTrue(lists[0].contains(">Tyres</a>| [Bob]| ---| ---\n"), lists[0]);
		assertFalse(lists[0].contains("Call Carla") || lists[0].contains("Done") || lists[0].contains("Later"), lists[0]);
		assertTrue(lists[1].endsWith("|| Progress|| Deadline\n| |---|---|---\n"), lists[1]);
	}

	@Test
	void toolsCallTheScriptToCloseOrDefer() throws Exception {
		wiki("Main", "Intro\n" + CALL);
		List<String> tools = Wiki.tools("Main", user);
		String id = todoId("Main");
		assertEquals(2, tools.size());
		assertTrue(tools.get(0).endsWith("-> Todo.close('" + id + "', 'CLOSED');"), tools.get(0));
		assertTrue(tools.get(1).endsWith("-> Todo.close('" + id + "', 'DEFERRED');"), tools.get(1));
		assertTrue(Sections.getSection(id).get() instanceof TodoType);
	}

	@Test
	void closeAndMoveReplacesOrAddsTheProgressOnClosedTasks() throws Exception {
		wiki("Main", "Intro\n" + SPARK + CALL);
		assertEquals("done", move(todoId("Main"), "CLOSED"));
		assertEquals("Intro\n\n" + CALL, page("Main"));
		assertEquals("\n%%Todo\nOrder spark plugs\n@user: anna, bob\n@prio: low\n@progress: CLOSED\n@deadline: 2026-12-20\n%\n",
				page("Closed Tasks"));

		assertEquals("done", move(todoId("Main"), "DEFERRED"));
		// Each removal leaves one line break behind. "Intro\n" becomes "Intro\n\n" after SPARK
		// goes and "Intro\n\n\n" after CALL goes.
		assertEquals("Intro\n\n\n", page("Main"));
		assertTrue(page("Closed Tasks").endsWith("%\n\n%%Todo\n Call Carla \n@user: carla\n@progress: DEFERRED\n%\n"), page("Closed Tasks"));
	}

	@Test
	void closeAndMoveRefusesAMissingTodoAndLockedPages() throws Exception {
		wiki("Main", CALL);
		// An unknown id gives status 409.
		assertEquals("409 The Todo could not be found, possibly because somebody else is currently editing this page. Please reload the page.",
				move("no-such-id", "CLOSED"));
		String id = todoId("Main");
		// A lock held by another user on the source page, or on "Closed Tasks", refuses the move
		// with 425. After the refused moves Main is unchanged.
		Environment.getInstance().getWikiConnector().lockArticle("Main", "other");
		assertEquals("425 Another user currently edits this page, please try again later.", move(id, "CLOSED"));
		Environment.getInstance().getWikiConnector().unlockArticle("Main", "other");
		Environment.getInstance().getWikiConnector().lockArticle("Closed Tasks", "other");
		assertTrue(move(id, "CLOSED").startsWith("425 Another user currently edits the page \"Closed Tasks\""));
		assertEquals(CALL, page("Main"));
	}

	@Test
	void userNamesCompleteFromTodosListsAndTheWikiSortedAndOnce() throws Exception {
		wiki("Main", SPARK + "%%Todo\nMore\n@user: Bea; anna\n%\n", "List", "%%TodoList\n@user: benno\n%\n");
		assertEquals(List.of("@user: Bea", "@user: benno", "@user: bert", "@user: bob"), Wiki.complete("b", user));
		assertEquals(List.of("@user: anna"), Wiki.complete("AN", user));
	}
}
