/*
 * Runnable that passes its canvas and URL to ScoreCanvas.handleScoreResponse while holding its own
 * lock.
 */
package app;

final class ScoreFetchTask implements Runnable {

		private ScoreCanvas canvas;
		private String url;
		ScoreFetchTask(ScoreCanvas canvas, String url) {
			this.canvas = canvas;
			this.url = url;
		}
		public final void run() {
			synchronized (this) {
				ScoreCanvas.handleScoreResponse(canvas, url);
			}
		}
}
