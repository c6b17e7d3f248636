package unnamed;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import launcher.Launcher;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the suite in MicroEmulator with no window, once a JVM, and drives it as a player. */
public class Suite {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, STAR = Canvas.KEY_STAR;

	private static Display display;

	public static Display display() throws Exception {
		if (display == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "launcher.Launcher" });
			for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++) {
				Thread.sleep(50);
			}
			display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
			current(List.class);
		}
		return display;
	}

	/** Waits for a screen of the given class and returns it. */
	public static Displayable current(Class<?> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			Displayable d = display.getCurrent();
			if (type.isInstance(d)) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " on screen: " + display.getCurrent());
	}

	/** Shows the launcher menu with this bank and opens Casino War from it, as the player does. */
	public static CasinoWarCanvas open(int bank) throws Exception {
		Launcher.launch(bank, display());
		List menu = (List) current(List.class);
		((Launcher) MIDletBridge.getCurrentMIDlet()).commandAction(List.SELECT_COMMAND, menu);
		CasinoWarCanvas table = (CasinoWarCanvas) current(CasinoWarCanvas.class);
		for (int i = 0; i < 100 && get(table, "gameState") != 1; i++) {
			Thread.sleep(50);
		}
		return table;
	}

	public static void press(CasinoWarCanvas table, int... keys) {
		for (int key : keys) {
			table.keyPressed(key);
		}
	}

	/** Puts the selection on this option and presses select on it. */
	public static void select(CasinoWarCanvas table, int option) throws Exception {
		set(table, "selectedOption", option);
		press(table, SELECT);
	}

	/** Deals these card indexes (1..52) next, in order. */
	public static void cards(CasinoWarCanvas table, final int... next) throws Exception {
		set(table, "random", new Random() {
			int i;

			public int nextInt() {
				return next[i++] - 1;
			}
		});
	}

	public static int get(Object o, String name) throws Exception {
		return ((Integer) field(name).get(o)).intValue();
	}

	public static void set(Object o, String name, Object value) throws Exception {
		field(name).set(o, value);
	}

	private static Field field(String name) throws Exception {
		Field f = CasinoWarCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
