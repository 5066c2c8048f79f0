/*
 * Collects score data from SAX events into ScoreParser's static vectors. A start tag named name,
 * score or countrycode (case-insensitive, trimmed) sets that flag on the parser. The next
 * characters call stores its trimmed text in the matching vector and clears the flag, so the three
 * vectors line up only when every record has all three elements. Other tags are ignored.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ScoreHandler extends DefaultHandler 
{
	private ScoreParser parser;
	
	ScoreHandler(ScoreParser parser)
	{
		this.parser=parser;
	}
	
	
	public final void startElement(String uri,String localName,String qName,Attributes attributes)
	{
		
		if (qName.toLowerCase().trim().equals("name"))
		{
			ScoreParser.setInName(parser, true);			
		}	
		else if (qName.toLowerCase().trim().equals("score"))
        {
			ScoreParser.setInScore(parser, true);
		}
		else if (qName.toLowerCase().trim().equals("countrycode"))
        {
			ScoreParser.setInCountry(parser, true);
		}
	}

	/**
	 * Only the first text chunk after a flagged tag is kept. If the parser splits an element's
	 * text, later chunks are dropped.
	 */
	public final void characters(char[] ch,int start,int length)
	{
		
		if (ScoreParser.isInName(parser))
		{
			String item=new String(ch,start,length);
			ScoreParser.parsedNames.addElement(item.trim());
			ScoreParser.setInName(parser, false);
		}
		else if (ScoreParser.isInScore(parser))
		{
			String item=new String(ch,start,length);
			ScoreParser.parsedScores.addElement(item.trim());
			ScoreParser.setInScore(parser, false);
		}
		else if (ScoreParser.isInCountry(parser))
		{
			String item=new String(ch,start,length);
			ScoreParser.parsedCountries.addElement(item.trim());
			ScoreParser.setInCountry(parser, false);
		}
	}
	
}
