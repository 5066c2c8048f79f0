/*
 * Timer task that asks its canvas to repaint each time it runs.
 */
package app;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class RepaintTask extends TimerTask {

	private Canvas canvas;

	public RepaintTask(final Canvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		this.canvas.repaint();
	}
}
