/*
 * Command-line example that loads a conversion table from args[0] and a knowledge base from
 * args[1], and treats every further argument as a journal file. A JournalReader built on the table
 * reads all journals into one sequential test case. The example then prints each rated case's
 * name, timestamp, findings and expected findings, and after them the errors the reader gathered.
 * With fewer than two arguments, args[0] or args[1] throws ArrayIndexOutOfBoundsException.
 */
package com.draretia.journal.batch.example;

import com.draretia.journal.batch.ConversionTable;
import com.draretia.journal.batch.JournalReader;

import de.talraren.core.io.PersistenceManager;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.empiricaltesting.RatedTestCase;
import de.talraren.empiricaltesting.SequentialTestCase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads journal files against a knowledge base and prints the rated test cases and the errors.
 * Arguments: conversion table, knowledge base, journal files.
 */
public class JournalExample {

	/** The symptoms whose service information the example keeps. */
	private static final String[] SERVICE_SYMPTOMS = { "Fehlerspeicher" };

	public static void main(String[] args) throws Exception {
		ConversionTable table = ConversionTable.load(new File(args[0]));
		KnowledgeBase kb = PersistenceManager.getInstance().load(new File(args[1]));
		List<File> journals = new ArrayList<File>();
		for (int i = 2; i < args.length; i++) {
			journals.add(new File(args[i]));
		}
		JournalReader reader = new JournalReader(table);
		reader.setIncludedSysInfo(SERVICE_SYMPTOMS);
		SequentialTestCase stc = reader.read(journals, kb);

		// Prints timestamps such as "2026-11-30 08:15:00", the form the reader test expects for
		// its first case.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (RatedTestCase rtc : stc.getCases()) {
			System.out.println("Case " + rtc.getName() + " at " + format.format(rtc.getTimeStamp()));
			System.out.println("  findings: " + rtc.getFindings());
			System.out.println("  expected findings: " + rtc.getExpectedFindings());
		}
		System.out.println("Errors:");
		// The errors are read after read() has run, so they hold the messages from this run's
		// journals.
		for (String error : reader.getErrors()) {
			System.out.println("  " + error);
		}
	}
}
