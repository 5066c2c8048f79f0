/*
 * Calls GameCanvas's hand ranking and settlement directly, without the emulator, on three-card
 * hands built from rank and suit numbers. handValue must rank high card, pair, flush, straight,
 * three of a kind and straight flush in that order, with ranks breaking ties. payout(player,
 * dealer, ante, pair, play) gives the chips returned.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest {

	// rank 2..14 (ace), suit 0..3
	static int card(int rank, int suit) {
		// Ranks 2 to 14 of suit 0 give 1 to 13, and each suit adds 13, so card(14, 3) is 52.
		return suit * 13 + rank - 1;
	}

	static int hand(int r1, int s1, int r2, int s2, int r3, int s3) {
		return GameCanvas.handValue(new int[] { card(r1, s1), card(r2, s2), card(r3, s3) });
	}

	@Test
	public void handsOrderHighCardPairFlushStraightTripsStraightFlush() {
		// Each hand must beat the one before it; as a straight, A-2-3 ranks below 2-3-4.
		int[] rising = {
				hand(2, 0, 3, 1, 5, 2),
				hand(11, 0, 9, 1, 7, 2),
				hand(12, 0, 3, 1, 2, 2),
				hand(13, 0, 14, 1, 2, 2),
				hand(14, 0, 13, 1, 11, 2),
				hand(2, 0, 2, 1, 14, 2),
				hand(3, 0, 2, 1, 3, 2),
				hand(3, 0, 4, 1, 3, 2),
				hand(2, 3, 3, 3, 5, 3),
				hand(14, 0, 2, 1, 3, 2),
				hand(2, 0, 3, 1, 4, 2),
				hand(12, 0, 13, 1, 14, 2),
				hand(2, 0, 2, 1, 2, 2),
				hand(14, 0, 14, 1, 14, 2),
				hand(3, 1, 14, 1, 2, 1),
				hand(12, 1, 14, 1, 13, 1) };
		for (int i = 1; i < rising.length; i++) {
			assertTrue("hand " + i, rising[i] > rising[i - 1]);
		}
		// Card order and suits leave a non-flush value unchanged.
		assertEquals(hand(9, 0, 5, 1, 12, 2), hand(12, 3, 9, 2, 5, 0));
		// Queen high, the least the dealer needs to qualify, is reached by Q-3-2 but not by
		// J-10-8.
		assertTrue(hand(12, 0, 3, 1, 2, 2) >= GameCanvas.QUEEN_HIGH);
		assertTrue(hand(11, 0, 10, 1, 8, 2) < GameCanvas.QUEEN_HIGH);
	}

	@Test
	public void settlementPaysAnteAndPlayByTheDealersHand() {
		// With king high, ante 10 and pair 5: a fold returns 0; an unqualified dealer returns 30
		// (Ante paid, Play returned); a win returns 40, a loss 0 and a tie 20; the Pair bet is
		// lost in every case.
		int player = hand(13, 0, 9, 1, 4, 2);
		assertEquals("fold", 0, GameCanvas.payout(player, hand(10, 0, 8, 1, 2, 2), 10, 5, 0));
		assertEquals("not qualified", 30, GameCanvas.payout(player, hand(11, 0, 8, 1, 2, 2), 10, 5, 10));
		assertEquals("win", 40, GameCanvas.payout(player, hand(12, 0, 8, 1, 2, 2), 10, 5, 10));
		assertEquals("loss", 0, GameCanvas.payout(player, hand(14, 0, 8, 1, 2, 2), 10, 5, 10));
		assertEquals("push", 20, GameCanvas.payout(player, hand(13, 3, 9, 3, 4, 1), 10, 5, 10));
	}

	@Test
	public void anteAndPairBonusesArePaidWhateverTheDealerHolds() {
		// Three aces beat every player hand but the last, so with 10 on each bet only the bonuses
		// come back.
		int dealer = hand(14, 0, 14, 1, 14, 2);
		assertEquals("high card", 0, GameCanvas.payout(hand(13, 0, 9, 1, 4, 2), dealer, 10, 10, 10));
		assertEquals("pair", 20, GameCanvas.payout(hand(9, 0, 9, 1, 4, 2), dealer, 10, 10, 10));
		assertEquals("flush", 50, GameCanvas.payout(hand(13, 2, 9, 2, 4, 2), dealer, 10, 10, 10));
		assertEquals("straight", 80, GameCanvas.payout(hand(5, 0, 6, 1, 7, 2), dealer, 10, 10, 10));
		assertEquals("three of a kind", 350, GameCanvas.payout(hand(9, 0, 9, 1, 9, 2), dealer, 10, 10, 10));
		assertEquals("straight flush", 460, GameCanvas.payout(hand(5, 3, 6, 3, 7, 3), hand(12, 0, 13, 0, 14, 0), 10, 10, 10));
	}
}
