/*
 * Holds shared static settings: a help address built from the app and channel ids, plus small and
 * medium monospace fonts for drawing text.
 */
package app;

import javax.microedition.lcdui.Font;

public final class AppConstants 
{
	protected static String appId ="301";
	
	private static String cid="10002";
	
	/**
	 * Concatenated once during class initialization, so later changes to appId do not alter this
	 * address.
	 */
	public static String helpUrl="http://www.gameportal.example/wap/index.aspx?Appid="+appId+"&Cid="+cid;
	
	static {
		String[] build = {
			"Do you want to quit game",		
		};
	}
	
	
	public static Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	public static Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	
	static {
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}
	
	public static Font boldBaseFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	
}
