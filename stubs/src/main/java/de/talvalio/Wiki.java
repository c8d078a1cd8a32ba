package de.talvalio;

import de.talraren.plugin.Extension;
import de.talraren.plugin.PluginManager;
import de.talvalio.core.Environment;
import de.talvalio.core.action.AbstractAction;
import de.talvalio.core.action.UserActionContext;
import de.talvalio.core.kdom.Article;
import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.kdom.parsing.Sections;
import de.talvalio.core.kdom.rendering.RenderResult;
import de.talvalio.core.user.UserContext;
import de.talvalio.edit.complete.Completion;
import de.talvalio.edit.complete.CompletionSource;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;
import de.talvalio.tools.Tool;
import de.talvalio.tools.ToolProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the wiki itself: a command line over a wiki folder that renders pages through the
 * plug-ins' renderers and runs their actions, tool providers and completion sources, as the user
 * running it. Arguments: FOLDER render PAGE | tools PAGE | action NAME key=value... | complete PREFIX
 */
public class Wiki {

	public static void main(String[] args) throws IOException {
		Environment.initInstance(new File(args[0]));
		Map<String, String> parameters = new HashMap<>();
		for (int i = 3; i < args.length; i++) {
			String[] parameter = args[i].split("=", 2);
			parameters.put(parameter[0], parameter.length > 1 ? parameter[1] : "");
		}
		UserActionContext context = new UserActionContext(System.getProperty("user.name"), parameters);
		switch (args[1]) {
			case "render" -> System.out.println(render(args[2], context));
			case "tools" -> tools(args[2], context).forEach(System.out::println);
			case "action" -> System.out.println(action(args[2], context));
			case "complete" -> complete(args[2], context).forEach(System.out::println);
			default -> System.out.println("Commands: render PAGE, tools PAGE, action NAME key=value..., complete PREFIX");
		}
	}

	private static Extension[] extensions(String point) {
		return PluginManager.getInstance().getExtensions(Environment.PLUGIN_ID, point);
	}

	private static Article article(String title) {
		Article article = Environment.getInstance().getArticleManager(null).getArticle(title);
		if (article == null) {
			throw new IllegalArgumentException("No page '" + title + "'");
		}
		return article;
	}

	/**
	 * Each markup block through its type's renderer, plain text as it is, then the plug-ins'
	 * scripts.
	 */
	public static String render(String title, UserContext user) {
		RenderResult result = new RenderResult();
		for (Section<?> section : article(title).getRootSection().getChildren()) {
			if (section.get() instanceof DefaultMarkupType type) {
				type.getRenderer().render(section, user, result);
			}
			else {
				result.append(section.getText());
			}
		}
		for (Extension extension : extensions("Type")) {
			if (extension.getParameter("script") != null) {
				result.appendHtml("\n<script src='" + extension.getParameter("script") + "'></script>");
			}
		}
		return result.toString();
	}

	/**
	 * A line for each tool of each markup block of the page, from the tool providers whose scope
	 * is the block's type.
	 */
	public static List<String> tools(String title, UserContext user) {
		List<String> lines = new ArrayList<>();
		for (Section<DefaultMarkupType> section : Sections.findSuccessorsOfType(article(title).getRootSection(),
				DefaultMarkupType.class)) {
			for (Extension extension : extensions("ToolProvider")) {
				if (!section.get().getClass().getSimpleName().equals(extension.getParameter("scope"))) continue;
				for (Tool tool : ((ToolProvider) extension.getNewInstance()).getTools(section, user)) {
					lines.add(section.getID() + " " + tool.getTitle() + " [" + tool.getIconPath() + "]: "
							+ tool.getDescription() + " -> " + tool.getJSAction());
				}
			}
		}
		return lines;
	}

	/**
	 * Runs the action of that name; "done", or the error status and text it sent.
	 */
	public static String action(String name, UserActionContext context) throws IOException {
		for (Extension extension : extensions("Action")) {
			if (extension.getName().equals(name)) {
				((AbstractAction) extension.getNewInstance()).execute(context);
				return context.getErrorStatus() == 0 ? "done" : context.getErrorStatus() + " " + context.getErrorText();
			}
		}
		return "No action '" + name + "'";
	}

	public static List<String> complete(String prefix, UserContext user) {
		List<String> lines = new ArrayList<>();
		for (Extension extension : extensions("CompletionSource")) {
			for (Completion completion : ((CompletionSource) extension.getNewInstance()).getCompletions(user, prefix)) {
				lines.add("@" + extension.getParameter("annotation") + ": " + completion.getCompletion());
			}
		}
		return lines;
	}
}
