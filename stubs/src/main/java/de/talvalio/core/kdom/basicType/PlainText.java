package de.talvalio.core.kdom.basicType;

/**
 * Stand-in for the wiki's type of text that belongs to no markup, or to no part of one.
 */
public class PlainText {
}
