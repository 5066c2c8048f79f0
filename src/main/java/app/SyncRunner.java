/*
 * Lets a thread submit one form's score.
 */
package app;

final class SyncRunner implements Runnable {

	
		private ScoreSubmitForm form;
		SyncRunner(ScoreSubmitForm form) {
			this.form = form;
		}
		public final void run() {
			// Locks only this runner, so separate runners are not serialized against each other.
			synchronized (this) {
				ScoreSubmitForm.submitScore(form);
			}
		}
}
