/*
 * Shows scrollable help text on a black full-screen canvas, with a two-part soft-key bar along the
 * bottom. setHelpText must run before the first paint or key event, because paint, keyPressed and
 * pointerDragged all use helpText. Touch drags become scroll codes -1 and -2 for ScrollText. A tap
 * released on the bar is mapped to key code -6 or -7, and -7 returns to the main menu canvas.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpCanvas extends Canvas 
{
	private MainMenuCanvas mainMenu;
	private ScrollText helpText;
	private int lastY = 0;
	
	public HelpCanvas(MainMenuCanvas mainMenu) 
	{
		this.mainMenu = mainMenu;
		this.setFullScreenMode(true);
	}

	public final void setHelpText(String text) 
	{
		// Text of length 0 or 1 falls back to the placeholder message. The text area excludes the
		// soft-key bar's height, so the text stops above the bar.
		if(text.length() > 1 )
		{			
			helpText = 
				new ScrollText(
						text, this.getWidth(), this.getHeight() - GameImages.lskImage.getHeight());
		}
		else
		{
			helpText = 
				new ScrollText(
						"No Help file found", this.getWidth(), this.getHeight() - GameImages.lskImage.getHeight());
		}
	}
	
	public final void paint(Graphics g) 
	{
		g.setFont(AppConstants.smallFont);
		g.setColor(0x000000);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		helpText.paintText(g);
		g.setColor(255, 255, 255);
		g.setFont(AppConstants.boldFont);
		
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		
		Image right = GameImages.backButton;
		
		// The bar image is drawn twice from the centre point: right-anchored here and
		// left-anchored next, so the two copies meet in the middle and form the left and right key
		// areas.
		g.drawImage(GameImages.lskImage, this.getWidth()/2, this.getHeight(), 
				Graphics.RIGHT | Graphics.BOTTOM);
		
		
		g.drawImage(GameImages.lskImage, this.getWidth()/2, this.getHeight(),
				Graphics.LEFT | Graphics.BOTTOM);	
		
		// The back icon is centred on the right-hand copy. For example, width 240 and a bar image
		// 120 wide give x = 120 + 60 = 180.
		if(right!=null) 
					g.drawImage(right, this.getWidth()/2+GameImages.lskImage.getWidth()/2, this.getHeight()-GameImages.lskImage.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			
	}
	
	protected final void pointerPressed(int x, int y) 
	{
		// pointerDragged compares each drag position against this press position. lastY is not
		// updated during a drag, so scroll direction is judged from where the press began.
		lastY = y;
		repaint();
	}

	protected final void pointerReleased(int x, int y) 
	{
		// The bounds are strict, so a release exactly at width/2 or on the bar's top edge matches
		// neither half.
		if(x>0 && x<this.getWidth()/2 && y>this.getHeight()-GameImages.lskImage.getHeight() && y<this.getHeight())
		{
			keyPressed(-6);
		}
		else if(x>this.getWidth()/2 && x<this.getWidth() && y>this.getHeight()-GameImages.lskImage.getHeight() && y<this.getHeight())
		{
			keyPressed(-7);
		}
		
		repaint();
	}

	protected final void pointerDragged(int x, int y) 
	{
		// A position below the press point sends -2 and one above it sends -1. Equal y sends
		// nothing but still repaints.
		if (y > lastY) 
		{
			helpText.onKeyAction(-2);
		}
		else if (y < lastY)
		{
			helpText.onKeyAction(-1);
		}
		repaint();
	}
	
	
	public final void keyPressed(int keyCode)
	{
		// Every key, including -7, is passed to ScrollText before the back check.
		helpText.onKeyAction(keyCode);
		if(keyCode == -7)
		{
			mainMenu.splash.midlet.showScreen(mainMenu);
			mainMenu.start();
		}
		this.repaint();
	}
	
	
}
