package de.talvalio.kdom.defaultMarkup;

/**
 * Stand-in for the wiki's type of an annotation's name part, "@name: " with its trailing space.
 */
public class AnnotationNameType {
}
