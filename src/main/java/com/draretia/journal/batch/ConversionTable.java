/*
 * Holds two lookup maps built from a line-based mapping file: one maps source names to
 * knowledge-base names, the other maps knowledge-base names to a number of decimal places. Each
 * static loader builds a fresh table and fills both maps line by line. It then adds fixed
 * translations for system.false and system.true, which overwrite any file entries with those keys.
 * Readers query the result through get and getDecimalPlaces.
 */
package com.draretia.journal.batch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversionTable {

	private final Map<String, String> conversionTable;
	/**
	 * Keyed by the translated name, not the source name, so rounding lookups must use the
	 * knowledge-base name.
	 */
	private final Map<String, Integer> roundingTable;

	ConversionTable() {
		conversionTable = new HashMap<>();
		roundingTable = new HashMap<>();
	}

	public static ConversionTable load(File file) throws IOException {
		try (Reader r = new FileReader(file)) {
			return load(r);
		}
	}

	public static ConversionTable load(Reader r) throws IOException {
		ConversionTable table = new ConversionTable();
		BufferedReader reader = new BufferedReader(r);
		String line;
		while ((line = reader.readLine()) != null) {
			Matcher matcher = Pattern.compile(
					"\"([^\"]+)\",\"([^\"]+)\"(?:,(\\d+))?").matcher(
					line);
			// Only whole-line matches count and other lines are skipped without notice; for
			// example "a","b",2 maps a to b and gives b two decimal places.
			if (matcher.matches()) {
				String solvName = matcher.group(1).replace("\\\"", "\"");
				String d3Name = matcher.group(2).replace("\\\"", "\"");
				table.put(solvName, d3Name);
				if (matcher.group(3) != null) {
					try {
						// The \d+ group guarantees digits, so parsing fails only on int overflow
						// (e.g. 99999999999), which aborts the whole load.
						int decPlaces = Integer.parseInt(matcher.group(3));
						table.putRounding(d3Name, decPlaces);
					} catch (NumberFormatException e) {
						throw new IOException("Error parsing conversion file",
								e);
					}
				}
			}
		}
		table.put("system.false", "No");
		table.put("system.true", "Yes");
		return table;
	}

	public static ConversionTable loadJS(Reader r) throws IOException {
		ConversionTable table = new ConversionTable();
		BufferedReader reader = new BufferedReader(r);
		String line;
		while ((line = reader.readLine()) != null) {
			// Quoted strings may contain backslash escapes; the first one on each line is
			// discarded, so "x","a","b","1" maps a to b with one place.
			Matcher matcher = Pattern.compile("(?:\"([^\"\\\\]*(?:\\\\.[^\"\\\\]*)*)\")").matcher(line);
			boolean first = true;
			List<String> strings = new LinkedList<>();
			while (matcher.find()) {
				if (!first) strings.add(matcher.group(1));
				first = false;
			}

			if (strings.size() >= 2) {
				String solvName = strings.get(0).replace("\\\"", "\"");
				String d3Name = strings.get(1).replace("\\\"", "\"");
				table.put(solvName, d3Name);
				// Rounding is read only when exactly three strings remain after the first is
				// dropped; a line with more strings keeps the mapping but no rounding.
				if (strings.size() == 3) {
					try {
						int decPlaces = Integer.parseInt(strings.get(2));
						table.putRounding(d3Name, decPlaces);
					} catch (NumberFormatException e) {
						throw new IOException("Error parsing conversion file",
								e);
					}
				}
			}
		}
		table.put("system.false", "No");
		table.put("system.true", "Yes");
		return table;
	}

	void put(String original, String d3webTranslation) {
		conversionTable.put(original, d3webTranslation);
	}

	private void putRounding(String d3name, int places) {
		roundingTable.put(d3name, places);

	}

	public String get(String questionName) {
		return conversionTable.get(questionName);
	}

	/**
	 * -1 means no rounding entry; 0 is a real setting meaning round to a whole number.
	 */
	public int getDecimalPlaces(String questionName) {
		if (!roundingTable.containsKey(questionName)) {
			return -1;
		}
		return roundingTable.get(questionName);
	}

}
