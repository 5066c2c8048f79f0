/*
 * Runs one table of Three Card Poker on a full-screen canvas. Money is plain ints: bet, deal and
 * settle move it between cash and the Ante, Pair and Play spots, and paint only reads that state.
 * A hand goes bet, then deal, then settle through Play or Fold, and the dealt flag decides which
 * taps count. handValue packs a hand into one int so hands compare with plain < and >, and payout
 * turns two such values and the bets into the money returned. The soft keys open a quit prompt,
 * and either quitting or running out of chips passes the cash to the score form.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The 3 Card Casino table: Three Card Poker against the dealer. Chips go on
 * Ante and Pair Bonus, Deal shows the hands, Play or Fold settles them; the
 * game ends in the score form with the cash in hand as the score.
 */

public final class GameCanvas extends Canvas {

	/**
	 * Chip values indexed by the chip selector; index 0 is never selected, so chip runs 1..5 and
	 * CHIP_VALUES[1] is the smallest chip.
	 */
	static final int[] CHIP_VALUES = { 0, 5, 10, 25, 50, 100 };

	// paid to 1 by hand category: high card, pair, flush, straight, three of a kind, straight flush
	static final int[] ANTE_BONUS = { 0, 0, 0, 1, 4, 5 };

	/**
	 * Pair bonus odds to 1 by the same categories; payout adds the stake back, and a high card
	 * (category 0) loses the bet.
	 */
	static final int[] PAIR_BONUS = { 0, 1, 4, 6, 30, 40 };

	// the lowest dealer hand that qualifies
	static final int QUEEN_HIGH = 12 << 8;

	private static final int DEALER_Y = 50;

	private static final int PLAYER_Y = 112;

	private static final int SPOT_Y = 171;

	private static final int RESULT_Y = 215;

	private static final int CHIP_Y = 247;

	private static final int BUTTON_Y = 277;

	MainMenuCanvas mainMenu;

	private ScoreSubmitForm scoreForm;

	private Timer timer;

	private Random random = new Random();

	private boolean unsupported = false;

	/**
	 * Money not on the table: each bet is taken out of cash when placed and only comes back
	 * through payout or a quit before dealing.
	 */
	int cash = 0;

	int ante = 0;

	int pair = 0;

	int play = 0;

	private int chip = 1;

	// true from Deal until Play or Fold
	boolean dealt = false;

	private boolean quitAsked = false;

	/**
	 * Card numbers 1..52 from the last deal; null until the first deal, and kept after settle so
	 * the finished hand stays on screen.
	 */
	int[] playerCards;

	int[] dealerCards;

	/**
	 * Outcome of the last settled hand, drawn while not dealt; a null face means no hand has been
	 * settled yet.
	 */
	private Image result;

	private Image face;

	private boolean anteBonusWon = false;

	public GameCanvas(final MainMenuCanvas mainMenu) {
		this.mainMenu = mainMenu;
		setFullScreenMode(true);
		this.scoreForm = new ScoreSubmitForm(this);
	}

	public final void reset() {
		this.cash = 1000;
		this.ante = 0;
		this.pair = 0;
		this.play = 0;
		this.chip = 1;
		this.dealt = false;
		this.quitAsked = false;
		this.playerCards = null;
		this.dealerCards = null;
		this.result = null;
		this.face = null;
		this.anteBonusWon = false;
	}

	public final void begin() {
		if (this.timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new RepaintTask(this), 100, 1000);
		}
	}

	public final void stop() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	// card 1..52: thirteen to a suit, 2 to ace; ace is 14
	private static int rankOf(final int card) {
		// For example, card 1 is rank 2, card 13 is the ace (14) and card 14 is the 2 of the next
		// suit; the suit is (card - 1) / 13.
		return (card - 1) % 13 + 2;
	}

	/**
	 * Orders three-card hands: the category (0 high card, 1 pair, 2 flush,
	 * 3 straight, 4 three of a kind, 5 straight flush) in bits 12 up, then
	 * the ranks that break ties, high first (a pair before its kicker).
	 */
	static int handValue(final int[] hand) {
		int a = rankOf(hand[0]);
		int b = rankOf(hand[1]);
		int c = rankOf(hand[2]);
		int t;
		// Three compare-swaps sort the ranks so that a >= b >= c.
		if (a < b) { t = a; a = b; b = t; }
		if (b < c) { t = b; b = c; c = t; }
		if (a < b) { t = a; a = b; b = t; }
		boolean flush = ((hand[0] - 1) / 13 == (hand[1] - 1) / 13)
				&& ((hand[1] - 1) / 13 == (hand[2] - 1) / 13);
		// Ace-2-3 is scored as 3-2-1 so the straight test sees it and it ranks below 2-3-4.
		if ((a == 14) && (b == 3) && (c == 2)) {
			a = 3;
			b = 2;
			c = 1;
		}
		boolean straight = (a == b + 1) && (b == c + 1);
		int category = 0;
		if (straight && flush) {
			category = 5;
		} else if (a == c) {
			category = 4;
		} else if (straight) {
			category = 3;
		} else if (flush) {
			category = 2;
		} else if (a == b) {
			category = 1;
		} else if (b == c) {
			category = 1;
			c = a;
			a = b;
		}
		// Each rank fits in four bits (at most 14), so a higher category outweighs any ranks;
		// K,K,4 gives 0x1DD4, which beats 0x1559.
		return (category << 12) | (a << 8) | (b << 4) | c;
	}

	// what goes back to the cash, stakes included; no Play bet is a fold
	static int payout(final int player, final int dealer, final int ante,
			final int pair, final int play) {
		// A fold loses both the ante and the pair bet, even when the hand holds a pair or better.
		if (play == 0) {
			return 0;
		}
		int category = player >> 12;
		// The ante bonus is paid whether or not the dealer qualifies or wins.
		int back = ante * ANTE_BONUS[category];
		if (category > 0) {
			back += pair * (1 + PAIR_BONUS[category]);
		}
		// A dealer below queen high, such as 0xB95 (jack high), does not qualify: the ante pays 1
		// to 1 and the play bet is returned; any pair or better is far above 0xC00.
		if (dealer < QUEEN_HIGH) {
			back += 2 * ante + play;
		} else if (player > dealer) {
			back += 2 * (ante + play);
		} else if (player == dealer) {
			back += ante + play;
		}
		return back;
	}

	private void bet(final boolean onAnte) {
		// If cash cannot cover the selected chip, the tap does nothing.
		int value = CHIP_VALUES[this.chip];
		if (this.cash >= value) {
			this.cash -= value;
			if (onAnte) {
				this.ante += value;
			} else {
				this.pair += value;
			}
		}
	}

	private void deal() {
		// The ante must be placed, and cash must still cover a Play bet equal to it, because
		// settle takes that bet with no further check.
		if ((this.ante == 0) || (this.cash < this.ante)) {
			return;
		}
		int[] deck = new int[52];
		for (int i = 0; i < 52; i++) {
			deck[i] = i + 1;
		}
		// Fisher-Yates shuffle; only the first six cards are used.
		for (int i = 51; i > 0; i--) {
			int j = this.random.nextInt(i + 1);
			int t = deck[i];
			deck[i] = deck[j];
			deck[j] = t;
		}
		this.playerCards = new int[] { deck[0], deck[1], deck[2] };
		this.dealerCards = new int[] { deck[3], deck[4], deck[5] };
		this.result = null;
		this.dealt = true;
	}

	private void settle(final boolean played) {
		if (played) {
			this.play = this.ante;
			this.cash -= this.play;
		}
		int p = handValue(this.playerCards);
		int d = handValue(this.dealerCards);
		int stake = this.ante + this.pair + this.play;
		int back = payout(p, d, this.ante, this.pair, this.play);
		this.cash += back;
		// The ante bonus shows only for a played straight or better.
		this.anteBonusWon = played && (ANTE_BONUS[p >> 12] > 0);
		if (played) {
			// The images compare the money back with all the money put into this hand; an exact
			// push shows no result and a happy face.
			this.result = (back > stake) ? GameImages.wonImage
					: (back < stake) ? GameImages.lostImage : null;
			this.face = (back >= stake) ? GameImages.happyImage : GameImages.cryImage;
		} else {
			// On a fold the images show what playing would have done: a bad fold if the dealer
			// missed or the player was ahead, a good fold if behind, and none on a tie.
			boolean wouldWin = (d < QUEEN_HIGH) || (p > d);
			this.result = wouldWin ? GameImages.badFoldImage
					: (p < d) ? GameImages.gudFoldImage : null;
			this.face = wouldWin ? GameImages.cryImage : GameImages.happyImage;
		}
		System.out.println("Hand: player " + Integer.toHexString(p) + " dealer "
				+ Integer.toHexString(d) + " stake " + stake + " back " + back);
		this.ante = 0;
		this.pair = 0;
		this.play = 0;
		this.dealt = false;
		// Below the smallest chip no bet can be placed, so the game ends with this cash as the
		// score.
		if (this.cash < CHIP_VALUES[1]) {
			this.scoreForm.show(this.cash);
		}
	}

	private void quit() {
		// Bets not yet dealt go back to cash before scoring; once the cards are dealt, the ante
		// and pair stay lost.
		if (!this.dealt) {
			this.cash += this.ante + this.pair;
			this.ante = 0;
			this.pair = 0;
		}
		this.quitAsked = false;
		this.scoreForm.show(this.cash);
	}

	private static void draw(final Graphics g, final Image image, final int x,
			final int y) {
		g.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Hit box of an image drawn centred at (cx, cy) by draw, so taps match what is on screen.
	 */
	private static boolean hit(final Image image, final int cx, final int cy,
			final int x, final int y) {
		return (Math.abs(x - cx) <= image.getWidth() / 2)
				&& (Math.abs(y - cy) <= image.getHeight() / 2);
	}

	private void drawSpot(final Graphics g, final Image spot, final int x,
			final int amount) {
		draw(g, spot, x, SPOT_Y);
		if (amount > 0) {
			draw(g, GameImages.chipsStack, x, SPOT_Y);
			g.drawString("$" + amount, x, SPOT_Y + spot.getHeight() / 2,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	private static Image rankImage(final int[] hand) {
		Image[] ranks = { GameImages.highCardRank, GameImages.pairRank,
				GameImages.flushRank, GameImages.straightRank,
				GameImages.threeKindRank, GameImages.straightFlushRank };
		return ranks[handValue(hand) >> 12];
	}

	protected final void paint(final Graphics g) {
		if (unsupported) {
			g.setFont(AppConstants.boldFont);
			g.setColor(0x0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0xffffff);
			g.drawString("Not supported in this mode", this.getWidth() / 2,
					this.getHeight() / 2 - AppConstants.boldFont.getHeight(), Graphics.TOP
							| Graphics.HCENTER);
			g.drawString("Please turn into Normal mode", this.getWidth() / 2,
					this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		int cx = getWidth() / 2;
		g.setColor(0x096328);
		g.fillRect(0, 0, getWidth(), getHeight());
		draw(g, GameImages.gameBackground, cx, getHeight() / 2);
		draw(g, GameImages.amountImage, cx, 10);
		g.setFont(AppConstants.boldFont);
		g.setColor(0xffffff);
		g.drawString("Cash: $" + this.cash, cx, 10 - AppConstants.boldFont.getHeight() / 2,
				Graphics.TOP | Graphics.HCENTER);

		if (this.playerCards != null) {
			g.drawImage(GameImages.dealerImage, 4, DEALER_Y - 20, Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < 3; i++) {
				Image card = GameImages.cardImages[this.playerCards[i]];
				draw(g, card, cx - 20 + 45 * i, PLAYER_Y);
				// While the hand is open, the dealer's cards are covered by filled boxes; after
				// settle they are shown along with both rank labels.
				if (this.dealt) {
					g.setColor(0x3090c7);
					g.fillRect(cx - 20 + 45 * i - card.getWidth() / 2,
							DEALER_Y - card.getHeight() / 2, card.getWidth(), card.getHeight());
				} else {
					draw(g, GameImages.cardImages[this.dealerCards[i]], cx - 20 + 45 * i, DEALER_Y);
				}
			}
			if (!this.dealt) {
				g.drawImage(rankImage(this.dealerCards), 4, DEALER_Y, Graphics.TOP | Graphics.LEFT);
				g.drawImage(rankImage(this.playerCards), 4, PLAYER_Y, Graphics.TOP | Graphics.LEFT);
			}
		}

		g.setFont(AppConstants.smallFont);
		g.setColor(0xffffff);
		drawSpot(g, GameImages.pairImage, cx - 75, this.pair);
		drawSpot(g, GameImages.anteImage, cx, this.ante);
		drawSpot(g, GameImages.playImage, cx + 75, this.play);

		if (this.dealt) {
			draw(g, GameImages.thinkImage, cx - 90, RESULT_Y);
		} else if (this.face != null) {
			draw(g, this.face, cx - 90, RESULT_Y);
			if (this.result != null) {
				draw(g, this.result, cx, RESULT_Y);
			}
			if (this.anteBonusWon) {
				draw(g, GameImages.anteBonusWinImage, cx + 85, RESULT_Y);
			}
		}

		draw(g, GameImages.baseImage, cx, CHIP_Y);
		// Chips sit 40 px apart around the centre: offsets -80, -40, 0, 40 and 80 for i = 1..5.
		for (int i = 1; i <= 5; i++) {
			draw(g, (i == this.chip) ? GameImages.chipSelectedImages[i]
					: GameImages.chipImages[i], cx + 40 * (i - 3), CHIP_Y);
		}
		if (this.dealt) {
			draw(g, GameImages.playButton, cx - 60, BUTTON_Y);
			draw(g, GameImages.foldImage, cx + 60, BUTTON_Y);
		} else {
			draw(g, GameImages.dealImage, cx, BUTTON_Y);
		}

		if (this.quitAsked) {
			draw(g, GameImages.transImage, cx, getHeight() / 2);
			draw(g, GameImages.gameMenuImage, cx, getHeight() / 2);
			g.setFont(AppConstants.boldFont);
			g.drawString("Do you want to quit game", cx, getHeight() / 2,
					Graphics.BASELINE | Graphics.HCENTER);
		}

		int barHeight = GameImages.lskImage.getHeight();
		// Two halves of the soft-key bar meet at the centre; the left half holds Yes and the right
		// half holds No or Back.
		g.drawImage(GameImages.lskImage, cx, getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(GameImages.lskImage, cx, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
		if (this.quitAsked) {
			draw(g, GameImages.yesButton, cx - GameImages.lskImage.getWidth() / 2, getHeight() - barHeight / 2);
			draw(g, GameImages.noButton, cx + GameImages.lskImage.getWidth() / 2, getHeight() - barHeight / 2);
		} else {
			draw(g, GameImages.backButton, cx + GameImages.lskImage.getWidth() / 2, getHeight() - barHeight / 2);
		}
	}

	protected final void sizeChanged(int w, int h) {
		// The table is drawn only when the width is 240 or the height is 400.
		unsupported = !((w == 240) || (h == 400));
	}

	protected final void pointerReleased(final int x, final int y) {
		int cx = getWidth() / 2;
		// Taps on the bottom bar act as soft keys: the left half sends -6 and the right half sends
		// -7.
		if (y > getHeight() - GameImages.lskImage.getHeight()) {
			keyPressed((x < cx) ? -6 : -7);
			return;
		}
		if (this.quitAsked) {
			return;
		}
		// During a hand only Play and Fold respond; chips, bet spots and Deal respond only between
		// hands.
		if (this.dealt) {
			if (hit(GameImages.playButton, cx - 60, BUTTON_Y, x, y)) {
				settle(true);
			} else if (hit(GameImages.foldImage, cx + 60, BUTTON_Y, x, y)) {
				settle(false);
			}
		} else {
			for (int i = 1; i <= 5; i++) {
				if (hit(GameImages.chipImages[i], cx + 40 * (i - 3), CHIP_Y, x, y)) {
					this.chip = i;
				}
			}
			if (hit(GameImages.anteImage, cx, SPOT_Y, x, y)) {
				bet(true);
			} else if (hit(GameImages.pairImage, cx - 75, SPOT_Y, x, y)) {
				bet(false);
			} else if (hit(GameImages.dealImage, cx, BUTTON_Y, x, y)) {
				deal();
			}
		}
		repaint();
	}

	public final void keyPressed(final int keyCode) {
		// The right soft key opens or closes the quit prompt; the left key quits only while the
		// prompt is open.
		if (keyCode == -7) {
			this.quitAsked = !this.quitAsked;
		} else if ((keyCode == -6) && this.quitAsked) {
			quit();
		}
		repaint();
	}

}
