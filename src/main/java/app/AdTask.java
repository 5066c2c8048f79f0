package app;

final class AdTask implements Runnable {

		private ScoreCanvas canvas;
		private String url;
		AdTask(ScoreCanvas canvas, String url) {
			this.canvas = canvas;
			this.url = url;
		}
		public final void run() {
			synchronized (this) {
				ScoreCanvas.handleScoreResponse(canvas, url);
			}
		}
}
