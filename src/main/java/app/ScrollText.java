/*
 * Word-wraps a text once, at construction, into lines that fit the text area. It then paints them
 * shifted by a shared scroll position, with a proportional scroll thumb on the right. The scroll
 * position and thumb offset are static and shared by every instance, so callers reset both before
 * showing new text. Key events move the text 25 pixels at a time, clamped to the content.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped text box with a vertical scroll bar; a ">" word in the text
 * starts a new line.
 */

final class ScrollText {

	private int scrollBarWidth = 4;

	private int scrollBarHeight = 0;

	/**
	 * Top offset of the thumb in pixels, recomputed by scroll as textHeight * scrollPos /
	 * contentHeight.
	 */
	public static int thumbY = 0;

	private int border = 1;

	private Font font;

	private int margin = 1;

	private int lineSpacing = 2;

	private int width = 0;

	private int height = 0;

	private int textWidth = 0;

	private int textHeight = 0;

	/**
	 * Number of content pixels scrolled off the top, kept within 0 to max(0, contentHeight -
	 * textHeight).
	 */
	public static int scrollPos = 0;

	private int contentHeight = 0;

	private int extraSpace = 0;

	private String[] lines = null;

	public ScrollText(final String text, final int width, final int height) {
		this.width = width;
		this.height = height;
		this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		this.border = 0;
		this.extraSpace = 0;
		// Five pixels to the right of the text are kept for the scroll bar.
		this.textWidth = width - 5;
		// Two font heights below the text area are left out of the text area.
		this.textHeight = height - (this.font.getHeight() << 1);

		// wrap the text and reset scroll position
		try {
			this.lines = wrapText(text, this.font, this.textWidth);
			this.contentHeight = this.lines.length * (this.lineSpacing + this.font.getHeight());
			// The thumb height scales with the visible fraction and is capped at the area height.
			// For example, textHeight 200 and contentHeight 400 give a thumb of 100.
			this.scrollBarHeight = Math.min(this.textHeight, this.textHeight
					* this.textHeight / this.contentHeight);
			thumbY = 0;
			scrollPos = 0;
		} catch (Exception ex) {
			System.out.println("Exception in SetText = " + ex);
		}
	}

	private void scroll(final int deltaScroll) {
		scrollPos = scrollPos + deltaScroll;

		if (scrollPos < 0) {
			scrollPos = 0;
		} else if (scrollPos > this.contentHeight - this.textHeight) {
			// When the content is shorter than the area, the position clamps to 0 instead of going
			// negative.
			scrollPos = Math.max(0, this.contentHeight - this.textHeight);
		}

		thumbY = this.textHeight * scrollPos / this.contentHeight;
	}
 
	/**
	 * Splits the text at spaces and fills each line greedily up to width, measured with the given
	 * font. A ">" word closes the current line, even an empty one, and starts a fresh line.
	 */
	private static String[] wrapText(final String text, final Font font,
			final int width) {
		Vector lines = new Vector();

		StringBuffer line = new StringBuffer();

		int wordStart = 0;
		int wordEnd = text.indexOf(' ');
		if (wordEnd == -1) {
			wordEnd = text.length();
		}
		int lineWidth = 0;
		int spaceWidth = font.stringWidth(" ");

		while (wordEnd != -1) {

			String word = text.substring(wordStart, wordEnd);
			int wordWidth = font.stringWidth(word);

			if (word.equals(">")) {

				word = text.substring(wordStart + 1, wordEnd);
				// Skips the run of spaces after ">", so indentation does not produce a string of
				// empty words.
				while ((wordEnd + 1 < text.length()) && (text.charAt(wordEnd + 1) == ' ')) {
					wordEnd++;
				}

				lines.addElement(line.toString());

				line.delete(0, line.length());
				line.setLength(0);
				lineWidth = 0;

			}
			lineWidth += wordWidth;
			if (line.length() > 0) {
				lineWidth += spaceWidth;
			}

			// A word wider than width on an empty line still goes onto that line, so every word is
			// placed.
			if ((line.length() > 0) && (lineWidth > width)) {
				lines.addElement(line.toString());

				line.setLength(0);
				line.append(word);
				lineWidth = wordWidth;
			} else // add word to current line
			{
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}
			// The last word ends at text length, which stops the loop, and the partly filled line
			// is added after it.
			if (wordEnd == text.length()) {
				break;
			}
			wordStart = wordEnd + 1;
			wordEnd = text.indexOf(' ', wordStart);
			if (wordEnd == -1) {
				wordEnd = text.length();
			}
		}

		if (line.length() > 0) {
			lines.addElement(line.toString());

		}

		String[] renderedTxt = new String[lines.size()];
		lines.copyInto(renderedTxt);
		return renderedTxt;
	}

	public final void paintText(final Graphics g) {
		g.setColor(0xcc9900);
		g.fillRect(0, 0, this.width, this.height);

		g.setColor(0x0);
		g.fillRect(this.border, this.border, this.width - 2 * this.border,
				this.height - 2 * this.border);

		g.setColor(0xffffff);
		g.setFont(this.font);

		// Drawing is shifted inside the border and margin, and the shift is undone at the end so
		// the caller's origin is unchanged.
		g.translate(this.border + this.margin, this.border + this.margin);

		g.setClip(0, 0, this.textWidth + 5, this.textHeight);

		if (this.lines != null) {
			for (int i = 0; i < this.lines.length; i++) {
				// Line i is drawn at i * (font height + 2) minus scrollPos, and the clip hides
				// lines outside the text area.
				g.drawString(this.lines[i], 0, (i * (this.font.getHeight() + this.lineSpacing)) - scrollPos, Graphics.TOP | Graphics.LEFT);
			}
		}

		g.setClip(0, 0, this.width, this.height);
		g.setColor(0x3090c7);
		g.fillRect(this.textWidth + 5, thumbY, this.scrollBarWidth,
				this.scrollBarHeight);
		g.translate(-(this.border + this.margin), -(this.border + this.margin));
	}

	/**
	 * Key code -1 scrolls back 25 pixels and -2 scrolls forward 25 pixels. Other codes are
	 * ignored.
	 */
	protected final void onKeyAction(final int key) {
		switch (key) {

		case -1:
			scroll(-25);
			break;
		case -2:
			scroll(25);

		}
	}

}
