/*
 * Plays the Casino War table through Suite, setting the selected option and the dealt cards
 * directly and reading the bets, chips and game state back by reflection. Each test opens a new
 * table with the bank it needs on the shared emulator. In the option numbers used here, 1 to 3
 * raise the main bet, 4 deals or rebets, 5 clears and 6 to 8 raise the side bet. Game state 1 is
 * betting and 2 is war.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Suite.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The table's jobs: moving, betting, dealing, war, surrender and running out of chips. */
public class TableTest {
	private CasinoWarCanvas table;

	/**
	 * The labels make a failure say which bet was wrong.
	 */
	private void assertBets(int main, int side) throws Exception {
		assertEquals("main bet", main, get(table, "mainBet"));
		assertEquals("side bet", side, get(table, "sideBet"));
	}

	@Test
	public void selectionStepsOverClearStopsAtEndsAndLocksInWar() throws Exception {
		table = open(500);
		// Right skips 5, the clear option, and stays on 8 at the end.
		int[] right = { 2, 3, 4, 6, 7, 8, 8 };
		for (int option : right) {
			press(table, RIGHT);
			assertEquals(option, get(table, "selectedOption"));
		}
		// Three lefts from 8 go 7, 6 and then 4, skipping 5 again, while down and up move between
		// 4 and 5.
		press(table, LEFT, LEFT, LEFT);
		assertEquals(4, get(table, "selectedOption"));
		press(table, DOWN);
		assertEquals(5, get(table, "selectedOption"));
		press(table, UP);
		assertEquals(4, get(table, "selectedOption"));

		select(table, 1);
		// Cards 2 and 15 tie, which starts war (state 2), and in war left and right leave the
		// selection on 4.
		cards(table, 2, 15);
		select(table, 4);
		assertEquals(2, get(table, "gameState"));
		press(table, RIGHT, LEFT);
		assertEquals(4, get(table, "selectedOption"));
	}

	@Test
	public void mainBetAddsUpToHundredWithinTheBank() throws Exception {
		table = open(500);
		// Two picks of option 3 and one of option 1 stop at 100, the cap on the main bet.
		select(table, 3);
		select(table, 3);
		select(table, 1);
		assertBets(100, 0);

		// With a bank of 6, options 2 and 3 add nothing because they would go over the bank, while
		// option 1's 2 chips fit.
		table = open(6);
		select(table, 2);
		select(table, 3);
		assertBets(0, 0);
		select(table, 1);
		assertBets(2, 0);
	}

	@Test
	public void sideBetAddsUpToHundredWithinTheBankLeftByTheMainBet() throws Exception {
		table = open(500);
		select(table, 8);
		select(table, 8);
		select(table, 6);
		assertBets(0, 100);

		// A bank of 12 with a main bet of 10 leaves 2, so options 7 and 8 add nothing and option 6
		// adds 2.
		table = open(12);
		select(table, 2);
		select(table, 7);
		select(table, 8);
		assertBets(10, 0);
		select(table, 6);
		assertBets(10, 2);
	}

	@Test
	public void clearTakesBothBetsBack() throws Exception {
		table = open(500);
		select(table, 2);
		select(table, 6);
		select(table, 5);
		assertBets(0, 0);
		// Once both bets are cleared the chips are back at 500.
		assertEquals(500, table.chips);
	}

	@Test
	public void dealPaysHigherSecondCardAndTakesLowerOneAndUnequalSideBet() throws Exception {
		table = open(500);
		select(table, 1);
		cards(table, 52, 1); // king of hearts, then the ace above it
		select(table, 4);
		assertEquals(502, table.chips);
		assertEquals(1, get(table, "gameState"));
		// After the deal both bets are cleared and the table returns to betting.
		assertBets(0, 0);

		select(table, 1);
		// From 502, losing the 2-chip main bet and the 2-chip side bet of option 6 leaves 498.
		select(table, 6);
		cards(table, 5, 2);
		select(table, 4);
		assertEquals(498, table.chips);
		assertBets(0, 0);
	}

	@Test
	public void rebetRestoresLastBetsWhenTheBankCoversThem() throws Exception {
		table = open(500);
		// On a new table option 4 puts 2 on the main bet instead of dealing.
		select(table, 4);
		assertBets(2, 0);

		// Clearing, betting 10 with option 2 and then winning on 2 then 5 turns 500 into 510.
		select(table, 5);
		select(table, 2);
		cards(table, 2, 5);
		select(table, 4);
		assertEquals(510, table.chips);
		select(table, 4);
		assertBets(10, 0);

		select(table, 5);
		// With 8 chips the last bet of 10 is not covered, so option 4 restores nothing.
		table.chips = 8;
		select(table, 4);
		assertBets(0, 0);
	}

	@Test
	public void tiePaysSideBetTenToOneAndWaitsInWarOnlyWithMainBet() throws Exception {
		table = open(500);
		select(table, 1);
		select(table, 6);
		// The tie pays the 2-chip side bet ten to one (500 + 20 = 520), and the main bet stays in
		// play for war.
		cards(table, 2, 15);
		select(table, 4);
		assertEquals(520, table.chips);
		assertEquals(2, get(table, "gameState"));
		assertBets(2, 0);

		// Without a main bet the same tie pays the side bet and goes straight back to betting.
		table = open(500);
		select(table, 6);
		cards(table, 2, 15);
		select(table, 4);
		assertEquals(520, table.chips);
		assertEquals(1, get(table, "gameState"));
	}

	@Test
	public void warLostCostsBetAndMatchWonPaysMatch() throws Exception {
		table = open(500);
		select(table, 2);
		// The select goes to war, and there the cards 5 then 3 lose, taking 20 from the bank with
		// a main bet of 10.
		cards(table, 2, 15, 5, 3);
		select(table, 4);
		press(table, SELECT);
		assertEquals(480, table.chips);
		assertEquals(1, get(table, "gameState"));

		select(table, 2);
		// The cards 3 then 5 win the war, so 480 becomes 490 and the bets are cleared.
		cards(table, 2, 15, 3, 5);
		select(table, 4);
		press(table, SELECT);
		assertEquals(490, table.chips);
		assertBets(0, 0);
	}

	@Test
	public void surrenderCostsHalfTheMainBet() throws Exception {
		table = open(500);
		select(table, 2);
		cards(table, 2, 15);
		select(table, 4);
		// Down moves the selection to option 5, and selecting it surrenders 5 of the 10 chips,
		// leaving 495.
		press(table, DOWN, SELECT);
		assertEquals(495, table.chips);
		assertEquals(1, get(table, "gameState"));
		assertBets(0, 0);
	}

	@Test
	public void outOfChipsShowsGameOverAndTakesNoBet() throws Exception {
		table = open(0);
		Image screen = Image.createImage(128, 116);
		table.paint(screen.getGraphics());
		// Painting with a bank of 0 sets resultCode to 1, and the pixel at (0, 50) shows the
		// table's green on this image.
		assertEquals(1, get(table, "resultCode"));
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 0, 50, 1, 1);
		assertEquals("table drawn on this paint's screen", 0x006000, pixel[0] & 0xFFFFFF);
		// With no chips, neither option 1 nor option 4 puts down a bet.
		select(table, 1);
		select(table, 4);
		assertBets(0, 0);
	}
}
