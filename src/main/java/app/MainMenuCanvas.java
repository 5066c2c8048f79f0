/*
 * Full-screen main menu that draws a menu list over a centred background with top and bottom ad
 * banners, and turns touch and key input into the action for the selected entry. The constructor
 * builds the score store, the menu renderer and the help, score and game screens, and each of
 * those screens gets this canvas as its parent. start() stops the other screens, lays the menu
 * over the whole canvas and shows it. While the canvas is visible, a Timer runs a MenuRefreshTask
 * every 1000 ms, and the timer is cancelled when the canvas is hidden.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

/**
 * Main menu canvas: draws the menu and the ad banners, and opens the game,
 * score, info and help screens.
 */

public final class MainMenuCanvas extends Canvas {

	public SplashCanvas splash;

	public ListMenu renderer;

	private HelpCanvas textScreen;

	public ScoreStore scoreStore;

	private ScoreCanvas scoreScreen;

	private GameCanvas playScreen;

	/**
	 * Set by sizeChanged. When true, paint draws only a two-line notice instead of the menu.
	 */
	private boolean unsupported = false;

	private Timer timer;

	/**
	 * Counts onTick calls and is never reset here, so the ad refresh cadence carries on across
	 * hide and show.
	 */
	private int ticks = 0;

	public MainMenuCanvas(final SplashCanvas splash) {
		this.splash = splash;

		setFullScreenMode(true);

		this.scoreStore = new ScoreStore(this);
		this.renderer = new ListMenu();
		this.textScreen = new HelpCanvas(this);
		this.scoreScreen = new ScoreCanvas(this);
		this.playScreen = new GameCanvas(this);
	}

	/**
	 * Returns to the menu from any screen: it stops the score screen's timer and the game, lays
	 * the menu out across the full canvas, and hides both banners before this canvas is shown.
	 */
	public final void start() {
		this.scoreScreen.stopTimer();
		this.playScreen.stop();
		this.renderer.init(GameImages.mainMenuImages, GameImages.menuBar1,
				GameImages.menuBar, 0, getWidth(), 0, getHeight());
		AdManager.setTopVisible(false);
		AdManager.setBottomVisible(false);
		this.scoreScreen.stopTimer();
		this.splash.midlet.showScreen(this);

	}

	protected final void paint(final Graphics g) {
		if (!unsupported) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.drawImage(GameImages.backgroundImage, this.getWidth() / 2,
					this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			this.renderer.paint(g);
			// Resets the clip so that ad drawing starts from the full canvas whatever clip the
			// renderer left, and resets it again afterwards for the same reason.
			g.setClip(0, 0, getWidth(), getHeight());
			AdManager.setLayout(getWidth(), getHeight(), 2, getHeight() - 2);
			AdManager.setBorderColor(0x096328);
			AdManager.drawTop(g);
			AdManager.drawBottom(g);
			g.setClip(0, 0, getWidth(), getHeight());
		} else {
			g.setFont(AppConstants.boldFont);
			g.setColor(0x0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0xffffff);
			g.drawString("Not supported in this mode", this.getWidth() / 2,
					this.getHeight() / 2 - AppConstants.boldFont.getHeight(), Graphics.TOP
							| Graphics.HCENTER);
			g.drawString("Please turn into Normal mode", this.getWidth() / 2,
					this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);

		}
	}

	protected final void sizeChanged(int w, int h) {
		// A size counts as supported if either the width is 240 or the height is 400. For example,
		// 240x320 passes on its width, while 400x240 matches neither and is unsupported.
		if ((w == 240) || (h == 400)) {
			unsupported = false;
		} else {
			unsupported = true;
		}
	}

	public final void onTick() {

		this.ticks++;
		// The first refresh waits until past tick 50 and then fires on each multiple of 45, so
		// refreshes fall on ticks 90, 135, 180 and so on.
		if (this.ticks > 50) {
			 
			if (this.ticks % 45 == 0) {
				System.out.println("---In Mainmenu Requesting for updated Ads----");
				AdManager.launch();

			}
		}
		repaint();

	}

	/**
	 * Maps the menu index to an action: 0 starts a game, 1 shows scores, 2 and 3 open web pages, 4
	 * and 5 show text screens, and 6 exits. Any other index does nothing.
	 */
	private void handleMenuAction(final int menu) {
		if (menu == 0) {
			// The game is reset before begin() and shown only after the score timer stops.
			this.playScreen.reset();
			this.scoreScreen.stopTimer();
			this.playScreen.begin();
			this.splash.midlet.showScreen(this.playScreen);
		} else if (menu == 1) {

			// Scores are loaded before the score screen is shown in mode 0.
			this.scoreStore.loadScores();
			this.scoreScreen.startTimer();
			this.scoreScreen.loading = false;
			this.scoreScreen.mode = 0;
			this.splash.midlet.showScreen(scoreScreen);

		} else if (menu == 2) {

			try {
				this.splash.midlet.openUrl(AppConstants.helpUrl);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (menu == 3) {

			try {
				this.splash.midlet.openUrl("http://store.ovi.com/content/341192");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (menu == 4) {
			// Both statics are shared by every ScrollText, so they are zeroed here to make the new
			// text open at the top.
			ScrollText.thumbY = 0;
			ScrollText.scrollPos = 0;
			this.textScreen.setHelpText(" >     3 Card Casino >     Licence Version 2.0.0 >     Powered by Sample Studio >      >     Email: info@samplestudio.example >     Support: support@samplestudio.example >     Sales: sales@samplestudio.example >      >     All Rights Reserved >     www.samplestudio.example >      >      >        ");
			this.splash.midlet.showScreen(this.textScreen);
		} else if (menu == 5) {
			ScrollText.thumbY = 0;
			ScrollText.scrollPos = 0;
			this.textScreen.setHelpText(" >      Select the chip and place it on Ante or Pair Bonus.  The more $$$ you won the higher you can bet! >      >     Deal: To draw the card on the screen. >     Play: To play the hand with the open cards. >     Fold: To fold the current hand, but be aware with the wrong fold. It may reduce your score and Cash-in-hand. >      >      >     ");
			this.splash.midlet.showScreen(this.textScreen);
		} else if (menu == 6) {

			this.splash.midlet.destroyApp(true);
		}
	}

	/**
	 * Forwards the touch to the menu first. A press in the top strip reveals the top banner only
	 * if it is ready. A press in the bottom strip reveals the bottom banner if it is ready and
	 * otherwise hides both.
	 */
	protected final void pointerPressed(final int x, final int y) {
		this.renderer.setPointer(x, y);
		if ((y > 0) && (y < AdManager.getTopHeight()))

		{
			if (AdManager.isTopReady()) {
				AdManager.setTopVisible(true);
				AdManager.setBottomVisible(false);
			}
		} else if ((y > (getHeight() - AdManager.getBottomHeight()))
				&& (y < getHeight())) {
			if (AdManager.isBottomReady()) {
				AdManager.setBottomVisible(true);
				AdManager.setTopVisible(false);
			} else {
				AdManager.setBottomVisible(false);
				AdManager.setTopVisible(false);
			}
		}

		
		repaint();
	}

	protected final void pointerReleased(final int x, final int y) {
		this.renderer.clearPointer(x, y);

		// A release inside a strip whose banner is currently shown counts as a click on that
		// banner and hides it.
		if ((y > 0) && (y < AdManager.getTopHeight()))

		{
			if (AdManager.showTop) {
				AdManager.clickTop();
				
				AdManager.setTopVisible(false);

			}
		} else if ((y > (getHeight() - AdManager.getBottomHeight()))
				&& (y < getHeight())) {
			if (AdManager.showBottom) {
				AdManager.clickBottom();
				AdManager.setBottomVisible(false);

			}

		}

		// This runs on every release, including one that landed on a banner, and both banners are
		// hidden afterwards.
		handleMenuAction(this.renderer.selected);
		AdManager.setBottomVisible(false);
		AdManager.setTopVisible(false);

		repaint();

	}

	protected final void keyPressed(final int keyCode) {
		switch (keyCode) {
		// Key codes -5 and -6 both trigger the current selection. Every other key only repaints.
		case -5:
		case -6:
			handleMenuAction(this.renderer.selected);

		}

		repaint();

	}

	protected final void hideNotify() {
		if (this.timer != null) {
			// A cancelled Timer cannot be reused, so it is cleared to null and showNotify creates
			// a new one.
			this.timer.cancel();
			this.timer = null;
		}
		super.hideNotify();
	}

	protected final void showNotify() {

		// The null check stops repeated show events from stacking several timers.
		if (this.timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new MenuRefreshTask(this), 500, 1000);

		}
		super.showNotify();
		 
	}

}
