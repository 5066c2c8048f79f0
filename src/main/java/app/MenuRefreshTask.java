/*
 * Timer task that calls onTick on its MainMenuCanvas each time it runs.
 */
package app;

import java.util.TimerTask;

final class MenuRefreshTask extends TimerTask {

	private MainMenuCanvas canvas;

	public MenuRefreshTask(final MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		this.canvas.onTick();
	}
}
