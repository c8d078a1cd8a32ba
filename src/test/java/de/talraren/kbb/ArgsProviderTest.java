/*
 * Tests how ArgsProvider parses options: the defaults with no arguments, how the custom layer path
 * is resolved against the template's folder, and that each short option takes the next argument as
 * its value.
 */
package de.talraren.kbb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class ArgsProviderTest {

	/**
	 * An empty File resolves to the working directory, which the defaults are built on, such as
	 * <cwd>/template/customLayer.xml.
	 */
	private static final String CWD = new File("").getAbsolutePath();

	@Test
	void defaultsLieInTheTemplateFolder() throws Exception {
		ArgsProvider args = new ArgsProvider(new String[0]);
		assertEquals(CWD + File.separator + "template" + File.separator + "customLayer.xml", args.getCustomLayerPath());
		assertEquals(CWD + File.separator + "template" + File.separator + "logo.png", args.getLogoPath());
		assertEquals("knowledgebase.d3web", args.getKbPath());
		assertEquals("KBB.pdf", args.getOutputPath());
	}

	@Test
	void customLayerBesideTheTemplateOrAsBareFileName() throws Exception {
		String folder = CWD + File.separator + "tpl";
		// A layer path with a folder is kept as given. A bare file name is placed in the
		// template's folder, made absolute against the working directory: tpl/main.xml with
		// layer.xsl gives <cwd>/tpl/layer.xsl. -template is accepted like -t, and the template
		// path itself stays relative.
		ArgsProvider beside = new ArgsProvider(new String[] { "-t", "tpl/main.xml", "-c", folder + "/layer.xsl" });
		assertEquals(folder + "/layer.xsl", beside.getCustomLayerPath());
		ArgsProvider bare = new ArgsProvider(new String[] { "-template", "tpl/main.xml", "-c", "layer.xsl" });
		assertEquals(folder + File.separator + "layer.xsl", bare.getCustomLayerPath());
		assertEquals("tpl/main.xml", bare.getTemplatePath());
	}

	@Test
	void eachOptionTakesTheNextArgument() throws Exception {
		ArgsProvider args = new ArgsProvider(new String[] { "-k", "kb.xml", "-o", "out/x.pdf", "-r", "3", "-i", "ID-1", "-l", "logo.svg" });
		assertEquals("kb.xml", args.getKbPath());
		assertEquals("out/x.pdf", args.getOutputPath());
		assertEquals("3", args.getRevision());
		assertEquals("ID-1", args.getDocumentID());
		assertEquals("logo.svg", args.getLogoPath());
	}
}
