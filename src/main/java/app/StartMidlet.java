/*
 * Entry point: the constructor shows a SplashCanvas, startApp launches AdManager, and showScreen
 * sets the current Displayable. openUrl passes a URL to the platform and shuts the MIDlet down
 * when the platform says it must exit first.
 */
package app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;

public class StartMidlet extends MIDlet {

	public Display display;
	
	private SplashCanvas page;

	public StartMidlet() 
	{
		System.gc();
		page = new SplashCanvas(this);
		System.out.println("Welcome pageeeeeeeee="+page);
		// display must be set before showScreen, which uses it.
		display = Display.getDisplay(this);
		showScreen(page);
	}

	public void startApp() {
		// The MIDP lifecycle may call startApp again after a pause, and each call creates and
		// launches a new AdManager.
		try {
				System.gc();
				new AdManager(this);
				AdManager.setLayout(240,320, 2, 300);
				AdManager.launch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void openUrl(String url) {
		try {
			System.out.println("url........." + url);
			// platformRequest returns true when the MIDlet must exit before the request can be
			// served.
			boolean mustExit = platformRequest(url);

			if (!mustExit)
				return;

			destroyApp(true);
		}

		catch (ConnectionNotFoundException e) {
			// Each of the three failure cases shows the same 2-second alert.
			Alert a = new Alert("Error Found");
			a.setString("Please check your GPRS connection settings...");
			a.setTimeout(2000);
			showScreen(a);
		} catch (java.lang.SecurityException e) {
			Alert a = new Alert("Error Found");
			a.setString("Please check your GPRS connection settings...");
			a.setTimeout(2000);
			showScreen(a);
		} catch (Exception e) {
			Alert a = new Alert("Error Found");
			a.setString("Please check your GPRS connection settings...");
			a.setTimeout(2000);
			showScreen(a);
		}

	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		try {
			System.gc();
			// Tells the application manager the MIDlet has ended. Any exception is swallowed.
			notifyDestroyed();
		} catch (Exception ex) {
		}
	}

	public final void showScreen(final Displayable nextScreen) {
		display.setCurrent(nextScreen);
	}

}
