/*
 * Parses command-line flags into file paths and document metadata, with defaults for anything not
 * given. Logo and custom layer paths are derived when read, from the canonical parent folder of
 * the template, so they follow a template given with -t. The -h flag prints the current values and
 * exits with status 0. A rejected custom layer path exits with status 1.
 */
package de.talraren.kbb;

import java.io.File;
import java.io.IOException;

public class ArgsProvider {

	private String template = "template" + File.separator + "main.xml";
	private String logo;
	private String customLayer;
	private String kbPath = "knowledgebase.d3web";
	private String revision = "${docrev}";
	private String documentID = "${docid}";
	private String output = "KBB.pdf";

	public String getTemplatePath() {
		return template;
	}

	public String getKbPath() {
		return kbPath;
	}

	public String getRevision() {
		return revision;
	}

	public String getLogoPath() throws IOException {
		if (logo == null) {
			// Example: with template/main.xml and working folder /app this yields
			// /app/template/logo.png.
			return getParentDirectory(getTemplatePath()) + File.separator + "logo.png";
		}
		return logo;
	}

	public String getCustomLayerPath() throws IOException {
		if (customLayer != null) {
			// customLayer is given as parameter

			// check if customLayer is in the same parent directory as the
			// main template
			if (getParentDirectory(customLayer).equals(getParentDirectory(getTemplatePath()))) {
				return customLayer;
			}

			// A bare file name such as my.xml is resolved against the template folder, and any
			// other path containing a separator falls through to rejection.
			if (!customLayer.contains(File.separator)) {
				// given customLayer only contains a local path without parent,
				// add parent of template file
				return getParentDirectory(getTemplatePath()) + File.separator + customLayer;
			}

			System.out.println("Path '" + customLayer + "' not allowed for the custom layer.");
			System.out.println("The custom layer is expected in the same folder as the main template file.");
			// Exits with status 1, as the path was rejected.
			System.exit(1);
		}
		// Without -c, customLayer.xml in the template's folder is used.
		return getParentDirectory(getTemplatePath()) + File.separator + "customLayer.xml";
	}

	public String getDocumentID() {
		return documentID;
	}

	public String getParentDirectory(String filePath) throws IOException {
		File parentDirectory = new File(filePath).getParentFile();
		// A bare file name has no parent, so the empty path stands for it, which canonicalises to
		// the working folder.
		if (parentDirectory == null) {
			parentDirectory = new File("");
		}
		return parentDirectory.getCanonicalPath();
	}

	public String getOutputPath() {
		return output;
	}

	public ArgsProvider(String[] args) throws IOException {

		for (int i = 0; i < args.length; i++) {
			String argID = args[i];
			// The value is the next argument, or null when the flag comes last. Flags match by
			// prefix, so -kb is taken as -k.
			String argValue = args.length > i + 1 ? args[i + 1] : null;

			if (argID.startsWith("-t")) {
				template = argValue;

			} else if (argID.startsWith("-k")) {
				kbPath = argValue;

			} else if (argID.startsWith("-r")) {
				revision = argValue;

			} else if (argID.startsWith("-i")) {
				documentID = argValue;

			} else if (argID.startsWith("-l")) {
				logo = argValue;

			} else if (argID.startsWith("-c")) {
				customLayer = argValue;

			} else if (argID.startsWith("-o")) {
				output = argValue;

			} else if (argID.startsWith("-h")) {
				// Help prints the values as they stand at this point, so flags given before -h
				// show up in the listing.
				System.out.println("Available commands:");
				System.out.println("  Default values are in parenthesis, paths are relative to executable file:");
				System.out.println("    -k path to the knowledge base " + getDefaultValue(getKbPath()));
				System.out.println("    -t path to template file " + getDefaultValue(getTemplatePath()));
				System.out.println("    -l path to the logo image " + getDefaultValue(getLogoPath()));
				System.out.println("    -c path to the customlayer " + getDefaultValue(getCustomLayerPath()));
				System.out.println("    -o path of the output file " + getDefaultValue(getOutputPath()));
				System.out.println("    -r revision of the document " + getDefaultValue(getRevision()));
				System.out.println("    -i id of the document " + getDefaultValue(getDocumentID()));
				System.out.println("    -h help");
				System.exit(0);
			}
		}
	}

	private String getDefaultValue(String value) throws IOException {
		String appPath = new File("").getCanonicalPath();
		String defaultValue = value;
		// Example: with working folder /app, /app/template/logo.png is shown as
		// (template/logo.png), and the one extra character strips the separator. Relative values
		// like KBB.pdf stay unchanged.
		if (defaultValue.startsWith(appPath)) {
			defaultValue = defaultValue.substring(appPath.length() + 1);
		}
		return "(" + defaultValue + ")";
	}

}
