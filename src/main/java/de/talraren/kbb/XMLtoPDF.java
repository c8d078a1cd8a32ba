package de.talraren.kbb;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;

/**
 * Turns the docbook into XSL-FO with the custom layer XSLT and renders that to PDF with FOP.
 */
public class XMLtoPDF {

	public static void createPDF(File docbook, File xslt, File pdf) throws IOException, FOPException,
			TransformerConfigurationException, TransformerFactoryConfigurationError, TransformerException {
		// Images and fonts named in the layer are resolved beside the layer.
		FopFactory fopFactory = FopFactory.newInstance(xslt.getAbsoluteFile().getParentFile().toURI());
		// Try-with-resources closes and flushes the PDF stream even when the transform throws. A
		// failed run can still leave a partial file behind.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(pdf))) {
			Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, out);
			// The layer XSLT is compiled anew on every call.
			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xslt));
			// The XSL-FO output goes to FOP as SAX events, and FOP writes the PDF into out.
			transformer.transform(new StreamSource(docbook), new SAXResult(fop.getDefaultHandler()));
		}
	}
}
