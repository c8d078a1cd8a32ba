/*
 * Tests JournalReader on the example journal and on small inline journals, using the knowledge
 * base in examples/. A reader is built from a conversion table and may be told which service
 * symptoms to keep. read() then gives a sequential test case whose rated cases carry a name,
 * timestamp, findings and expected findings. Problems do not stop reading: they are collected on
 * the reader and fetched with getErrors().
 */
package com.draretia.journal.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talraren.core.io.PersistenceManager;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.empiricaltesting.RatedTestCase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class JournalReaderTest {

	private static final String EXAMPLES = "examples/";

	private static KnowledgeBase kb() throws Exception {
		return PersistenceManager.getInstance().load(new File(EXAMPLES + "knowledgebase.xml"));
	}

	private static RatedTestCase firstCase(JournalReader reader, String journal) throws Exception {
		// Decodes the journal from UTF-8 bytes and returns only the first rated case.
		return reader.read(new ByteArrayInputStream(journal.getBytes(StandardCharsets.UTF_8)), kb()).getCases().get(0);
	}

	@Test
	void journalBecomesOneRatedTestCasePerReasoningElement() throws Exception {
		JournalReader reader = new JournalReader(ConversionTable.load(new File(EXAMPLES + "table.txt")));
		reader.setIncludedSysInfo(new String[] { "Fehlerspeicher" });
		List<RatedTestCase> cases = reader.read(List.of(new File(EXAMPLES + "journal.xml")), kb()).getCases();

		// The example journal yields two cases, named "1" and "2".
		assertEquals(2, cases.size());
		assertEquals("1", cases.get(0).getName());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-11-30 08:15:00"), cases.get(0).getTimeStamp());
		// A multiple-choice finding lists its choices in brackets.
		assertEquals("[Weight = 1234.6, Exhaust colour = black, Engine noise = [knocking, squealing], Remarks = cold#####wet]",
				cases.get(0).getFindings().toString());
		// With "Fehlerspeicher" included, the expected findings hold an Error memory value beside
		// the diagnosis.
		assertEquals("[Diagnosis = Spark plug defect, Error memory = P0301]", cases.get(0).getExpectedFindings().toString());
		assertEquals("2", cases.get(1).getName());
		assertEquals("[]", cases.get(1).getFindings().toString());
		// Errors are compared as a set, so their order and any repeats don't matter. An unknown MC
		// choice gives two messages, and an unconverted question gives one.
		assertEquals(Set.of("Could not find MC-Choice '[pfeifen]' for question 'Engine noise'.",
				"Finding not converted: Engine noise = pfeifen", "Question not converted: Oeltemperatur (was: Oeltemperatur)"),
				Set.copyOf(reader.getErrors()));
	}

	@Test
	void missingNumberGivesNoNameAndANamelessPatientEntryEndsItsList() throws Exception {
		// The first entry has no tdb-name. The Gewicht entry after it gives neither a finding nor
		// an error, so a nameless entry ends the patient list. The reasoning element has no
		// number, so the case is named "no_name".
		String journal = "<journal><patient-info><entry value='3'/><entry tdb-name='Gewicht' value='70'/></patient-info>"
				+ "<reasoning date='2026-11-30' time='10:00:00'/></journal>";
		JournalReader reader = new JournalReader(ConversionTable.load(new StringReader("")));
		RatedTestCase rtc = firstCase(reader, journal);
		assertEquals("no_name", rtc.getName());
		assertEquals(List.of(), rtc.getFindings());
		assertEquals(List.of(), List.copyOf(reader.getErrors()));
	}

	@Test
	void nonNumericValueOfANumQuestionIsLoggedAndTheReadGoesOn() throws Exception {
		String journal = "<journal><patient-info><entry tdb-name='Gewicht' value='heavy'/></patient-info>"
				+ "<reasoning number='1' date='2026-11-30' time='10:00:00'/></journal>";
		// The table maps only Gewicht to Weight. "heavy" is not a number for the num question, so
		// the finding is dropped with one error and the read still returns a case.
		JournalReader reader = new JournalReader(ConversionTable.load(new StringReader("\"Gewicht\",\"Weight\"")));
		assertEquals(List.of(), firstCase(reader, journal).getFindings());
		assertEquals(List.of("Finding not converted: Weight = heavy"), List.copyOf(reader.getErrors()));
	}
}
