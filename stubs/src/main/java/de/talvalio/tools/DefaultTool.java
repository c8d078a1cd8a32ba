package de.talvalio.tools;

/**
 * Stand-in for the wiki's plain tool.
 */
public class DefaultTool implements Tool {

	private final String iconPath;
	private final String title;
	private final String description;
	private final String jsAction;

	public DefaultTool(String iconPath, String title, String description, String jsAction) {
		this.iconPath = iconPath;
		this.title = title;
		this.description = description;
		this.jsAction = jsAction;
	}

	@Override
	public String getIconPath() {
		return iconPath;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getJSAction() {
		return jsAction;
	}
}
