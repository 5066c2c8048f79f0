/*
 * A TimerTask that calls ScoreCanvas.tick on each run, so the canvas repaints at the timer's rate.
 */
package app;

import java.util.TimerTask;

final class RefreshTask extends TimerTask 
{
	private ScoreCanvas canvas;
	
	public RefreshTask(ScoreCanvas canvas) 
	{
		this.canvas = canvas;
	}

	public final void run() 
	{
		canvas.tick();
	}
}
