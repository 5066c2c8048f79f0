/*
 * Form that takes a player name for a finished game's score, saves the entry locally and sends it
 * to a web endpoint on a background thread. show rebuilds the form on every call, with a new name
 * field, a read-only score field and Submit and Cancel commands. A submit needs a trimmed name of
 * at least two characters, otherwise an error alert is shown. A valid submit or a cancel returns
 * to the main menu.
 */
package app;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreSubmitForm extends Form implements CommandListener {

	private TextField nameField;

	private TextField scoreField;

	private Command submitCommand;

	private Command cancelCommand;

	private GameCanvas controller;

	/**
	 * The score shown in the form and sent with the name, set by show.
	 */
	private int score = 0;

	ScoreSubmitForm(final GameCanvas controller) {
		super("Score Submition Form");
		this.controller = controller;
	}

	public final void show(final int score) {
		this.score = score;
		try {
			// Clears the old items and commands so that repeated show calls don't add duplicates.
			// A failure here is only logged, and the form is still rebuilt.
			this.deleteAll();
			if (this.submitCommand != null) {
				removeCommand(this.submitCommand);
			}
			if (this.cancelCommand != null) {
				removeCommand(this.cancelCommand);
			}
			this.deleteAll();
		} catch (Exception ex) {
			System.out.println("In setForm: " + ex);
		}
		nameField = new TextField("Enter your name:", "", 8, TextField.ANY);
		scoreField = new TextField("Your score:", String.valueOf(score), 8,
				TextField.UNEDITABLE);
		submitCommand = new Command("Submit", Command.OK, 5);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		append(nameField);
		append(scoreField);
		addCommand(submitCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
		controller.mainMenu.splash.midlet.showScreen(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == submitCommand) {
			// For example, " A " trims to "A", which has length 1 and is rejected.
			int nameLength = nameField.getString().trim().length();
			if (nameLength < 2) {

				String message = "Please enter your name";
				String title = "Error";
				showError(message, title);
				return;
			}
			// The score is saved locally before the send thread starts, so the local record does
			// not depend on the network.
			controller.mainMenu.scoreStore.saveScore(nameField.getString().trim(), score);
			
			// sendScore returns at once, and the menu is shown while the upload runs on its own
			// thread.
			sendScore();
			controller.mainMenu.start();
			return;
		}
		if (c == cancelCommand) {
			controller.mainMenu.start();
		} else if (c == Alert.DISMISS_COMMAND) {
			controller.mainMenu.splash.midlet.showScreen(this);
		}
	}

	private void showError(String message, String title) {
		try {
			Alert alert = new Alert(title, message, null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			alert.addCommand(Alert.DISMISS_COMMAND);
			controller.mainMenu.splash.midlet.showScreen(alert);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the URL and copies the response body into a string, one char per byte. If the content
	 * length is known, it reads at most that many bytes, otherwise it reads until end of stream.
	 * Any failure returns the literal "Nodata".
	 */
	private static String fetchResponse(String urlText) {
		try {
			System.out.println(" Score submit Url() =  " + urlText);
			HttpConnection connection = null;
			InputStream instream = null;
			StringBuffer buffer = new StringBuffer();
			try {
				connection = (HttpConnection) Connector.open(urlText);

			} catch (Exception e) {
				return "Nodata";

			}
			try {
				instream = connection.openInputStream();
			} catch (IOException e) {
				if (connection != null) {
					connection.close();
				}
				return "Nodata";
			}

			long len = 0;
			int chr = -1;
			len = connection.getLength();

			if (len != -1) {
				for (int i = 0; i < len; i++) {
					if ((chr = instream.read()) != -1)
						buffer.append((char) chr);
				}
			} else {
				while ((chr = instream.read()) != -1) {
					instream.available();
					buffer.append((char) chr);
				}
			}
			instream.close();
			connection.close();
			System.out.println("Successs ====== " + buffer.toString());
			return buffer.toString();
		} catch (ConnectionNotFoundException e) {
			return "Nodata";
		} catch (SecurityException se) {
			return "Nodata";
		} catch (IOException ie) {
			return "Nodata";
		} catch (Exception ie) {
			return "Nodata";
		}
	}

	/**
	 * Builds the query from the encoded trimmed name, the score and the app id. The server's
	 * response is discarded.
	 */
	static void submitScore(ScoreSubmitForm form) {
		String urlString = "http://www.samplestudio.example/misc/SubScore.aspx?name=" +
				encodeParam(form.nameField.getString().trim()) +
				"&score=" + form.score +
				"&Pid=" + AppConstants.appId;
		fetchResponse(urlString); 
	}

	// Percent-encodes a query parameter value so it cannot alter the URL.
	private static String encodeParam(String value) {
		String hex = "0123456789ABCDEF";
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns the signed byte into 0–255, so b >> 4 and b & 0x0f each
			// index 0–15 in the hex table.
			int b = bytes[i] & 0xff;
			// Only ASCII letters and digits pass through unchanged. For example, "Jo ë" becomes
			// Jo%20%C3%AB from its UTF-8 bytes.
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
				out.append((char) b);
			} else {
				out.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 0x0f));
			}
		}
		return out.toString();
	}

	private void sendScore() {
		try {
			// The send runs on a new thread built around this form, off the UI thread.
			Thread thread = new Thread(new SyncRunner(this));
			thread.start();
		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}
}
