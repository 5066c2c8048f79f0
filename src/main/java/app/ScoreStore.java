/*
 * Keeps the score table as a single record in the "scores" record store: an int count, then that
 * many pairs of a UTF name and an int score. saveScore reloads the table, finds where the new
 * score goes, shifts lower entries down so the last one drops off, and rewrites the record. The
 * table lives in static arrays shared by all instances.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local top scores, best first, kept in the phone's record store; an
 * empty place has a null name.
 */

public final class ScoreStore {

	public static int[] scores = new int[10];

	public static String[] names = new String[10];

	public ScoreStore(final MainMenuCanvas menu) {
	}

	public final void loadScores() {
		scores = new int[10];
		names = new String[10];
		try {
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(store.getRecord(1)));
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void saveScore(final String name, final int score) {
		loadScores();
		int place = 0;
		// A new score goes below any equal score; with 500, 300, 300 stored, a new 300 lands in
		// place 3.
		while ((place < names.length) && (names[place] != null)
				&& (scores[place] >= score)) {
			place++;
		}
		// The table is full and has no lower score, so nothing is written.
		if (place == names.length) {
			return;
		}
		for (int i = names.length - 1; i > place; i--) {
			names[i] = names[i - 1];
			scores[i] = scores[i - 1];
		}
		names[place] = name;
		scores[place] = score;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			int count = 0;
			while ((count < names.length) && (names[count] != null)) {
				count++;
			}
			out.writeInt(count);
			for (int i = 0; i < count; i++) {
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("scores", true);
			// The first record added gets id 1, which is the record that loadScores reads.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
