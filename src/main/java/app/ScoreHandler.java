package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ScoreHandler extends DefaultHandler 
{
	private StatusParser scores;
	
	ScoreHandler(StatusParser Score)
	{
		scores=Score;
	}
	
	
	public final void startElement(String uri,String localName,String qName,Attributes attributes)
	{
		
		if (qName.toLowerCase().trim().equals("name"))
		{
			StatusParser.setInItem(scores, true);			
		}	
		else if (qName.toLowerCase().trim().equals("score"))
        {
			StatusParser.setInName(scores, true);
		}
		else if (qName.toLowerCase().trim().equals("countrycode"))
        {
			StatusParser.setInValue(scores, true);
		}
	}

	public final void characters(char[] ch,int start,int length)
	{
		
		if (StatusParser.isInItem(scores))
		{
			String item=new String(ch,start,length);
			StatusParser.parsedItems.addElement(item.trim());
			StatusParser.setInItem(scores, false);
		}
		else if (StatusParser.isInName(scores))
		{
			String item=new String(ch,start,length);
			StatusParser.parsedNames.addElement(item.trim());
			StatusParser.setInName(scores, false);
		}
		else if (StatusParser.isInValue(scores))
		{
			String item=new String(ch,start,length);
			StatusParser.parsedValues.addElement(item.trim());
			StatusParser.setInValue(scores, false);
		}
	}
	
}
