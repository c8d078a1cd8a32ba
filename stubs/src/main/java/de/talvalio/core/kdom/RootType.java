package de.talvalio.core.kdom;

/**
 * Stand-in for the wiki's type of a page's root section.
 */
public class RootType {
}
