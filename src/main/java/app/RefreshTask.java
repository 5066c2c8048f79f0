package app;

import java.util.TimerTask;

final class RefreshTask extends TimerTask 
{
	private ScoreCanvas canvas;
	
	public RefreshTask(ScoreCanvas canvas, ScoreCanvas canvas2) 
	{
		this.canvas = canvas2;
	}

	public final void run() 
	{
		canvas.tick();
	}
}
