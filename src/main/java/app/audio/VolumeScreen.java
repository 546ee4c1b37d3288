/*
 * Draws a volume meter of ten rising bars under a title and maps the arrow keys to
 * SoundManager.adjustVolume. Either soft key or FIRE returns to the previous screen.
 */
package app.audio;

import game.GameController;
import game.GameScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class VolumeScreen extends GameScreen {
	
	private String titleText = "音量设置";
	private int barWidth = 6;
	private int barSpacing = this.barWidth + 3;
	private int barHeightStep = 5;
	/**
	 * Field initializers run after the superclass constructor, so canvas must already be set by
	 * then. Ten slots of 9 px span 90 px, so on a 176 px wide canvas the bars start at x 43.
	 */
	private int barStartX = (this.canvas.getWidth() - (10 * this.barSpacing)) / 2;
	private int barBaseY = (this.canvas.getHeight() - 3 + (9 * this.barHeightStep)) / 2;
	private String backLabel = "返回";
	
	public VolumeScreen(GameController controller) {
		super(controller);
	}
	
	public void paint(Graphics g) {		
		g.setColor(0x000000);
		g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
		g.setColor(0xFF9600);
		Font font = g.getFont();
		g.drawString(this.titleText, (this.canvas.getWidth() - font.stringWidth(this.titleText)) / 2, this.barBaseY - (10 * this.barHeightStep) - font.getHeight(), 0);
		for (int i = 0; i < 10; i++) {
			// Bar i is lit while i is less than volume, so volume 9 lights bars 0 to 8.
			if (i <= (SoundPlayer.volume - 1)) {
				g.setColor(0xFF9600);
			}
			else {
				g.setColor(0x944522);
			}
			// Bar i is 3 + 5i px tall with its bottom on barBaseY, so the bars grow from 3 to 48
			// px like a staircase.
			g.fillRect(this.barStartX + (i * this.barSpacing), this.barBaseY - (i * this.barHeightStep) - 3, this.barWidth, 3 +  (i * this.barHeightStep) );
		}	
		this.canvas.setSoftKeyLabels(null, this.backLabel);
	}
	
	public void onKeyPressed(int keyCode) {
		if ((keyCode == this.controller.getLeftSoftKey()) || (keyCode == this.controller.getRightSoftKey())
				|| (keyCode == Canvas.FIRE) ) {
			if (this.previous != null) {
				this.canvas.setScreen(this.previous);
			}
		}	
		else {
			switch (keyCode) {
			case Canvas.UP:
			case Canvas.RIGHT:
				SoundManager.adjustVolume(+1);
				break;
			case Canvas.LEFT:
			case Canvas.DOWN:
				SoundManager.adjustVolume(-1);
				break;
		}
		}
		
	}

}
