package game.tetris;

import game.GameController;
import game.GameMidlet;
import game.GameScreen;
import game.MainCanvas;

public class TetrisScreen extends GameController {
	private GamePlayScreen playScreen;
	private MainMenuScreen menuScreen = new MainMenuScreen(this);

	public TetrisScreen(GameMidlet midlet, MainCanvas canvas) {
		super(midlet, canvas);
	}

	public final GameScreen createStartScreen() {
		if (this.playScreen == null) {
			this.playScreen = new GamePlayScreen(this);
		}
		return this.playScreen;
	}

	public final GameScreen createMenuScreen() {
		if (this.menuScreen == null) {
			this.menuScreen = new MainMenuScreen(this);
		}
		return this.menuScreen;
	}

	/**
	 * Shutdown order: music and canvas stop before the base release, then each screen's onDispose
	 * drops its images and the field is nulled, so a later create call builds a new screen.
	 */
	public final void releasePager() {
		GameNav.stopMusic();
		if (canvas != null)
			canvas.stop();
		canvas = null;
		super.releasePager();
		if (playScreen != null)
			playScreen.onDispose();
		playScreen = null;
		if (menuScreen != null)
			menuScreen.onDispose();
		menuScreen = null;
	}
}
