/*
 * Checks that the quoted form and the JS-array form of a conversion table load the same pairs and
 * decimal places. Both forms also give the built-in system.true → Yes and system.false → No
 * entries.
 */
package com.draretia.journal.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConversionTableTest {

	@Test
	void quotedAndJsFormsLoadTheSamePairs() throws Exception {
		// The third quoted field sets the decimal places. rot still maps to red despite the later
		// line rot,blue.
		ConversionTable quoted = ConversionTable.load(new StringReader("\"Gewicht\",\"Weight\",1\n\"rot\",\"red\"\nrot,blue\n"));
		ConversionTable js = ConversionTable.loadJS(new StringReader(
				"t[\"a\"] = [\"Gewicht\", \"Weight\", \"1\"];\nt[\"b\"] = [\"rot\", \"red\", \"2\", \"x\"];\n"));
		for (ConversionTable table : List.of(quoted, js)) {
			assertEquals("Weight", table.get("Gewicht"));
			assertEquals("red", table.get("rot"));
			assertEquals(1, table.getDecimalPlaces("Weight"));
			// Decimal places are looked up by the translated name. "red" gives -1 in both forms,
			// although the JS row for it lists "2" and has a fourth element.
			assertEquals(-1, table.getDecimalPlaces("red"));
			assertEquals("Yes", table.get("system.true"));
			assertEquals("No", table.get("system.false"));
		}
	}
}
