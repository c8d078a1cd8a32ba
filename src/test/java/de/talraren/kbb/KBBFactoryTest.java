/*
 * Tests the whole build through KBBFactory.createKBB: a knowledge base and a template become
 * docbook.xml and then a PDF. It also tests ExportManager.verbalizeKnowledge on in-memory
 * templates. There each KbbFragment is replaced by exported content or by an error text, and
 * chapters left empty are removed.
 */
package de.talraren.kbb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talraren.core.io.utilities.XMLUtil;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.core.knowledge.terminology.Solution;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class KBBFactoryTest {

	@TempDir
	Path dir;

	@Test
	void buildsDocbookAndPdfFromKnowledgeBaseAndTemplate() throws Exception {
		// The "out" folder does not exist yet. The test later reads docbook.xml from it, so the
		// build creates the folder and writes the docbook beside the PDF.
		File pdf = dir.resolve("out/KBB.pdf").toFile();
		List<String> steps = new ArrayList<>();
		// The listener records every progress message. The last one must be "Done creating
		// pdf-file".
		KBBFactory.createKBB(new ArgsProvider(new String[] { "-k", "stubs/knowledgebase.xml", "-t",
				"template/main.xml", "-o", pdf.getPath() }), (p, m) -> steps.add(m));

		String docbook = Files.readString(dir.resolve("out/docbook.xml"));
		// Terminology names, a rule in "IF condition THEN action" form, a property line as
		// PropertyFragmentUtil builds it, and a resource path must all be in the docbook.
		for (String expected : new String[] { "<para>Observations</para>", "<para>Remarks</para>",
				"IF Noises, Mileage THEN Damaged idle speed system",
				"Exhaust fumes: prompt (de) = Welche Farbe haben die Abgase?", "<para>docs/manual.pdf</para>" }) {
			assertTrue(docbook.contains(expected), expected);
		}
		assertFalse(docbook.contains("KbbFragment"));
		// ISO-8859-1 maps each byte to one char, so the binary file's "%PDF" header can be checked
		// as text.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		assertEquals("Done creating pdf-file", steps.get(steps.size() - 1));
	}

	@Test
	void missingKnowledgeBaseIsReportedAndWritesNothing() throws Exception {
		List<String> steps = new ArrayList<>();
		KBBFactory.createKBB(new ArgsProvider(new String[] { "-k", dir.resolve("none.xml").toString(), "-o",
				dir.resolve("KBB.pdf").toString() }), (p, m) -> steps.add(m));
		// The second message reports the missing base. The temporary folder stays empty, so
		// neither the output folder nor any file is written.
		assertEquals("Unable to find knowledge base.", steps.get(1));
		assertEquals(0, dir.toFile().list().length);
	}

	@Test
	void fragmentsWithoutExporterOrKeyGiveErrorTextAndEmptyChaptersGo() throws Exception {
		// Chapter A has no type and B names an unknown exporter. C has an unsupported key and D
		// has no key. E holds static text and a resources fragment, but the base has no resources.
		// F uses key 'Terminology' with a capital T.
		String template = "<book><chapter><title>A</title><KbbFragment key='terminology'/></chapter>"
				+ "<chapter><title>B</title><KbbFragment type='Nope' key='terminology'/></chapter>"
				+ "<chapter><title>C</title><KbbFragment type='DefaultExporter' key='rules'/></chapter>"
				+ "<chapter><title>D</title><KbbFragment type='DefaultExporter'/></chapter>"
				+ "<chapter><title>E</title><para role='statictext'>x</para><KbbFragment type='DefaultExporter' key='resources'/></chapter>"
				+ "<chapter><title>F</title><KbbFragment type='DefaultExporter' key='Terminology'/></chapter></book>";
		KnowledgeBase kb = new KnowledgeBase("kb");
		kb.getManager().putTerminologyObject(new Solution("Flat tyre"));
		Document doc = verbalize(kb, template);

		List<String> chapters = new ArrayList<>();
		for (var chapter : XMLUtil.getElementList(doc.getElementsByTagName("chapter"))) {
			chapters.add(chapter.getTextContent());
		}
		// A to D keep their titles, and an error text replaces each fragment. E disappears despite
		// its static text. F lists the solution, so the key's case is ignored.
		assertEquals(List.of("AError: KbbFragments need to specify an attribute 'type'.",
				"BError: No exporter found for KbbFragment of type 'Nope'.",
				"CError: The key 'rules' is not supported by DefaultExporter.",
				"DError: A DefaultExporter needs an attribute 'key' but non was found.", "FFlat tyre"), chapters);
	}

	@Test
	void aChapterStaysWhileAPlaceholderIsPendingAndTheRootElementStays() throws Exception {
		KnowledgeBase kb = new KnowledgeBase("kb");
		kb.getManager().putTerminologyObject(new Solution("Flat tyre"));
		// The base has no rules, so each knowledgeslices fragment gives nothing. Chapter A stays
		// because its terminology fragment yields "Flat tyre". Chapter B, with only the slice
		// fragment, is removed, and the para outside any chapter stays.
		Document doc = verbalize(kb, "<book><para>P</para><chapter><title>A</title><KbbFragment type='DefaultExporter' key='knowledgeslices'/>"
				+ "<KbbFragment type='DefaultExporter' key='terminology'/></chapter>"
				+ "<chapter><title>B</title><KbbFragment type='DefaultExporter' key='knowledgeslices'/></chapter></book>");
		assertEquals("PAFlat tyre", doc.getDocumentElement().getTextContent());

		// When the only chapter is removed, the root book element remains, left empty.
		doc = verbalize(kb, "<book><chapter><title>C</title><KbbFragment type='DefaultExporter' key='knowledgeslices'/></chapter></book>");
		assertEquals("book", doc.getDocumentElement().getNodeName());
		assertFalse(doc.getDocumentElement().hasChildNodes());
	}

	private static Document verbalize(KnowledgeBase kb, String template) throws Exception {
		Document doc = XMLUtil.streamToDocument(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8)));
		new ExportManager(new ArgsProvider(new String[0]), kb, (p, m) -> { }).verbalizeKnowledge(doc);
		return doc;
	}
}
