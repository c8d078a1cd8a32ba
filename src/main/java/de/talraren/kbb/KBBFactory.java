/*
 * Command-line and API entry point. It loads a knowledge base from a file or takes one already
 * loaded, has ExportManager write docbook.xml, and then renders that file to PDF with XMLtoPDF
 * using the custom layer stylesheet. Progress goes from 0 to 0.05 for loading, from 0.05 to 0.6
 * inside ExportManager, and from 0.6 to 1.0 for the PDF.
 */
package de.talraren.kbb;

import de.talraren.core.io.PersistenceManager;
import de.talraren.core.io.progress.ConsoleProgressListener;
import de.talraren.core.io.progress.ProgressListener;
import de.talraren.core.knowledge.KnowledgeBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.fop.apps.FOPException;

public class KBBFactory {

	public static void main(String[] args) throws Exception {
		// The one-argument overload reports progress through a ConsoleProgressListener.
		createKBB(new ArgsProvider(args));
	}

	public static void createKBB(ArgsProvider argsProvider, ProgressListener progressListener)
			throws FileNotFoundException, TransformerConfigurationException, FOPException, IOException,
			TransformerFactoryConfigurationError, TransformerException {

		String kbPath = argsProvider.getKbPath();
		File kbFile = new File(kbPath);

		progressListener.updateProgress(0.0f, "Starting to load knowledge base from: "
				+ kbFile.getCanonicalPath());
		// A missing file ends the run after a progress message, with no exception and no output
		// files.
		if (!kbFile.exists()) {
			progressListener.updateProgress(0.0f, "Unable to find knowledge base.");
			return;
		}
		KnowledgeBase kb = PersistenceManager.getInstance().load(kbFile);

		progressListener.updateProgress(0.05f, "Done loading KB");

		exportKnowledgeAndCreatePdf(argsProvider, kb, progressListener);
	}

	public static void createKBB(ArgsProvider argsProvider, KnowledgeBase knowledgeBase,
			ProgressListener progressListener) throws IOException, TransformerConfigurationException, FOPException,
			TransformerFactoryConfigurationError, TransformerException {
		// This overload skips loading, so progress reporting starts at the template step.
		exportKnowledgeAndCreatePdf(argsProvider, knowledgeBase, progressListener);
	}

	private static void exportKnowledgeAndCreatePdf(ArgsProvider argsProvider, KnowledgeBase knowledgeBase,
			ProgressListener progressListener) throws IOException, FileNotFoundException,
			TransformerFactoryConfigurationError, TransformerConfigurationException, FOPException,
			TransformerException {

		ExportManager exportManager = new ExportManager(argsProvider, knowledgeBase, progressListener);
		File docbookfile = exportManager.export();

		// The stylesheet comes from the custom layer path and the PDF goes to the output path,
		// whose parent directory also receives docbook.xml.
		File xsltfile = new File(argsProvider.getCustomLayerPath());
		File pdfFile = new File(argsProvider.getOutputPath());

		progressListener.updateProgress(0.6f, "Starting to create pdf-file: " + pdfFile.getCanonicalPath());
		XMLtoPDF.createPDF(docbookfile, xsltfile, pdfFile);
		progressListener.updateProgress(1.0f, "Done creating pdf-file");

	}

	public static void createKBB(ArgsProvider argsProvider) throws FileNotFoundException,
			TransformerConfigurationException, FOPException, IOException, TransformerFactoryConfigurationError,
			TransformerException {
		createKBB(argsProvider, new ConsoleProgressListener());
	}

}
