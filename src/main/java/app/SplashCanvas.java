/*
 * Builds the splash screen: it loads every game image and the logo, creates the main menu up
 * front, then starts a timer whose RepaintTask calls repaint about once a second. Each paint
 * advances tick and redraws the progress bar. Once tick reaches maxTicks, paint cancels the timer
 * and starts the menu. A size change to an unsupported size switches paint to a warning screen and
 * stops the tick count.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * Splash screen: shows the logo and a progress bar, repainted once a second
 * by a timer, then opens the main menu.
 */

public final class SplashCanvas extends Canvas {

	public StartMidlet midlet;

	private MainMenuCanvas menu;

	private Image logoImage;

	private Timer timer;

	private int tick = 0;

	private int maxTicks = 4;

	private boolean unsupported = false;

	public SplashCanvas(final StartMidlet midlet) {
		this.midlet = midlet;

		setFullScreenMode(true);

		// Only the side effect is needed here: the constructor fills the static fields of
		// GameImages before the menu is built.
		new GameImages();

		try {
			this.logoImage = Image.createImage("/logo.png");
		} catch (IOException ex) {
			ex.printStackTrace();

			System.err.println("logo loading problem");
		}

		this.menu = new MainMenuCanvas(this);
		if (this.timer == null) {
			this.timer = new Timer();
			// The first repaint comes after 100 ms and then one every 1000 ms, so with maxTicks at
			// 4 the logo shows for about four seconds.
			this.timer.schedule(new RepaintTask(this), 100, 1000);

		}
	}

	public final void keyPressed(int keyCode) {
	}

	public final void paint(final Graphics g) {
		if (!unsupported) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, getWidth(), getHeight());
			// Ticks 0 to 3 draw the logo, and the paint at tick 4 hands over to the menu.
			if ((this.tick >= 0) && (this.tick < this.maxTicks)) {
				g.drawImage(this.logoImage, (getWidth() / 2), (getHeight() / 2),
						Graphics.HCENTER | Graphics.VCENTER);

			} else {

				if (this.timer != null) {
					this.timer.cancel();
					this.timer = null;
				}

				this.menu.start();
			}

			int w = getWidth() - 20;
			int h = 15;
			int barWidth = w - 20;
			// On a 240-pixel-wide screen, w is 220, barWidth is 200 and barStep is 200/4+1 = 51.
			// The fill therefore grows by 50 pixels per tick and reaches 200 pixels at tick 4.
			int barStep = (barWidth) / this.maxTicks + 1;
			g.setColor(0x3090c7);
			g.drawRect(20, getHeight() - 20, barWidth, h);
			g.setColor(0xcc9900);

			g.fillRect(21, getHeight() - 19, (barStep - 1) * tick, h - 1);
			this.tick++;
		} else {
			g.setFont(AppConstants.boldFont);
			g.setColor(0x0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0xffffff);
			g
					.drawString("Not supported in this mode", this
							.getWidth() / 2, this.getHeight() / 2 - AppConstants.boldFont.getHeight(),
							Graphics.TOP | Graphics.HCENTER);
			g.drawString("Please turn into Normal mode", this.getWidth() / 2,
					this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);

		}
	}

	protected final void sizeChanged(int w, int h) {
		// Only a width of 240 or a height of 400 counts as supported. For any other size, paint
		// shows the warning and does not advance tick, so the splash waits until the size changes
		// back.
		if ((w == 240) || (h == 400)) {
			unsupported = false;
		} else {
			unsupported = true;
		}
	}

}
