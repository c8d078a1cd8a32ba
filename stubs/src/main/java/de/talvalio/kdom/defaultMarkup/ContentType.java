package de.talvalio.kdom.defaultMarkup;

/**
 * Stand-in for the wiki's type of a markup block's content, the text before its annotations.
 */
public class ContentType {
}
