/*
 * Draws the animated level badge at 168,180 from an image that holds two frames side by side, and
 * swaps the image when the level changes. refresh cycles frame through 0 to 7 and paint shows the
 * half at frame / 4, so each half stays up for four refreshes. Levels run 1 to 12, and nextLevel
 * past 12 returns to 1.
 */
package game.tetris;

import game.GameController;
import game.GameScreen;
import game.GameUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelBackground extends GameScreen {
	/**
	 * Static and loaded only when null, so a level change must null it first, as nextLevel and
	 * resetLevel do.
	 */
	private static Image background;
	private static final int BG_X = 168;
	private static final int BG_Y = 180;
	private int level = 1;
	private static final String LEVEL_PREFIX = "guanka";
	private int frame = 0;

	public LevelBackground(GameController controller) {
		super(controller);
		loadBackground();
	}

	public void resetLevel() {
		this.level = 1;
		background = null;
		loadBackground();
	}

	public void nextLevel() {
		this.level += 1;
		if (this.level >= 13)
			this.level = 1;
		background = null;
		loadBackground();
	}

	private void loadBackground() {
		if (background == null)
			background = GameUtils.loadImage(new StringBuffer()
					.append(LEVEL_PREFIX).append(this.level).toString());
	}

	public void paint(Graphics g) {
		int frameWidth = background.getWidth() / 2;
		GameUtils.drawImageClipped(g, background, BG_X, BG_Y, frameWidth
				* (this.frame / 4), 0, frameWidth, background.getHeight());
	}

	public void refresh() {
		if (this.frame < 7)
			this.frame += 1;
		else
			this.frame = 0;
		super.refresh();
	}
}
