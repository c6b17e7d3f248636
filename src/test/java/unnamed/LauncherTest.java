/*
 * Drives the suite through Suite's shared headless emulator, checking the menu title, the bank
 * carried into the table and back, and the exit. The tests are sorted by name because they share
 * one running MIDlet: d_ needs the menu that c_ returns to, and it must run last because it ends
 * the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Suite.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import launcher.Launcher;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The suite's own jobs, in the order a player meets them: start, open, leave, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherTest {
	@Test
	public void a_startShowsMenuWithStartingBank() throws Exception {
		display();
		List menu = (List) current(List.class);
		assertEquals("Bank: 500", menu.getTitle());
		assertEquals("Casino War", menu.getString(0));
	}

	@Test
	public void b_openingCasinoWarShowsBettingTableWithThatBank() throws Exception {
		// The bank passes through CasinoWar into the canvas's chips, and state 1 is the betting
		// round that open waits for.
		CasinoWarCanvas table = open(500);
		assertEquals(500, table.chips);
		assertEquals(1, get(table, "gameState"));
	}

	@Test
	public void c_leavingTheTableShowsMenuWithBankNow() throws Exception {
		CasinoWarCanvas table = open(500);
		// Option 1 puts 2 chips on the main bet, and the cards 2 then 5 win it, so 500 becomes
		// 502.
		cards(table, 2, 5);
		select(table, 1);
		select(table, 4);
		assertEquals(502, table.chips);
		// Star leaves the table, and the menu comes back titled with the bank the table ended
		// with.
		press(table, STAR);
		assertEquals("Bank: 502", current(List.class).getTitle());
	}

	@Test
	public void d_exitEndsTheSuiteAndReleasesSound() throws Exception {
		Launcher launcher = (Launcher) MIDletBridge.getCurrentMIDlet();
		launcher.commandAction(new Command("Exit", Command.EXIT, 1), current(List.class));
		// Releasing the sound empties both player slots.
		assertNull(CasinoWarCanvas.sound.players[0]);
		assertNull(CasinoWarCanvas.sound.players[1]);
		assertNotSame(launcher, MIDletBridge.getCurrentMIDlet());
	}
}
