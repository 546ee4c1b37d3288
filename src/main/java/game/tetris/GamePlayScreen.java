/*
 * Runs one play session as a state machine: playing, passed, won and lost decide what refresh
 * advances, what paint overlays and how keys respond. While playing, refresh first shows a level
 * intro for 20 frames, then ticks the board at a rate set by speed, applies row events and checks
 * for game over or the level's score target. startLevel must run before refresh or paint, because
 * state is zero until then and matches no case; it also hands the canvas to the ready screen
 * first.
 */
package game.tetris;

import game.GameController;
import game.GameScreen;
import game.GameUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GamePlayScreen extends GameScreen {
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PASSED = 2;
	private static final int STATE_WON = 3;
	private static final int STATE_LOST = 4;
	private int state;
	private Image bgImage;
	private Image numImage;
	private Image failImage;
	private Image winImage;
	private Image passImage;
	private GameBoard board;
	private LevelBackground levelView;
	private static final int SCORE_X = 175;
	private static final int SCORE_Y = 120;
	/**
	 * Score target indexed by levelIndex, which starts at 1, so level 1 ends at 200 points and
	 * level 12 ends at 22000.
	 */
	private static final int[] LEVEL_SCORES = new int[] { 100, 200, 500, 1000,
			1800, 3000, 4500, 7000, 10000, 13000, 16000, 20000, 22000, 22500,
			25000 };
	/**
	 * Static and shared: every constructor replaces it and onDispose nulls it for all instances.
	 */
	public static ExplosionPool explosions;
	private ReadyScreen readyScreen;
	private int levelIndex;
	/**
	 * Counts from 0 up to speed, so the board updates once every speed + 1 ticks; with speed 3
	 * that is every fourth tick.
	 */
	private byte tickCounter = 0;
	private int speed = 5;
	/**
	 * Counts ticks while speed holds one of the temporary values 7 or 2.
	 */
	private int levelTimer = 0;
	private boolean showingIntro = true;
	/**
	 * Refreshes spent on the intro image; the intro ends at 20.
	 */
	private int introFrames = 0;

	public GamePlayScreen(GameController controller) {
		super(controller);
		this.board = new GameBoard();
		// Replaces the shared pool that any earlier instance was using.
		explosions = new ExplosionPool();
		this.levelView = new LevelBackground(controller);
		this.readyScreen = new ReadyScreen(controller);
	}

	/**
	 * Drops only the background and digit images; loadImages reloads them on the next paint.
	 */
	public void clearImages() {
		this.bgImage = null;
		this.numImage = null;
	}

	private void loadImages() {
		if (this.bgImage == null) {
			this.bgImage = GameUtils.loadImage("bg1");
		}
		if (this.numImage == null) {
			this.numImage = GameUtils.loadImage("num");
		}
	}

	/**
	 * Nulls the board, explosions, views and images, so paint, refresh and startLevel must not run
	 * on this screen afterwards.
	 */
	public void onDispose() {
		this.board = null;
		explosions = null;
		this.levelView = null;
		this.readyScreen = null;
		this.bgImage = null;
		this.numImage = null;
	}

	/**
	 * Level 1 gets speed 3. State and intro are set before the ready screen is shown, so this
	 * screen is consistent whenever the ready screen hands control back.
	 */
	public void startLevel() {
		this.levelView.resetLevel();
		this.board.restartGame();
		explosions.deactivateAll();
		this.levelIndex = 1;
		this.state = STATE_PLAYING;
		this.showingIntro = true;
		updateSpeed();
		this.readyScreen.reset();
		canvas.setScreen(this.readyScreen);
	}

	/**
	 * levelIndex rises before updateSpeed reads it, e.g. from 1 to 2 gives speed 4.
	 */
	private void nextLevel() {
		this.levelIndex++;
		updateSpeed();
		this.levelView.nextLevel();
		this.state = STATE_PLAYING;
	}

	public void paint(Graphics g) {
		loadImages();
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		g.drawImage(this.bgImage, 0, 0, 0);
		g.setClip(0, 0, canvas.getWidth(), 32);
		g.drawImage(this.bgImage, 0, 0, 0);
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		this.levelView.paint(g);
		this.board.paint(g);
		// The top 32-pixel strip of the background is redrawn after the board so it covers
		// anything the board drew there; explosions and the score come later and stay visible.
		g.setClip(0, 0, canvas.getWidth(), 32);
		g.drawImage(this.bgImage, 0, 0, 0);
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		explosions.paint(g);
		GameUtils.drawNumber(g, this.numImage, this.board.score, 5,
				SCORE_X, SCORE_Y);
		Image tipImg;
		switch (this.state) {
		case STATE_PLAYING:
			// The intro image is skipped while another screen, such as the ready screen, is
			// current. The "tz" image for the level is loaded again on every paint.
			if ((canvas.getScreen() == this) && (this.showingIntro)) {
				tipImg = GameUtils.loadImage(new StringBuffer()
						.append("tz").append(this.levelIndex).toString());
				// Narrow screens centre the image on the point. Wider screens use a top-left anchor
				// and the board's centre x.
				if (canvas.getWidth() <= 128)
					g.drawImage(tipImg, canvas.getWidth() / 2,
							canvas.getHeight() / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
				else {
					g.drawImage(tipImg, this.board.centerX(tipImg), canvas
							.getHeight()
							/ 2 - tipImg.getHeight() / 2 - 10, 0);
				}
				tipImg = null;
			}
			break;
		case STATE_PASSED:
			if (this.passImage != null)
				g.drawImage(this.passImage, canvas.getWidth() / 2, canvas
						.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case STATE_WON:
			if (this.winImage != null)
				g.drawImage(this.winImage, canvas.getWidth() / 2, canvas
						.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case STATE_LOST:
			if (this.failImage != null)
				g.drawImage(this.failImage, canvas.getWidth() / 2, canvas
						.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			break;
		}
	}

	protected void onKeyPressed(int key) {
		switch (this.state) {
		case STATE_PLAYING:
			// The left soft key leaves for the pause submenu, but only after the intro has ended;
			// other keys reach the board only then.
			if ((key == this.controller.getLeftSoftKey())
					&& (!this.showingIntro)) {
				clearImages();
				((MainMenuScreen) this.controller.createMenuScreen())
						.showSubMenu();
				this.controller.getCanvas().setScreen(
						this.controller.createMenuScreen());
			} else if ((this.board != null) && (!this.showingIntro)) {
				this.board.handleKey(key);
			}
			break;
		case STATE_PASSED:
			if ((key == this.controller.getLeftSoftKey()) || (key == Canvas.FIRE)) {
				// Passing level 12 ends the game as won; earlier levels advance.
				if (this.levelIndex >= 12) {
					this.state = STATE_WON;
				} else {
					nextLevel();
				}
			}
			break;
		case STATE_WON:
			if ((key == this.controller.getLeftSoftKey()) || (key == Canvas.FIRE)) {
				clearImages();
				((MainMenuScreen) this.controller.createMenuScreen())
						.showMainMenu();
				this.controller.getCanvas().setScreen(
						this.controller.createMenuScreen());
			}
			break;
		case STATE_LOST:
			if ((key == this.controller.getLeftSoftKey()) || (key == Canvas.FIRE)) {
				// Continue restarts the board's round but keeps levelIndex, and updateSpeed
				// cancels any temporary speed.
				this.board.startRound();
				this.state = STATE_PLAYING;
				updateSpeed();
			} else if (key == this.controller.getRightSoftKey()) {
				clearImages();
				((MainMenuScreen) this.controller.createMenuScreen())
						.showMainMenu();
				this.controller.getCanvas().setScreen(
						this.controller.createMenuScreen());
			}
			break;
		}
	}

	protected void onKeyReleased(int key) {
		// Any key release resets the board's key state, whatever the current state.
		if (this.board != null)
			this.board.reset();
	}

	public void setSpeedSlow() {
		this.speed = 2;
	}

	public void setSpeedFast() {
		this.speed = 7;
	}

	/**
	 * Maps level 1 to 3, levels 2 to 5 to 4 and levels 6 and up to 5; a levelIndex below 1 leaves
	 * speed unchanged.
	 */
	private void updateSpeed() {
		if (this.levelIndex >= 6) {
			this.speed = 5;
		} else if ((this.levelIndex == 4) || (this.levelIndex == 5)) {
			this.speed = 4;
		} else if ((this.levelIndex == 2) || (this.levelIndex == 3)) {
			this.speed = 4;
		} else if (this.levelIndex == 1)
			this.speed = 3;
	}

	public void refresh() {
		switch (this.state) {
		case STATE_PLAYING:
			// Overlay images are dropped while playing, so each pass, win or loss loads its image
			// again.
			this.failImage = null;
			this.winImage = null;
			this.passImage = null;

			if (this.showingIntro) {
				canvas.setSoftKeyLabels(null, null);
				canvas.repaint();
				this.introFrames += 1;
				// After 20 refreshes the intro ends and the next refresh starts ticking the game.
				if (this.introFrames >= 20) {
					this.showingIntro = false;
					this.introFrames = 0;
				}
			} else {
				tickGame();
			}
			break;
		case STATE_PASSED:
			explosions.reset();
			if (this.passImage == null)
				this.passImage = GameUtils.loadImage("pass");
			canvas.setSoftKeyLabels("确定", null);
			break;
		case STATE_WON:
			if (this.winImage == null)
				this.winImage = GameUtils.loadImage("win");
			canvas.setSoftKeyLabels("确定", null);
			break;
		case STATE_LOST:
			if (this.failImage == null) {
				this.failImage = GameUtils.loadImage("fail");
			}
			canvas.setSoftKeyLabels("继续", "返回");
			this.board.animateGameOver();
			break;
		}

		// The lost state repaints and sleeps 30 ms instead of calling super.refresh.
		if (this.state == STATE_LOST) {
			canvas.repaint();
			GameUtils.sleep(30L);
		} else {
			super.refresh();
		}
	}

	private void tickGame() {
		// A temporary speed change wears off after 150 ticks
		if ((this.speed >= 7) || (this.speed <= 2)) {
			if (this.levelTimer >= 150) {
				updateSpeed();
				this.levelTimer = 0;
			} else {
				this.levelTimer += 1;
			}
		}
		if (this.tickCounter >= this.speed) {
			this.board.update();
			this.tickCounter = 0;
		} else {
			this.tickCounter++;
		}
		this.board.repeatKey();
		// Events are read and then cleared, so each cleared-row event is applied once.
		applyEvents(this.board.getClearedRows());
		this.board.resetClearedRows();
		this.board.tickDrop();
		explosions.update();
		this.levelView.refresh();
		canvas.setSoftKeyLabels("菜单", null);
		// Game over is checked before the score target, so a loss on the same tick wins over a
		// level clear.
		if (this.board.isGameOver())
			this.state = STATE_LOST;
		else
			checkLevelClear();
	}

	private void checkLevelClear() {
		if (this.board.score >= LEVEL_SCORES[this.levelIndex]) {
			this.state = STATE_PASSED;
			// The intro flag is set here so that the next level opens with its intro once
			// nextLevel returns to playing.
			this.showingIntro = true;
		}
	}

	/**
	 * Codes 10 and 11 add one or two garbage rows, 12 and 13 set the temporary speeds 7 and 2, 14
	 * and 15 insert one or two empty rows, and 16 requests a drop; other codes are ignored.
	 */
	private void applyEvents(int[] events) {
		for (int i = 0; i < events.length; i++)
			switch (events[i]) {
			case 10:
				this.board.addGarbageRows(1);
				break;
			case 11:
				this.board.addGarbageRows(2);
				break;
			case 12:
				setSpeedFast();
				break;
			case 13:
				setSpeedSlow();
				break;
			case 14:
				this.board.insertEmptyRows(1);
				break;
			case 15:
				this.board.insertEmptyRows(2);
				break;
			case 16:
				this.board.requestDrop();
			}
	}
}
