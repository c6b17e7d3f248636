/*
 * Runs a casino war hand on a fixed 128x116 canvas: the player stakes a main bet and a side bet on
 * a tie, the dealer and the player each draw one card, and a tie with a main bet leads to war or
 * surrender. The constructor loads the images and the rank table, and init resets the round and
 * sets gameState to 1. keyPressed drives the rest, calling dealRound during betting and playWar
 * from state 2. Both settle into chips and finish through init. paint reads the shared fields, and
 * most steps force a frame with repaint and serviceRepaints so that the sleeps between steps keep
 * each frame on screen.
 */
package unnamed;

import launcher.Launcher;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CasinoWarCanvas extends Canvas {
	private int CANVAS_WIDTH; // ширина экрана
	private int CANVAS_HEIGHT; // высота экрана

	/**
	 * Bets restored by option 4 when none are on the table. Each deal stores the bets it was made
	 * with; before the first deal they give 2 on the main bet and 0 on the side bet.
	 */
	private int savedBet = 2;
	private int savedSideBet = 0;
	private int lastKeyCode = 0;
	private int keyPressCount = 0;
	private int mainBet; // ставка
	private int sideBet;

	/**
	 * Copy of mainBet taken when the player chooses war. paint draws it on the side-bet spot,
	 * which dealRound has already emptied by then.
	 */
	private int warBet;
	/**
	 * Set to 1 by init while betting. It becomes 2 after a tie with a main bet, which turns FIRE
	 * into the war or surrender choice and locks LEFT and RIGHT.
	 */
	private int gameState; // состояние игры
	/**
	 * Cursor index into xPositions and yPositions. Options 1 to 3 add 2, 10 or 50 to the main bet,
	 * 4 deals, 5 clears the bets, and 6 to 8 add to the side bet. In state 2, option 4 goes to war
	 * and every other option surrenders.
	 */
	private int selectedOption = 1;

	private int chipStackY;
	private int chipStackX;
	private int pendingChips;

	private int cardIndex;

	private int cardValue;
	private int dealerHidden;
	/**
	 * Deck index from 1 to 52 into cardValues; 0 means no card and has rank 0.
	 */
	private int dealerCard;
	private int playerCard; // карты игрока

	private int dealerWarCard;
	private int playerWarCard;

	/**
	 * Card x positions. init parks them at 130, and paint draws the player and war cards only for
	 * x from 1 to 119.
	 */
	private int dealerCardX;
	private int playerCardX;
	private int dealerWarCardX;
	private int playerWarCardX;

	/**
	 * Face-down war slots, kept hidden at 130 by the same range check in paint until playWar moves
	 * them in.
	 */
	private int cardSlotX1;
	private int cardSlotX2;
	private int cardSlotX3;

	/**
	 * Top of the dealer row; player cards sit 30 px lower.
	 */
	private int cardY;
	/**
	 * Set to 100 on each betting FIRE. A step is accepted only while the bet is at most 100 minus
	 * the step, so neither bet can pass 100.
	 */
	private int maxBet; // максимальная ставка

	/**
	 * Amount drawn as a chip stack above the main spot while a loss or surrender is shown; it is
	 * zeroed before each init.
	 */
	private int payout;

	/**
	 * Not reduced when a bet is placed. The betting checks only keep main plus side within it, and
	 * dealRound, playWar or a surrender add or subtract the outcome at settlement.
	 */
	public int chips; // главный счет

	/**
	 * Chooses the banner: 0 after init, 1 when chips and both bets are all zero, 2 on a dealer win
	 * or surrender, 3 when the side bet wins, 4 on a tie awaiting war, 5 when the side bet is lost
	 * and 6 on a player win.
	 */
	private int resultCode; // итоги
	private int betChipX;
	private int betChipX2;
	private int betChipX3;
	private int betChipX4;
	private int betChipX5;
	private int betChipX6;
	private int betChipY;
	private int chipSelectY;
	private int tableOffsetX;

	private int tableOffsetY;

	private CasinoWar game; // главный класс

	private Random random = new Random();

	public Graphics graphics; // поверхность для рисовки

	private boolean dealing;

	private boolean graphicsPending; // незавершена ли графика
	public boolean soundEnabled;

	/**
	 * Static, so every canvas shares one pair of players; play(0) uses the MIDI track and play(1)
	 * the WAV.
	 */
	public static SoundPlayer sound = new SoundPlayer(2);

	private final long timeoutMs;

	/**
	 * Cursor anchors indexed by selectedOption. Entries 1 to 3 and 6 to 8 are also the chip-stack
	 * spots for the main and side bets.
	 */
	private static final int[] xPositions = { 0, 3, 14, 25, 45, 45, 88, 99, 110 };
	private static final int[] yPositions = { 0, 86, 96, 86, 86, 96, 86, 96, 86 };
	/**
	 * Rank for each deck index, in four 13-card blocks with the ace as 14. The constructor fills
	 * it, and index 0 stays 0.
	 */
	private static int[] cardValues = new int[53];
	/**
	 * Grid cell for each deck index, rewritten by drawCard on every draw.
	 */
	private static int[] cardDisplay = new int[53];
	/**
	 * Static images reloaded by each constructor call and used by every paint.
	 */
	private static Image backgroundImage;
	private static Image spritesImage;
	private static Image spadesImage;
	private static Image clubsImage;
	private static Image diamondsImage;
	private static Image heartsImage;

	public CasinoWarCanvas(CasinoWar game, Gauge gauge){
		timeoutMs = 300000L;

		// The gauge advances once here, once per image and once after the rank table, which makes
		// eight steps when all loads succeed.
		gauge.setValue(gauge.getValue()+1);

		try {
			backgroundImage = Image.createImage("/background.png");
			gauge.setValue(gauge.getValue()+1);
			spritesImage = Image.createImage("/graphics.png");
			gauge.setValue(gauge.getValue()+1);
			spadesImage = Image.createImage("/1.png");
			gauge.setValue(gauge.getValue()+1);
			clubsImage = Image.createImage("/2.png");
			gauge.setValue(gauge.getValue()+1);
			diamondsImage = Image.createImage("/3.png");
			gauge.setValue(gauge.getValue()+1);
			heartsImage = Image.createImage("/4.png");
			gauge.setValue(gauge.getValue()+1);

			cardValues[0] = 0;
			cardValue = 1;
			// One pass fills all four suits. At cardIndex 5, indices 5, 18, 31 and 44 get 5; at
			// cardIndex 1 they get 14, so the ace beats the king's 13.
			for (cardIndex = 1; cardIndex < 14; ++cardIndex) {
				// туз старше всех
				if (cardIndex == 1) {
					cardValue = 14;
				} else {
					cardValue = cardIndex;
				}
				cardValues[cardIndex] = cardValue;
				cardValues[cardIndex + 13] = cardValue;
				cardValues[cardIndex + 26] = cardValue;
				cardValues[cardIndex + 39] = cardValue;
			}
			gauge.setValue(gauge.getValue()+1);
		}catch (NullPointerException e){
			System.out.println(cardIndex);
		}catch (IOException e){

		}

		soundEnabled = true;
		this.game = game;
		graphicsPending = true;

		// Fixed logical size, not read from the device; every clip reset restores this rectangle.
		CANVAS_WIDTH = 128;
		CANVAS_HEIGHT = 116;

		setFullScreenMode(true);
	}

	public void init(int chipsValue){
		System.out.println("inside init()");
		chips = chipsValue;

		// Publishes the bank to CasinoWar.lastBank, the same field keyPressed writes before
		// leaving the game.
		CasinoWar.lastBank = chips;
		game.display();

		dealerHidden = 0;

		dealing = false;

		playerWarCard = 0;
		dealerWarCard = 0;
		playerCard = 0;
		dealerCard = 0;

		cardY = 22;

		cardSlotX3 = 130;
		cardSlotX2 = 130;
		cardSlotX1 = 130;

		playerWarCardX = 130;
		dealerWarCardX = 130;
		playerCardX = 130;
		dealerCardX = 130;

		warBet = 0;
		sideBet = 0;
		mainBet = 0;

		pendingChips = 0;

		chipStackX = 0;
		chipStackY = 0;

		chipSelectY = 3;

		betChipY = 91;
		betChipX = 3;

		betChipX3 = 12;
		betChipX5 = 21;

		betChipX6 = 91;
		betChipX4 = 91;
		betChipX2 = 91;
		tableOffsetX = 40;
		tableOffsetY = 20;

		// Returns to betting with no banner. selectedOption, payout and savedBet are kept, so
		// callers zero payout first.
		gameState = 1;

		resultCode = 0;

		System.out.println ("init() before setCurrent");
		// Forces the reset frame to paint before returning. The same repaint and serviceRepaints
		// pair follows each visible change.
		repaint();
		serviceRepaints();
		System.out.println("end init()");

	}

	/**
	 * Keeps the Graphics of the current paint; every draw, including drawChipStack, goes through
	 * this.graphics. Each clipped sprite draw is followed by a full-screen clip reset.
	 */
	public void paint(Graphics graphics) {
		System.out.println ("inside paint()");

		// Requests garbage collection when less than 300000 bytes are free, before drawing.
		if (Runtime.getRuntime().freeMemory() < 300000L) {
			System.gc();
		}

		// Kept so that drawChipStack, which takes no Graphics, can draw into the same frame.
		this.graphics = graphics;
		graphicsPending = false;
		this.graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		this.graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The betting and war states take the button labels from different sprite rows, and
		// options 4 and 5 switch source column while selected.
		if (gameState == 1) {
			this.graphics.setClip(62, 87, 15, 6);
			if (selectedOption == 4) {
				this.graphics.drawImage(spritesImage, 62, 57, Graphics.TOP | Graphics.LEFT);
			} else {
				this.graphics.drawImage(spritesImage, 32, 57, Graphics.TOP | Graphics.LEFT);
			}

			this.graphics.setClip(62, 97, 24, 6);
			if (selectedOption == 5) {
				this.graphics.drawImage(spritesImage, 62, 57, Graphics.TOP | Graphics.LEFT);
			} else {
				this.graphics.drawImage(spritesImage, 32, 57, Graphics.TOP | Graphics.LEFT);
			}

			this.graphics.setClip(3, 78, 37, 6);
			this.graphics.drawImage(spritesImage, 3, 68, Graphics.TOP | Graphics.LEFT);
			this.graphics.setClip(88, 78, 37, 6);
			this.graphics.drawImage(spritesImage, 88, 58, Graphics.TOP | Graphics.LEFT);
		} else {
			this.graphics.setClip(62, 87, 15, 6);
			if (selectedOption == 4) {
				this.graphics.drawImage(spritesImage, 62, 37, Graphics.TOP | Graphics.LEFT);
			} else {
				this.graphics.drawImage(spritesImage, 32, 37, Graphics.TOP | Graphics.LEFT);
			}

			this.graphics.setClip(62, 97, 24, 6);
			if (selectedOption == 5) {
				this.graphics.drawImage(spritesImage, 62, 37, Graphics.TOP | Graphics.LEFT);
			} else {
				this.graphics.drawImage(spritesImage, 32, 37, Graphics.TOP | Graphics.LEFT);
			}

			this.graphics.setClip(3, 78, 37, 6);
			this.graphics.drawImage(spritesImage, 3, 68, Graphics.TOP | Graphics.LEFT);
			this.graphics.setClip(88, 78, 37, 6);
			this.graphics.drawImage(spritesImage, -3, 38, Graphics.TOP | Graphics.LEFT);
		}

		this.graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		this.graphics.setColor(0, 255, 0);
		// Set during paint, so the empty-bank banner stays until init clears resultCode.
		if (this.chips <= 0 && this.mainBet <= 0 && this.sideBet <= 0) {
			this.resultCode = 1;
		}

		this.drawStatusBanner(this.resultCode, this.graphics);
		// Cursor highlight: a 15x9 cut at the selected anchor, taken from the sheet shifted left
		// by 60.
		this.graphics.setClip(xPositions[selectedOption], yPositions[selectedOption], 15, 9);
		this.graphics.drawImage(spritesImage, xPositions[selectedOption] - 60, yPositions[selectedOption] - 0, Graphics.TOP | Graphics.LEFT);
		this.graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		if (this.mainBet > 0) {
			this.drawChipStack(this.mainBet, xPositions[1], xPositions[2], xPositions[3], yPositions[1], yPositions[2], yPositions[3]);
			this.drawNumber(this.mainBet, 3, 109, true, this.graphics);
		}

		if (this.sideBet > 0) {
			this.drawChipStack(this.sideBet, xPositions[6], xPositions[7], xPositions[8], yPositions[6], yPositions[7], yPositions[8]);
			this.drawNumber(this.sideBet, this.CANVAS_WIDTH - 3 - 4, 109, false, this.graphics);
		}

		// Shares the side-bet spot and figure. During war sideBet is already 0, so only warBet
		// shows.
		if (this.warBet > 0) {
			this.drawChipStack(this.warBet, xPositions[6], xPositions[7], xPositions[8], yPositions[6], yPositions[7], yPositions[8]);
			this.drawNumber(this.warBet, this.CANVAS_WIDTH - 3 - 4, 109, false, this.graphics);
		}

		// Drawn on the main-bet columns but at y 26 and 36, above the table.
		if (this.payout > 0) {
			this.drawChipStack(this.payout, xPositions[1], xPositions[2], xPositions[3], 26, 36, 26);
		}

		this.drawNumber(this.chips, 12, 6, true, this.graphics);
		// dealerCard is drawn without an x check. Index 0 maps to cell -1 in drawCard, which
		// places the image at x+17, just outside the clip, so nothing shows.
		this.drawCard(this.dealerCard, this.dealerCardX, this.cardY, this.graphics);
		// Each face-down slot shows one fixed cell of clubsImage: column 4, row 2 on the 17x23
		// grid that drawCard uses.
		if (this.cardSlotX1 > 0 && this.cardSlotX1 < 120) {
			this.graphics.setClip(this.cardSlotX1, this.cardY, 17, 23);
			this.graphics.drawImage(clubsImage, this.cardSlotX1 - 68, this.cardY - 46, Graphics.TOP | Graphics.LEFT);
		}

		if (this.cardSlotX2 > 0 && this.cardSlotX2 < 120) {
			this.graphics.setClip(this.cardSlotX2, this.cardY, 17, 23);
			this.graphics.drawImage(clubsImage, this.cardSlotX2 - 68, this.cardY - 46, Graphics.TOP | Graphics.LEFT);
		}

		if (this.cardSlotX3 > 0 && this.cardSlotX3 < 120) {
			this.graphics.setClip(this.cardSlotX3, this.cardY, 17, 23);
			this.graphics.drawImage(clubsImage, this.cardSlotX3 - 68, this.cardY - 46, Graphics.TOP | Graphics.LEFT);
		}

		this.graphics.setClip(0, 0, this.CANVAS_WIDTH, this.CANVAS_HEIGHT);
		if (this.playerCardX > 0 && this.playerCardX < 120) {
			this.drawCard(this.playerCard, this.playerCardX, this.cardY + 30, this.graphics);
		}

		if (this.dealerWarCardX > 0 && this.dealerWarCardX < 120) {
			this.drawCard(this.dealerWarCard, this.dealerWarCardX, this.cardY, this.graphics);
		}

		if (this.playerWarCardX > 0 && this.playerWarCardX < 120) {
			this.drawCard(this.playerWarCard, this.playerWarCardX, this.cardY + 30, this.graphics);
		}

	}


	/**
	 * Clips a 60x6 strip at (62,6) and shifts the sheet up by an amount set for each status; a
	 * status outside 0 to 6 draws nothing.
	 */
	private void drawStatusBanner(int status, Graphics graphics) {
		graphics.setClip(62, 6, 60, 6);
		switch(status){
			case 0:
				graphics.drawImage(spritesImage, -6, -64, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				graphics.drawImage(spritesImage, -6, -54, Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				graphics.drawImage(spritesImage, -6, -4, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				graphics.drawImage(spritesImage, -6, -44, Graphics.TOP | Graphics.LEFT);
				break;
			case 4:
				graphics.drawImage(spritesImage, -6, -74, Graphics.TOP | Graphics.LEFT);
				break;
			case 5:
				graphics.drawImage(spritesImage, -6, -24, Graphics.TOP | Graphics.LEFT);
				break;
			case 6:
				graphics.drawImage(spritesImage, -6, -14, Graphics.TOP | Graphics.LEFT);
				break;

		}

	}

	/**
	 * Draws digits right to left, 5 px apart, each a 4x6 glyph taken from x offset digit*5 in the
	 * sheet. With alignLeft set, x is the leftmost digit. For example, 345 shifts x by 10 and draws
	 * 5, then 4, then 3 at x. Without alignLeft, x is the rightmost digit.
	 */
	private void drawNumber(int number, int x, int y, boolean alignLeft, Graphics graphics) {
		// Starting below zero forces one pass, so 0 draws a single 0 glyph.
		int remainder = -1;
		if (number < 0) {
			number = 0;
		}

		if (alignLeft) {
			// Six digits is the widest shift, so a longer number runs past x to the left.
			if (number > 99999) {
				x += 25;
			} else if (number > 9999) {
				x += 20;
			} else if (number > 999) {
				x += 15;
			} else if (number > 99) {
				x += 10;
			} else if (number > 9) {
				x += 5;
			}
		}

		while (number > 0 || remainder < 0) {

			remainder = number % 10;
			graphics.setClip(x, y, 4, 6);
			graphics.drawImage(spritesImage, x - remainder * 5, y, Graphics.TOP | Graphics.LEFT);
			number /= 10;
			x -= 5;
		}

		graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
	}


	private void drawCard(int cardIndex, int x, int y, Graphics graphics) {


		graphics.setClip(x, y, 17, 23);

		// The ace is cell 0 and rank r is cell r-1 on a 5-column grid of 17x23 cells. A queen,
		// rank 12, is cell 11 at column 1, row 2, so the image moves 17 left and 46 up.
		if (cardValues[cardIndex] == 14) {
			cardDisplay[cardIndex] = 0;
		} else {
			cardDisplay[cardIndex] = cardValues[cardIndex] - 1;
		}

		// Suit by index block: 1 to 13 use spadesImage, 14 to 26 clubsImage, 27 to 39
		// diamondsImage and 40 to 52 heartsImage. Index 0 also takes the first branch.
		if (cardIndex < 14) {
			System.out.println(("spides, "+cardIndex) + "; "+cardValues[cardIndex]);
			graphics.drawImage(spadesImage, x - cardDisplay[cardIndex] % 5 * 17, y - cardDisplay[cardIndex] / 5 * 23, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		} else if (cardIndex < 27) {
			System.out.println(("clubs, "+cardIndex) + "; "+cardValues[cardIndex]);
			graphics.drawImage(clubsImage, x - cardDisplay[cardIndex] % 5 * 17, y - cardDisplay[cardIndex] / 5 * 23, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		} else if (cardIndex < 40) {
			System.out.println(("diamonds, "+cardIndex) + "; "+cardValues[cardIndex]);
			graphics.drawImage(diamondsImage, x - cardDisplay[cardIndex] % 5 * 17, y - cardDisplay[cardIndex] / 5 * 23, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		} else {
			System.out.println(("hearts, "+cardIndex) + "; "+cardValues[cardIndex]);
			graphics.drawImage(heartsImage, x - cardDisplay[cardIndex] % 5 * 17, y - cardDisplay[cardIndex] / 5 * 23, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		}

	}

	public void keyPressed(int keyCode) {
		this.lastKeyCode = keyCode;
		this.keyPressCount++;
		// Keys -21, -22 and KEY_STAR leave the game after saving the bank to CasinoWar.lastBank.
		if(keyCode !=  -21 && keyCode != -22 && keyCode != KEY_STAR) {
			if(this.getGameAction(keyCode) == FIRE) {
				if(this.gameState == 1) {
					this.maxBet = 100;
					switch(this.selectedOption){
						case 1:
							// A step is accepted only if the bet stays within 100 and both bets
							// fit in chips. With 30 chips, main 20 and side 0, the 10 step passes
							// (30-20-0-10 = 0) and a further 2 is refused. A refusal returns
							// without repainting.
							if (this.mainBet <= this.maxBet - 2 && this.chips - this.mainBet - this.sideBet - 2 >= 0) {
								this.mainBet += 2;
								this.repaint();
								this.serviceRepaints();
								break;
							} else {
								return;
							}
						case 2:
							if (this.mainBet <= this.maxBet - 10 && this.chips - this.mainBet - this.sideBet - 10 >= 0) {
								this.mainBet += 10;
								this.repaint();
								this.serviceRepaints();
								break;
							} else {
								return;
							}
						case 3:
							if (this.mainBet <= this.maxBet - 50 && this.chips - this.mainBet - this.sideBet - 50 >= 0) {
								this.mainBet += 50;
								this.repaint();
								this.serviceRepaints();
								break;
							} else {
								return;
							}
						// With any bet on the table, the bets are remembered and dealt. With none,
						// the last bets come back if chips cover them.
						case 4:
							if (this.mainBet + this.sideBet > 0) {
								this.savedBet = this.mainBet;
								this.savedSideBet = this.sideBet;
								this.reset();
								this.dealRound();
								break;
							}
							if (this.chips - this.savedBet - this.savedSideBet >= 0) {
								this.mainBet = this.savedBet;
								this.sideBet = this.savedSideBet;
								this.repaint();
								this.serviceRepaints();
							}
							break;
						// Clears both bets without touching chips, since placing a bet never took
						// any.
						case 5:
							this.reset();

							this.mainBet = 0;
							this.sideBet = 0;

							this.repaint();
							this.serviceRepaints();
							break;
						case 6:
							if (this.sideBet <= this.maxBet - 2 && this.chips - this.mainBet - this.sideBet - 2 >= 0) {
								this.sideBet += 2;
								this.repaint();
								this.serviceRepaints();
								break;
							} else {
								return;
							}
						case 7:
							if (this.sideBet <= this.maxBet - 10 && this.chips - this.mainBet - this.sideBet - 10 >= 0) {
								this.sideBet += 10;
								this.repaint();
								this.serviceRepaints();
								break;
							} else {
								return;
							}
						case 8:
							if (this.sideBet <= this.maxBet - 50 && this.chips - this.mainBet - this.sideBet - 50 >= 0) {
								this.sideBet += 50;
								this.repaint();
								this.serviceRepaints();
								break;
							} else {
								return;
							}
					}
				}else {
					// Going to war matches mainBet as warBet and plays it out in playWar.
					if(selectedOption==4){
						warBet=mainBet;

						repaint();
						serviceRepaints();
						try
						{
							Thread.sleep( 1000 );
						}
						catch( InterruptedException e )
						{

						}

						reset();
						playWar();
					}
					else{
						resultCode=2;
						playEffect();
						repaint();
						serviceRepaints();
						try
						{
							Thread.sleep( 1000 );
						}
						catch( InterruptedException e )
						{

						}
						mainBet/=2;
						payout=mainBet;
						chips-=payout;

						repaint();
						serviceRepaints();
						try
						{
							Thread.sleep( 2000 );
						}
						catch( InterruptedException e )
						{

						}

						sideBet=0;
						mainBet=0;
						payout=0;
						init(chips);
					}
				}







			}

			// RIGHT and LEFT step through 1,2,3,4,6,7,8, skipping 5 and stopping at 8. They are
			// locked during war.
			if(this.getGameAction(keyCode) == RIGHT) {
				if(this.gameState != 2 && this.selectedOption <= 7) {
					if(this.selectedOption == 4) {
						++this.selectedOption;
					}

					++this.selectedOption;
					this.repaint();
					this.serviceRepaints();
				}
			} else if(this.getGameAction(keyCode) == LEFT) {
				if(this.gameState != 2 && this.selectedOption != 1) {
					if(this.selectedOption == 5 || this.selectedOption == 6) {
						--this.selectedOption;
					}

					--this.selectedOption;
					this.repaint();
					this.serviceRepaints();
				}
			} else if(this.getGameAction(keyCode) == UP) {
				// UP and DOWN move between options 4 and 5, which sit one row apart. Unlike LEFT
				// and RIGHT they work in state 2, so the player can pick war or surrender.
				if(this.selectedOption == 5) {
					--this.selectedOption;
				}

				this.repaint();
				this.serviceRepaints();
			} else if(this.getGameAction(keyCode) == DOWN) {
				if(this.selectedOption == 4) {
					++this.selectedOption;
				}

				this.repaint();
				this.serviceRepaints();
			} else {
				this.repaint();
				this.serviceRepaints();
			}
		} else {
			CasinoWar.lastBank=chips;
			game.display();
			Launcher.launch(game.bank,game.display);
		}

	}

	/**
	 * Index is |n| % 52 + 1. For example, n = -103 gives 103 % 52 + 1 = 52. The 40 ms sleep runs
	 * before every draw.
	 */
	private int takeCard() {
		try
		{
			Thread.sleep( 40 );
		}
		catch( InterruptedException e )
		{

		}
		System.out.println(" in takeCard()");
		// Each draw is independent, so both cards can share an index, which always counts as a
		// tie.
		return Math.abs(random.nextInt()) % 52 + 1;
	}

	/**
	 * Deals the dealer's card and then the player's, each shown before the next. A tie pays the
	 * side bet and, with a main bet, waits in state 2. Otherwise the side bet is lost first, and
	 * then the higher rank settles the main bet.
	 */
	private void dealRound() {

		dealerCard = takeCard();
		dealerCardX = 45;
		repaint();
		serviceRepaints();

		playerCard = takeCard();
		playerCardX = 45;
		repaint();
		serviceRepaints();

		// On a tie the side bet pays 10 to 1, so a side bet of 4 adds 40 to chips and the chip
		// stack shows 44 before it clears.
		if(cardValues[dealerCard]==cardValues[playerCard]){   //war
			gameState=2;
			repaint();
			serviceRepaints();
			if(sideBet>0){
				resultCode=3;
				playMusic();
				repaint();
				serviceRepaints();
				try
				{
					Thread.sleep( 1000 );
				}
				catch( InterruptedException e )
				{

				}
				chips+=sideBet*10;
				sideBet*=11;

				repaint();
				serviceRepaints();
				try
				{
					Thread.sleep( 2000 );
				}
				catch( InterruptedException e )
				{

				}

				sideBet=0;
				repaint();
				serviceRepaints();
			}
			// With a main bet the round stays open for the war or surrender choice in keyPressed;
			// with only a side bet it ends here.
			if(mainBet>0){
				gameState=2;
				resultCode=4;
			}else{
				init(chips);
			}
		}else{
			// A side bet wins only on a tie, so here it is always lost.
			if(sideBet>0){
				resultCode=5;
				playEffect();
				repaint();
				serviceRepaints();
				try
				{
					Thread.sleep( 1000 );
				}
				catch( InterruptedException e )
				{

				}
				payout=sideBet;
				chips-=payout;
				sideBet=0;

				repaint();
				serviceRepaints();
				try
				{
					Thread.sleep( 2000 );
				}
				catch( InterruptedException e )
				{

				}
				payout=0;
			}
			// Dealer higher: sideBet is already 0 here, so the loss equals mainBet.
			if(cardValues[dealerCard]>cardValues[playerCard]&&mainBet>0){
				resultCode=2;
				playEffect();
				repaint();
				serviceRepaints();
				try
				{
					Thread.sleep( 1000 );
				}
				catch( InterruptedException e )
				{

				}
				payout=mainBet+sideBet;
				chips-=payout;
				sideBet=0;
				mainBet=0;

				repaint();
				serviceRepaints();
				try
				{
					Thread.sleep( 2000 );
				}
				catch( InterruptedException e )
				{

				}
				payout=0;
				init(chips);
			}else if(cardValues[dealerCard]<cardValues[playerCard]&&mainBet>0){
				resultCode=6;


				playMusic();
				repaint();
				serviceRepaints();
				try
				{
					Thread.sleep( 1000 );
				}
				catch( InterruptedException e )
				{

				}
				chips+=mainBet-sideBet;
				sideBet=0;
				mainBet*=2;

				repaint();
				serviceRepaints();

				try
				{
					Thread.sleep( 2000 );
				}
				catch( InterruptedException e )
				{

				}
				mainBet=0;
				init(chips);
			}else{
				init(chips);
			}

		}

	}


	/**
	 * War resolution: three face-down slots, then two cards at x=91. If the first outranks the
	 * second, mainBet plus warBet is lost; 10 and 10 cost 20. Anything else, including a tie,
	 * adds only warBet.
	 */
	private void playWar(){

		// The three face-down slots and the two war cards come in one frame at a time.
		cardSlotX1 = 70;
		repaint();
		serviceRepaints();

		cardSlotX2 = 77;
		repaint();
		serviceRepaints();

		cardSlotX3 = 84;
		repaint();
		serviceRepaints();

		dealerWarCard = takeCard();
		dealerWarCardX = 91;
		repaint();
		serviceRepaints();

		playerWarCard = takeCard();
		playerWarCardX = 91;
		repaint();
		serviceRepaints();

		if(cardValues[dealerWarCard]>cardValues[playerWarCard]){
			resultCode=2;
			repaint();
			serviceRepaints();
			playEffect();

			try
			{
				Thread.sleep( 1000 );
			}
			catch( InterruptedException e )
			{

			}
			payout=mainBet+warBet;
			chips-=payout;
			warBet=0;
			mainBet=0;

			repaint();
			serviceRepaints();

			try
			{
				Thread.sleep( 2000 );
			}
			catch( InterruptedException e )
			{

			}
			payout=0;
			init(chips);
		}else{
			resultCode=6;
			repaint();
			serviceRepaints();
			playMusic();
			try
			{
				Thread.sleep( 1000 );
			}
			catch( InterruptedException e )
			{

			}
			// warBet is doubled after being added, which affects only the stack shown in the next
			// frame.
			chips+=warBet;
			warBet*=2;
			repaint();
			serviceRepaints();

			try
			{
				Thread.sleep( 2000 );
			}
			catch( InterruptedException e )
			{

			}
			warBet=0;
			mainBet=0;
			init(chips);
		}
	}

	/**
	 * Splits value greedily into 50, 10 and 2 chips on columns x3, x2 and x1, each chip 3 px above
	 * the last: 74 gives one 50, two 10s and two 2s. A remainder of 1 ends the loop without being
	 * drawn. It draws through this.graphics and is called only from paint, after that field is
	 * set.
	 */
	private void drawChipStack(int value, int x1, int x2, int x3, int y1, int y2, int y3) {
		while(value > 1) {
			if(value >= 50) {
				this.graphics.setClip(x3 + 3, y3 + 2, 9, 6);
				this.graphics.drawImage(spritesImage, x3 + 3 - 90, y3 + 2 - 0, Graphics.TOP | Graphics.LEFT);
				value -= 50;
				y3 -= 3;
			} else if(value < 50 && value >= 10) {
				this.graphics.setClip(x2 + 3, y2 + 2, 9, 6);
				this.graphics.drawImage(spritesImage, x2 + 3 - 100, y2 + 2 - 0, Graphics.TOP | Graphics.LEFT);
				value -= 10;
				y2 -= 3;
			} else if(value < 10 && value >= 2) {
				this.graphics.setClip(x1 + 3, y1 + 2, 9, 6);
				this.graphics.drawImage(spritesImage, x1 + 3 - 80, y1 + 2 - 0, Graphics.TOP | Graphics.LEFT);
				value -= 2;
				y1 -= 3;
			}
		}

		this.graphics.setClip(0, 0, this.CANVAS_WIDTH, this.CANVAS_HEIGHT);
	}

	private void reset() {

	}

	/**
	 * Index 0 is the MIDI track and playEffect's index 1 is the WAV; both do nothing while
	 * soundEnabled is false.
	 */
	private void playMusic() {
		if(this.soundEnabled) {
			sound.play(0);
		}

	}

	private void playEffect() {
		if(this.soundEnabled) {
			sound.play(1);
		}

	}

	public void showNotify() {
	}

	public void hideNotify() {
	}

}
