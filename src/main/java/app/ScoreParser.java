/*
 * Parses a score list XML string into three static vectors of names, scores and countries. parse
 * replaces the vectors and stores the text, then parseXml runs a SAX parser with a ScoreHandler,
 * which sets the in-element flags through the static accessors. The ScoreCanvas loading flag is
 * cleared on both success and failure. On any exception all three vectors are emptied, so a failed
 * parse leaves no partial list behind.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Parses the score list XML with a {@link ScoreHandler} into the static vectors.
 */

final class ScoreParser {

	private String xmlText;

	/**
	 * These flags mark which element the handler is inside. They are cleared before each parse so
	 * state from an earlier failed run cannot carry over.
	 */
	private boolean inName = false;

	private boolean inScore = false;

	private boolean inCountry = false;

	public static Vector parsedNames;

	public static Vector parsedScores;

	public static Vector parsedCountries;

	protected ScoreParser(final ScoreCanvas canvas) {

	}

	protected final void parse(final String scoreXml) {
		System.gc();
		parsedNames = new Vector();
		parsedScores = new Vector();
		parsedCountries = new Vector();

		this.xmlText = new String(scoreXml);
		parseXml();
	}

	private synchronized void parseXml() {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Turns off external general and parameter entities. If the parser rejects these
			// features, parsing still goes ahead.
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// parser does not support these features
			}
			SAXParser parser = spf.newSAXParser();

			parsedNames.removeAllElements();
			parsedScores.removeAllElements();
			parsedCountries.removeAllElements();
			this.inName = false;
			this.inScore = false;
			this.inCountry = false;
			ScoreHandler handler = new ScoreHandler(this);
			// getBytes uses the platform's default encoding to turn the text back into bytes for
			// the parser.
			byte[] buf = xmlText.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			parser.parse(new InputSource(bais), handler);
			ScoreCanvas.loading = false;
		} catch (Exception e) {
			parsedNames.removeAllElements();
			parsedScores.removeAllElements();
			parsedCountries.removeAllElements();
			ScoreCanvas.loading = false;
			System.out.println("Exception in characters Stautus parser " + e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * These static accessors let ScoreHandler read and set the private flags of a given parser.
	 */
	static void setInName(ScoreParser parser, boolean value) {
		parser.inName = value;
	}

	static void setInScore(ScoreParser parser, boolean value) {
		parser.inScore = value;

	}

	static void setInCountry(ScoreParser parser, boolean value) {
		parser.inCountry = value;

	}

	static boolean isInName(ScoreParser parser) {
		return parser.inName;
	}

	static boolean isInScore(ScoreParser parser) {
		return parser.inScore;
	}

	static boolean isInCountry(ScoreParser parser) {

		return parser.inCountry;
	}

}
