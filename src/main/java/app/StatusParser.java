package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Parses the score list XML with a {@link ScoreHandler} into the static vectors.
 */

final class StatusParser {

	private String xmlText;

	private boolean inItem = false;

	private boolean inName = false;

	private boolean inValue = false;

	public static Vector parsedItems;

	public static Vector parsedNames;

	public static Vector parsedValues;

	protected StatusParser(final ScoreCanvas renderer) {

	}

	protected final void parse(final String statusText) {
		System.gc();
		parsedItems = new Vector();
		parsedNames = new Vector();
		parsedValues = new Vector();

		this.xmlText = new String(statusText);
		parseXml();
	}

	private synchronized void parseXml() {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// parser does not support these features
			}
			SAXParser parser = spf.newSAXParser();

			parsedItems.removeAllElements();
			parsedNames.removeAllElements();
			parsedValues.removeAllElements();
			this.inItem = false;
			this.inName = false;
			this.inValue = false;
			ScoreHandler handler = new ScoreHandler(this);
			byte[] buf = xmlText.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			parser.parse(new InputSource(bais), handler);
			ScoreCanvas.loading = false;
		} catch (Exception e) {
			parsedItems.removeAllElements();
			parsedNames.removeAllElements();
			parsedValues.removeAllElements();
			ScoreCanvas.loading = false;
			System.out.println("Exception in characters Stautus parser " + e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	static void setInItem(StatusParser statusParser, boolean value) {
		statusParser.inItem = value;
	}

	static void setInName(StatusParser statusParser, boolean value) {
		statusParser.inName = value;

	}

	static void setInValue(StatusParser statusParser, boolean value) {
		statusParser.inValue = value;

	}

	static boolean isInItem(StatusParser statusParser) {
		return statusParser.inItem;
	}

	static boolean isInName(StatusParser statusParser) {
		return statusParser.inName;
	}

	static boolean isInValue(StatusParser statusParser) {

		return statusParser.inValue;
	}

}
