package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * The game: shows a loading screen with the gauge that the canvas advances eight times, then
 * builds the table and starts the betting round with the bank it was given.
 */
public class CasinoWar implements Runnable {
	public static int lastBank; // счет, сохраненный столом

	public int bank;
	public Display display;

	private Gauge gauge = new Gauge("Loading...", false, 8, 0);
	private CasinoWarCanvas canvas;

	public CasinoWar(int bank, Display display) {
		this.bank = bank;
		this.display = display;

		Form loading = new Form("Casino War");
		loading.append(gauge);
		display.setCurrent(loading);
		new Thread(this).start();
	}

	public void run() {
		canvas = new CasinoWarCanvas(this, gauge);
		canvas.init(bank);
	}

	/**
	 * Makes the table the current screen and takes the bank the table saved in lastBank, so the
	 * bank handed back to the launcher is the one the player has now.
	 */
	public void display() {
		bank = lastBank;
		display.setCurrent(canvas);
	}
}
