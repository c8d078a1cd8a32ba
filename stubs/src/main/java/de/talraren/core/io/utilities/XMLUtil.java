package de.talraren.core.io.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * Stand-in for the knowledge-base kernel's XML helpers; the work is handed on to the JDK's XML.
 */
public class XMLUtil {

	public static Document streamToDocument(InputStream stream) throws IOException {
		return streamToDocument(stream, null);
	}

	public static Document streamToDocument(InputStream stream, EntityResolver resolver) throws IOException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			if (resolver != null) {
				builder.setEntityResolver(resolver);
			}
			return builder.parse(stream);
		}
		catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The element nodes of the list, in order; other nodes are left out.
	 */
	public static List<Element> getElementList(NodeList list) {
		List<Element> elements = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof Element) {
				elements.add((Element) list.item(i));
			}
		}
		return elements;
	}

	public static void writeDocumentToOutputStream(Document document, OutputStream stream) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(stream));
		}
		catch (TransformerException e) {
			throw new IOException(e);
		}
	}
}
