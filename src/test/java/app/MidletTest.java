/*
 * Drives the whole MIDlet end to end. start() launches the score server script as a child process
 * and points Java's HTTP proxy at it. It then boots StartMidlet headless in MicroEmulator and
 * waits for the main menu. The tests run in name order and share state: the static menu, the
 * scores record store, the server's in-memory scores, and static fields such as
 * ScrollText.scrollPos and the ScoreStore arrays. Screens are reached by tapping fixed points on
 * the 240x320 canvas and awaited with waitFor, and private fields are read by reflection.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The jobs, through the MIDlet started headless in MicroEmulator and the
 * score server stand-in on a loopback port. Exit runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest {

	/**
	 * Child JVM running stubs/ScoreServer.java; stopServer destroys it after the last test.
	 */
	static Process server;

	static StartMidlet midlet;

	/**
	 * The main menu each test starts from; tapMenu shows it again, and tap sends every main-menu
	 * tap to it.
	 */
	static MainMenuCanvas menu;

	/**
	 * Texts of the messages MicroEmulator reports, gathered by the listener set in start;
	 * eWebLinksGoToPlatformRequest looks for the link URLs here.
	 */
	static final List<String> messages = new Vector<String>();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server bind any free loopback port, and redirectErrorStream merges its
		// error output into the stream read below.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ScoreServer.java", "0").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, whose last word is the chosen port.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// With the server as HTTP proxy, Java HTTP connections in this JVM go to it whatever host
		// their URLs name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				messages.add(text);
			}
		});
		// Starts MicroEmulator without a window on a resizable 240x320 device and loads
		// app.StartMidlet through the system class loader.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "app.StartMidlet" });
		midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
		menu = (MainMenuCanvas) waitFor(MainMenuCanvas.class);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Polls the current screen every 100 ms, up to 100 times (about 10 s), then asserts, so a
	 * screen that never comes fails with the expected class and the one shown.
	 */
	static Displayable waitFor(Class<?> screen) throws InterruptedException {
		for (int i = 0; (i < 100) && !screen.isInstance(current()); i++) {
			Thread.sleep(100);
		}
		assertTrue("expected " + screen.getSimpleName() + ", shown: " + current(), screen.isInstance(current()));
		return current();
	}

	/**
	 * A press then a release at the same point. Main-menu taps always go to the shared menu, and a
	 * canvas matching no branch is cast to GameCanvas and gets only the release.
	 */
	static void tap(Canvas canvas, int x, int y) throws Exception {
		if (canvas instanceof MainMenuCanvas) {
			menu.pointerPressed(x, y);
			menu.pointerReleased(x, y);
		} else if (canvas instanceof HelpCanvas) {
			((HelpCanvas) canvas).pointerPressed(x, y);
			((HelpCanvas) canvas).pointerReleased(x, y);
		} else if (canvas instanceof ScoreCanvas) {
			((ScoreCanvas) canvas).pointerPressed(x, y);
			((ScoreCanvas) canvas).pointerReleased(x, y);
		} else {
			((GameCanvas) canvas).pointerReleased(x, y);
		}
	}

	// main menu item i; the seven bars are 34 apart from y 41
	static void tapMenu(int item) throws Exception {
		// Shows the main menu again and waits for it, so the tap lands there even from another
		// screen; y = 58 + 34*item is 17 px into that item's row, so item 5 is tapped at 228.
		menu.start();
		waitFor(MainMenuCanvas.class);
		tap(menu, 120, 58 + 34 * item);
	}

	/**
	 * Reads a possibly private field declared by the owner's own class, not by a superclass.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void aStartShowsTheMainMenuInTheSupportedMode() throws Exception {
		// 240 is the width of the device given to Headless.
		assertEquals(240, menu.getWidth());
		assertFalse((Boolean) field(menu, "unsupported"));
	}

	@Test
	public void bMenuTapsOnNoItemDoNothing() throws Exception {
		menu.start();
		// y 75 is the edge between rows 0 and 1. y 300 is past the seventh row, which ends at 41 +
		// 7*34 = 279.
		tap(menu, 120, 41 + 34);
		tap(menu, 120, 300);
		// A press on item 0 released over item 5 is no tap, so no screen opens.
		menu.pointerPressed(120, 58);
		menu.pointerReleased(120, 58 + 34 * 5);
		// Gives any screen change time to show before the check.
		Thread.sleep(300);
		assertTrue(current() instanceof MainMenuCanvas);
	}

	@Test
	public void cHelpShowsTheWrappedTextAndBackReturns() throws Exception {
		tapMenu(5);
		HelpCanvas help = (HelpCanvas) waitFor(HelpCanvas.class);
		// helpText is the canvas's ScrollText, and lines holds its wrapped text.
		String[] lines = (String[]) field(field(help, "helpText"), "lines");
		assertEquals("", lines[0]);
		assertTrue(lines[1].startsWith("Select the chip and place it on Ante"));
		assertTrue(lines[1].length() < 40);
		assertTrue(Arrays.asList(lines).contains("Deal: To draw the card on the screen."));
		// Bottom right at (200, 310) is the back control.
		tap(help, 200, 310);
		waitFor(MainMenuCanvas.class);
	}

	@Test
	public void dScrollTextWrapsAtTheWidthAndScrollsWithinItsBounds() throws Exception {
		// Forty segments, each opened by " >" and spaces, so each starts a new line and is too
		// long for one.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 40; i++) {
			text.append(" >     line ").append(i).append(" of the help text that is longer than the box");
		}
		ScrollText box = new ScrollText(text.toString(), 240, 290);
		String[] lines = (String[]) field(box, "lines");
		// The spaces after " >" are dropped from the start of the line.
		assertEquals("line 0 of the help text that is", lines[1].substring(0, 31));
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], AppConstants.smallFont.stringWidth(lines[i]) <= 235);
		}
		// scrollPos is static and shared by every ScrollText; key code -1 at the start leaves it
		// at 0.
		box.onKeyAction(-1);
		assertEquals(0, ScrollText.scrollPos);
		for (int i = 0; i < 200; i++) {
			box.onKeyAction(-2);
		}
		// The view is the box height less two small-font lines. Scrolling stops when the last
		// line's bottom meets the view's bottom: lines times (font height + 2), minus the view
		// height.
		int textHeight = 290 - 2 * AppConstants.smallFont.getHeight();
		assertEquals(lines.length * (AppConstants.smallFont.getHeight() + 2) - textHeight, ScrollText.scrollPos);
		assertTrue(ScrollText.thumbY < textHeight);
		// A one-line text fits its view, so -2 leaves scrollPos at 0 even though the previous box
		// left it at its maximum.
		new ScrollText(" >     short", 240, 290).onKeyAction(-2);
		assertEquals(0, ScrollText.scrollPos);
		// " > " splits lines without their spaces, and the trailing ">" adds no empty line.
		lines = (String[]) field(new ScrollText("a > bcd > efg >", 240, 290), "lines");
		assertEquals(Arrays.asList("a", "bcd", "efg"), Arrays.asList(lines));
	}

	@Test
	public void eWebLinksGoToPlatformRequest() throws Exception {
		// Items 2 and 3 open web links, which the emulator reports as messages; 500 ms lets them
		// arrive.
		tapMenu(2);
		tapMenu(3);
		Thread.sleep(500);
		assertTrue(messages.toString(), messages.toString().contains(AppConstants.helpUrl));
		assertTrue(messages.toString(), messages.toString().contains("http://store.ovi.com/content/341192"));
	}

	@Test
	public void fPlayHandsThenQuitToTheScoreForm() throws Exception {
		tapMenu(0);
		GameCanvas game = (GameCanvas) waitFor(GameCanvas.class);
		// Deal at (120, 277) is refused while Ante is empty.
		tap(game, 120, 277);
		assertFalse("Deal with no Ante", game.dealt);
		// Chip (120, 247) goes twice on Ante (120, 171), then chip (40, 247) goes once on Pair
		// (45, 171): 1000 - 55 = 945.
		tap(game, 120, 247);
		tap(game, 120, 171);
		tap(game, 120, 171);
		tap(game, 40, 247);
		tap(game, 45, 171);
		assertEquals(945, game.cash);
		tap(game, 120, 277);
		assertTrue(game.dealt);
		// Replacing the dealt cards before Play fixes the outcome: a pair of nines against a
		// king-high dealer, who qualifies.
		game.playerCards = new int[] { RulesTest.card(9, 0), RulesTest.card(9, 1), RulesTest.card(4, 2) };
		game.dealerCards = new int[] { RulesTest.card(13, 0), RulesTest.card(7, 1), RulesTest.card(2, 2) };
		// Play at (60, 277) costs 50. Ante and Play win and return 200, and the 5 on Pair returns
		// 10, as in RulesTest.
		tap(game, 60, 277);
		assertEquals(945 - 50 + 200 + 10, game.cash);
		assertEquals(0, game.ante + game.pair + game.play);
		// The 5 chip, still picked, goes on Ante; Deal and then Fold at (180, 277) lose it: 1105 -
		// 5 = 1100.
		tap(game, 120, 171);
		tap(game, 120, 277);
		tap(game, 180, 277);
		assertEquals(1100, game.cash);
		// A chip placed but never dealt does not lower the 1100 the form shows.
		tap(game, 120, 171);
		// Bottom right, then bottom left, quit to the score form.
		tap(game, 200, 310);
		tap(game, 40, 310);
		ScoreSubmitForm form = (ScoreSubmitForm) waitFor(ScoreSubmitForm.class);
		assertEquals("1100", ((TextField) form.get(1)).getString());
	}

	@Test
	public void gGameEndsWhenTheCashCannotBuyAChip() throws Exception {
		tapMenu(0);
		GameCanvas game = (GameCanvas) waitFor(GameCanvas.class);
		// 14 covers Ante 5 and Play 5, leaving 4.
		game.cash = 14;
		tap(game, 40, 247);
		tap(game, 120, 171);
		tap(game, 120, 277);
		// Nine high loses to king high, so 4 is left, under the 5 chip, and the game ends at the
		// form.
		game.playerCards = new int[] { RulesTest.card(9, 0), RulesTest.card(8, 1), RulesTest.card(4, 2) };
		game.dealerCards = new int[] { RulesTest.card(13, 0), RulesTest.card(7, 1), RulesTest.card(2, 2) };
		tap(game, 60, 277);
		ScoreSubmitForm form = (ScoreSubmitForm) waitFor(ScoreSubmitForm.class);
		assertEquals("4", ((TextField) form.get(1)).getString());
	}

	/**
	 * Removes the scores record store so the local table starts empty.
	 */
	static void clearScores() throws Exception {
		try {
			RecordStore.deleteRecordStore("scores");
		} catch (RecordStoreNotFoundException e) {
			// nothing saved yet
		}
	}

	/**
	 * Types the name into item 0 and runs the form's private submit command as if the user chose
	 * it.
	 */
	static void submit(ScoreSubmitForm form, String name) throws Exception {
		((TextField) form.get(0)).setString(name);
		form.commandAction((Command) field(form, "submitCommand"), form);
	}

	@Test
	public void hScoresSubmittedComeBackLocallyAndInTheTodayList() throws Exception {
		clearScores();
		tapMenu(0);
		GameCanvas game = (GameCanvas) waitFor(GameCanvas.class);
		// Quitting a fresh game gives the starting 1000 as the score.
		tap(game, 200, 310);
		tap(game, 40, 310);
		ScoreSubmitForm form = (ScoreSubmitForm) waitFor(ScoreSubmitForm.class);
		// A one-letter name is refused with an alert, and the form stays up.
		submit(form, "A");
		Alert alert = (Alert) waitFor(Alert.class);
		assertEquals("Please enter your name", alert.getString());
		submit(form, "Ann");
		waitFor(MainMenuCanvas.class);
		// Bob is saved only locally, so the server's list never holds him.
		menu.scoreStore.saveScore("Bob", 1500);
		tapMenu(1);
		ScoreCanvas scores = (ScoreCanvas) waitFor(ScoreCanvas.class);
		// The local list is sorted highest first: Bob 1500, Ann 1000, then empty slots.
		assertEquals("Bob", ScoreStore.names[0]);
		assertEquals(1000, ScoreStore.scores[1]);
		assertNull(ScoreStore.names[2]);

		tap(scores, 60, 310);
		tap(scores, 230, 160);
		assertEquals(0, scores.mode);
		Thread.sleep(2000); // the form sends the score in a thread of its own
		// Taps the row at y 143 (109 + 34), then waits up to 5 s while the request runs.
		tap(scores, 120, 109 + 34);
		for (int i = 0; i < 50 && ScoreCanvas.loading; i++) {
			Thread.sleep(100);
		}
		// Mode 1 shows the server's list, whose first entry is the 1000 the form sent for Ann.
		assertEquals(1, scores.mode);
		assertEquals("Ann", ScoreParser.parsedNames.elementAt(0));
		assertEquals("1000", ScoreParser.parsedScores.elementAt(0));
	}

	@Test
	public void iAListWithoutRootSaysNoRecordFound() throws Exception {
		tapMenu(1);
		ScoreCanvas scores = (ScoreCanvas) waitFor(ScoreCanvas.class);
		// No submitted score carries this id, so the server's reply has no <Root>.
		AppConstants.appId = "999";
		try {
			// Key code -6, then the fourth row at y 109 + 34*3.
			scores.keyPressed(-6);
			tap(scores, 120, 109 + 34 * 3);
			Alert alert = (Alert) waitFor(Alert.class);
			assertTrue(alert.getString().startsWith("No record found"));
			assertEquals(0, scores.mode);
			ScoreCanvas.loading = true;
			// A reply cut off inside a Table still ends loading and yields no entries.
			new ScoreParser(scores).parse("<Root><Table><name>Zoe</name><score>7");
			assertFalse(ScoreCanvas.loading);
			assertEquals(0, ScoreParser.parsedNames.size());
		} finally {
			// Puts the id back so later tests use it.
			AppConstants.appId = "301";
		}
	}

	@Test
	public void jAFullLocalTableDropsItsLowestScore() throws Exception {
		// Ten scores from 100 to 1000 fill the table. 50 is below all of them and is dropped,
		// while 550 enters and pushes out P1's 100.
		clearScores();
		for (int i = 1; i <= 10; i++) {
			menu.scoreStore.saveScore("P" + i, i * 100);
		}
		menu.scoreStore.saveScore("Low", 50);
		menu.scoreStore.saveScore("Mid", 550);
		menu.scoreStore.loadScores();
		// The table reads P10 to P6, Mid at index 5, then P5 to P2, with 200 last.
		assertEquals("P10", ScoreStore.names[0]);
		assertEquals("Mid", ScoreStore.names[5]);
		assertEquals("P2", ScoreStore.names[9]);
		assertEquals(200, ScoreStore.scores[9]);
	}

	@Test
	public void zExitDestroysTheMidlet() throws Exception {
		// Item 6 exits, and a destroyed MIDlet has no context left; the z prefix keeps this test
		// last.
		tapMenu(6);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
