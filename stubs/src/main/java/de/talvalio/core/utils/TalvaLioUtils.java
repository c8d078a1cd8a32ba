package de.talvalio.core.utils;

import de.talvalio.core.kdom.parsing.Section;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the wiki's helpers for anchors and links to sections.
 */
public class TalvaLioUtils {

	public static String getAnchor(Section<?> section) {
		return "section-" + section.getID();
	}

	public static String getURLLink(Section<?> section) {
		return "Wiki.jsp?page=" + URLEncoder.encode(section.getTitle(), StandardCharsets.UTF_8) + "#"
				+ getAnchor(section);
	}
}
