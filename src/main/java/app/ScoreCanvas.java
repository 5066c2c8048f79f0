/*
 * Shows a score table with four tabs: locally stored scores (mode 0) and today, month and year top
 * scores from a web service. The left soft key opens a tab menu drawn by mainMenu.renderer.
 * Choosing an item calls loadScores; for remote tabs it sets loading and starts a thread running
 * ScoreFetchTask with the request URL. handleScoreResponse fetches the URL and passes XML to
 * ScoreParser. While loading, paint shows an animation frame and keys are ignored, and
 * startTimer's Timer repaints about once a second.
 */
package app;

import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreCanvas extends Canvas 
{
	private MainMenuCanvas mainMenu;
	private HttpFetcher fetcher;
	private ScoreParser scoreParser;
	
	/**
	 * Indexes tabTitles and picks the data source: 0 reads ScoreStore, and 1 to 3 read
	 * ScoreParser's vectors.
	 */
	int mode = 0;
	
	private String[] tabTitles = {"Local Scores", "Today Top Scores", "Month Top Scores", "Year Top Scores",};
	
	private int frameIndex = 0;
	
	/**
	 * Static and written from the worker thread in handleScoreResponse as well as from the UI
	 * thread.
	 */
	public static boolean loading = false;
	
	private boolean menuVisible = false;
	
	private Timer timer;
	
	private int ticks = 0;
	
	public ScoreCanvas(MainMenuCanvas mainMenu) 
	{
		this.mainMenu = mainMenu;
		this.setFullScreenMode(true);
		fetcher = new HttpFetcher();
		scoreParser = new ScoreParser(this);
		
	}

	public final void paint(Graphics g) 
	{
		try
		{
			g.setFont(AppConstants.smallFont);			
			g.setColor(0x666666);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			
			if(GameImages.backgroundImage != null)
			{
				g.drawImage(GameImages.backgroundImage, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			}

			
			if(GameImages.transImage != null)
			{
				g.drawImage(GameImages.transImage, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				// The same overlay is drawn twice, stacking two layers over the background.
				g.drawImage(GameImages.transImage, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			}
			
			// The table starts two row heights down, below the title bar. For example, a 14-pixel
			// font gives rows of 16 and y = 32.
			int y = (AppConstants.smallFont.getHeight() + 2)  << 1;
			
			
			
			int rowHeight = AppConstants.smallFont.getHeight() + 2;

			
			// Three equal columns inside 2-pixel margins; width 240 gives columns 78 wide.
			int columnWidth = (this.getWidth() - 4) / 3;
			g.setColor(0x00ccff);

			if (!loading) 
			{
				
				int rows = 0;
				
				if (mode == 0) {
					rows = ScoreStore.scores.length;
				} else {
					// Remote tabs size the table by the number of parsed names.
					rows = ScoreParser.parsedNames.size();
				}

				// Draws rows + 2 horizontal lines: the top of the header, the line under it, and
				// one under each data row.
				for(int i = 0; i <= (1+rows); i++) 
				{
					g.drawLine(2, y + i*rowHeight, 2 + columnWidth*3, y + i*rowHeight);
				}


				for (int i = 0; i <= 3; i++) 
				{
					// (3+rows)*rowHeight equals y + (rows+1)*rowHeight because y is two row
					// heights, so the vertical lines end on the last horizontal line.
					g.drawLine(2 + (i*columnWidth), y, 2 + (i*columnWidth), (3+rows)*rowHeight);
				}

				try 
				{
					g.setFont(AppConstants.smallFont);					
					int i = mode;					
					
					String menuTitle = tabTitles[i];					
					int mx = 0;
					int my = 0;
					int mw = this.getWidth();
					int mh = AppConstants.boldBaseFont.getHeight() + 2;
					
					int width = this.getWidth();
					
					if(menuTitle.length() > 0) 
					{
						g.setFont(AppConstants.boldFont);
						
						g.setColor(0x096328);

						g.fillRect(mx, my, mw, mh);

						g.setColor(255, 255, 255);
						

						g.setFont(AppConstants.boldBaseFont);	
						g.setColor(0xFFFFFF);
						// Centres the title: x = width/2 - textWidth/2.
						g.drawString(menuTitle, width / 2 - (AppConstants.boldBaseFont.stringWidth(menuTitle))/2, 0, Graphics.TOP|Graphics.LEFT);
						
						g.setFont(AppConstants.smallFont);
						
					}
					
					g.setColor(0x333333);

					// Row 0 is the header; data row i shows entry i-1.
					for (i = 0; i <= rows; i++) 
					{
						if (i == 0) {
							g.drawString("Name", 2 + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
							g.drawString("Score", 2 + columnWidth + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
							g.drawString("Country", 2 + (columnWidth<<1) + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
						} else {
							if (mode == 0) {
								// Local rows with a null name are left blank. The country column
								// always shows "N/A".
								if ((ScoreStore.scores != null) && 
										(ScoreStore.names != null) &&
										(ScoreStore.names[i-1] != null)) {
									g.drawString(ScoreStore.names[i-1], 2 + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
									g.drawString("" + ScoreStore.scores[i-1], 2 + columnWidth + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
									g.drawString("N/A", 2 + (columnWidth<<1) + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
								}
							} else {
								try 
								{
									// Each row has its own try, so a score or country vector
									// shorter than parsedNames stops drawing only that row.
									if ((ScoreParser.parsedNames != null)&& (ScoreParser.parsedScores != null) && (ScoreParser.parsedCountries != null)) {
										g.drawString(ScoreParser.parsedNames.elementAt(i-1).toString(), 2 + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
										g.drawString(ScoreParser.parsedScores.elementAt(i-1).toString(), 2 + columnWidth + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
										g.drawString(ScoreParser.parsedCountries.elementAt(i-1).toString(), 2 + (columnWidth<<1) + columnWidth/2, y + i*rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// The tab menu is drawn over the table.
			if (menuVisible) {
				g.drawImage(GameImages.transImage, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				mainMenu.renderer.paint(g);
			}
			
			g.setClip(0, 0, this.getWidth(), this.getHeight());
			if (loading) 
			{
				// One frame advances per paint and wraps after index 9, so the animation speed
				// follows the repaint rate.
				if (frameIndex > 9) 
				{
					frameIndex = 0;
				}
				
				g.drawImage(GameImages.transImage, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(GameImages.animationImages[frameIndex], this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				
				frameIndex++;
			}

			if (!menuVisible) {
				// The options button is hidden while the menu is open. The back button is always
				// drawn.
				drawButtons(g, GameImages.optionsButton, GameImages.backButton);
			} else {
				drawButtons(g, null, GameImages.backButton);
			}

			
			g.setFont(AppConstants.smallFont);
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		}

	private void drawButtons(Graphics g, Image left, Image right) 
	{
			g.drawImage(GameImages.lskImage, this.getWidth()/2, this.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
		
			g.drawImage(GameImages.lskImage, this.getWidth()/2, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			
		
		if(left!=null && right!=null)
		{
			g.drawImage(left, this.getWidth()/2-GameImages.lskImage.getWidth()/2, this.getHeight()-GameImages.lskImage.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(right, this.getWidth()/2+GameImages.lskImage.getWidth()/2, this.getHeight()-GameImages.lskImage.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
		}
		else if(left==null && right!=null)
		{
			g.drawImage(right, this.getWidth()/2+GameImages.lskImage.getWidth()/2, this.getHeight()-GameImages.lskImage.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			
		}
		else if(left!=null && right==null)
		{
			g.drawImage(left, this.getWidth()/2-GameImages.lskImage.getWidth()/2, this.getHeight()-GameImages.lskImage.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			
		}
	}

	private void loadScores(int chosenTab) 
	{
		// Builds a date stamp from year, month and day. Calendar.MONTH is zero-based, hence the +1
		// below. Values are not zero-padded, so month index 2 and day 5 give "-3-5".
		Calendar cal = Calendar.getInstance();		
		System.out.println("Date: " + cal.getTime());

		long dd = cal.get(Calendar.DAY_OF_MONTH);
		long mm = cal.get(Calendar.MONTH);
		long yy = cal.get(Calendar.YEAR);

		mm = mm + 1;
	
		String timeStamp = yy+"-"+mm+"-"+dd;	
				
		System.out.println("dd: " + dd + " mm: " + mm + " yy: " + yy);

		// local scores
		if (chosenTab == 0) {
			// Tab 0 shows local scores at once with no request. Values other than 0 to 3 change
			// nothing.
			loading = false;
			mode = chosenTab;
			menuVisible = false;
		} else if (chosenTab == 1) {
			mode = chosenTab;
			loading = true;
			
			// The three remote URLs differ only in the sort value (day, month or year), and each
			// asks for 10 records.
			String url =
					"http://www.gameportal.example/misc/getscore.aspx?date="
							+ timeStamp + "&Pid=" + AppConstants.appId
							+ "&sort=day&totalRec=" + "10";
			
			
			System.out.println("URL: " + url);
			
			startRequest(url);
		} 
		else if (chosenTab == 2) 
		{
			mode = chosenTab;
			loading = true;
		
			String url =
					"http://www.gameportal.example/misc/getscore.aspx?date="
							+ timeStamp + "&Pid=" + AppConstants.appId
							+ "&sort=month&totalRec=" + "10";
			
			System.out.println("URL: " + url);
			
			startRequest(url);
		} 
		else if (chosenTab == 3) 
		{
			mode = chosenTab;
			loading = true;
			
			String url =
					"http://www.gameportal.example/misc/getscore.aspx?date="
							+ timeStamp + "&Pid=" + AppConstants.appId
							+ "&sort=year&totalRec=" + "10";
			
			
			System.out.println("URL: " + url);
			
			startRequest(url);
		}
	}

	private void startRequest(String url)
	{

		try 
		{
			
			// The fetch runs on its own thread, so paint keeps running and shows the loading
			// animation while the request blocks.
			ScoreFetchTask fetchTask =new ScoreFetchTask(ScoreCanvas.this,url);
		    Thread th= new Thread(fetchTask);
		    th.start();		  
			
		} 
		catch (Exception t)
		{
			System.out.println("Tinvokeapp: Exception Found = " + t);
			
		}

	}
	
	protected final void pointerPressed(int x, int y) 
	{
		if (menuVisible) 
			{
				// While the menu is open, presses are passed to the menu renderer.
				mainMenu.renderer.onPress(x, y);
			}

		repaint();
	}

	protected final void pointerReleased(int x, int y) 
	{
		// The bar halves map to -6 and -7. A release elsewhere while the menu is open loads the
		// renderer's chosen item.
		if(x>0 && x<this.getWidth()/2 && y>this.getHeight()-GameImages.lskImage.getHeight() && y<this.getHeight())
		{
			keyPressed(-6);
		}
		
		else if(x>this.getWidth()/2 && x<this.getWidth() && y>this.getHeight()-GameImages.lskImage.getHeight() && y<this.getHeight())
		{
			keyPressed(-7);
		} 
		else if (menuVisible) 
		{
			loadScores(mainMenu.renderer.chosenItem);
		}
		
		repaint();
	}
	public final void keyPressed(int key) 
	{
		// While loading, every key is ignored, but the canvas still repaints.
		if (!loading) 
		{
			switch (key) 
			{			
				case Canvas.KEY_NUM5:
				case -5: 
						{
							if (menuVisible) 
							{								
								loadScores(mainMenu.renderer.chosenItem);
							}
							break;
						}
				case -6:			
						{
							if (!menuVisible) 
							{				
							
							// Opens the score menu across the whole canvas. A second -6 while it
							// is open loads the chosen tab.
							mainMenu.renderer.setMenu(GameImages.scoreMenuImages,
								GameImages.menuBar1,
								GameImages.menuBar,0,this.getWidth(),0,this.getHeight());									
							
								menuVisible = true;
							}
							else if (menuVisible) 
							{
								loadScores(mainMenu.renderer.chosenItem);
							}		
							break;
						}
		
				case -7:
						{
							// With the menu closed, back resets to the local tab, stops the timer
							// and returns to the main menu. With the menu open, back only closes
							// it.
							if (!menuVisible) 
							{
							
								mode = 0;
						
								stopTimer();
							
								mainMenu.start();
							}
							else if (menuVisible) 
							{
								menuVisible = false;
							}
							break;
				}
			}
		}
		this.repaint();
	}
	
	
	public final void startTimer() 
	{
		// The Timer is created only once: 100 ms initial delay, then every 1000 ms. Repeat calls
		// do nothing until stopTimer.
		if (timer == null) 
		{
			timer = new Timer();
			timer.schedule(new RefreshTask(this), 100, 1000);
		}
	}

	public final void stopTimer() 
	{
		if (timer != null) 
		{
			timer.cancel();
			// A cancelled Timer cannot be rescheduled, so clearing the field lets startTimer build
			// a new one.
			timer = null;
		}
	}

	public final void tick() 
	{
		ticks++;
		this.repaint();
	}
	/**
	 * Runs on the fetch thread and blocks in fetch. A "<Root>" reply goes to the parser. Anything
	 * else, including "Nodata", resets to the local tab, clears loading and shows a 2-second error
	 * alert. The menu is closed either way.
	 */
	static void handleScoreResponse(ScoreCanvas canvas, String url)
	{
			    String response =canvas.fetcher.fetch(url.trim());
				System.out.println("Score Response: "+response);
				
				if (response.startsWith("<Root>")) 
								{
									canvas.scoreParser.parse(response);			
								}
				else
				{
						canvas.mode = 0;
						ScoreCanvas.loading = false;
						
						String message = "No record found. Please try again later";
						String title = "";
						Alert alt;
						try
						{
							alt = new Alert(title,message,null,AlertType.ERROR);
							alt.setTimeout(2000);
							canvas.mainMenu.splash.midlet.showScreen(alt);
						}catch(Exception e){e.printStackTrace();}
					
				}
									
									canvas.menuVisible = false;
						
	}
	
}
