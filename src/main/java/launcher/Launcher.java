/*
 * Shows a menu of the games titled with the bank, opens Casino War on select and ends the suite on
 * any other command. Launch keeps the bank and display in static fields, so any code can show the
 * menu again by calling it with a new bank.
 */
package launcher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.CasinoWar;
import unnamed.CasinoWarCanvas;

/**
 * The suite's MIDlet: a menu of the games, titled with the bank, which each game hands back here
 * when the player leaves it.
 */
public class Launcher extends MIDlet implements CommandListener {
	/**
	 * Set in startApp before launch runs, because launch makes it the menu's listener; without it
	 * the menu's commands would do nothing.
	 */
	private static Launcher midlet;
	private static int bank;
	private static Display display;

	public void startApp() {
		midlet = this;
		// The suite starts with a bank of 500, as LauncherTest's first test expects.
		launch(500, Display.getDisplay(this));
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		CasinoWarCanvas.sound.release(unconditional);
	}

	public static void launch(int bank, Display display) {
		Launcher.bank = bank;
		Launcher.display = display;

		List menu = new List("Bank: " + bank, List.IMPLICIT);
		menu.append("Casino War", null);
		menu.addCommand(new Command("Exit", Command.EXIT, 1));
		menu.setCommandListener(midlet);
		display.setCurrent(menu);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == List.SELECT_COMMAND) {
			new CasinoWar(bank, display);
		} else {
			destroyApp(true);
			notifyDestroyed();
		}
	}
}
