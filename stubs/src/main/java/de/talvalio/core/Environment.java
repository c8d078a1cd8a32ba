package de.talvalio.core;

import de.talraren.plugin.Extension;
import de.talraren.plugin.PluginManager;
import de.talvalio.core.wikiConnector.WikiConnector;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wiki's environment: one web over a wiki folder, with the markup types that
 * plug-ins register at the point "Type" of {@link #PLUGIN_ID}.
 */
public class Environment {

	public static final String PLUGIN_ID = "TalvaLioExtensionPoints";
	public static final String DEFAULT_WEB = "default_web";

	private static Environment instance;

	private final WikiConnector wikiConnector;
	private final ArticleManager articleManager;

	/**
	 * Opens the wiki folder and parses all its pages.
	 */
	public static void initInstance(File folder) throws IOException {
		instance = new Environment(folder);
	}

	public static Environment getInstance() {
		return instance;
	}

	private Environment(File folder) throws IOException {
		List<DefaultMarkupType> types = new ArrayList<>();
		for (Extension extension : PluginManager.getInstance().getExtensions(PLUGIN_ID, "Type")) {
			types.add((DefaultMarkupType) extension.getNewInstance());
		}
		wikiConnector = new WikiConnector(folder);
		articleManager = new ArticleManager(DEFAULT_WEB, types);
		for (String title : wikiConnector.getAllArticleTitles()) {
			articleManager.registerArticle(title, wikiConnector.getArticleText(title));
		}
	}

	public WikiConnector getWikiConnector() {
		return wikiConnector;
	}

	/**
	 * The stand-in has one web, whatever its name.
	 */
	public ArticleManager getArticleManager(String web) {
		return articleManager;
	}
}
