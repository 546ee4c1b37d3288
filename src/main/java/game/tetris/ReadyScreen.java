/*
 * Shows two banners in turn, each sliding from above to the screen centre over the start screen,
 * then switches to the start screen and calls GameNav.startGame. Each refresh call does one step
 * and sleeps inside it, blocking its caller 100 ms per sliding step and 1 s at the centre. reset
 * must run before the first refresh to place the first banner above the screen.
 */
package game.tetris;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameController;
import game.GameScreen;
import game.GameUtils;

public class ReadyScreen extends GameScreen {
    private static final int STATE_READY = 0;
    private static final int STATE_GO = 1;
    private Image readyImage;
    private Image goImage;
    private int state;
    private int offsetY;
    private int speed;

    public ReadyScreen(GameController controller) {
        super(controller);
    }

    public void reset() {
        this.state = STATE_READY;
        // Starts half a screen plus 30 px above centre: with height 320, -190.
        this.offsetY = (-this.canvas.getHeight() / 2 - 30);
        this.speed = 20;
    }

    /**
     * The start screen is painted first so the banner appears over the game field.
     */
    public void paint(Graphics g) {
        this.controller.createStartScreen().paint(g);
        switch (this.state) {
        case STATE_READY:
            if (null == this.readyImage)
                this.readyImage = GameUtils.loadImage("ready");
            g.drawImage(this.readyImage, this.canvas.getWidth() / 2, (this.canvas.getHeight() / 2 + this.offsetY), Graphics.HCENTER | Graphics.VCENTER);
            break;
        case STATE_GO:
            if (null == this.goImage)
                this.goImage = GameUtils.loadImage("go");
            g.drawImage(this.goImage, this.canvas.getWidth() / 2, (this.canvas.getHeight() / 2 + this.offsetY), Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void refresh() {
        this.canvas.setSoftKeyLabels(null, null);

        // slide the banner down with increasing speed until it reaches the centre
        if (this.offsetY <= -4) {
            this.canvas.repaint();
            GameUtils.sleep(100L);
            // Steps grow by 20, 25, 30 and so on: from -190 the banner passes -170, -145, -115,
            // -80, -40, then 5, which ends the slide.
            this.offsetY += this.speed;
            this.speed += 5;
            return;
        }
        this.offsetY = 0;
        this.canvas.repaint();
        GameUtils.sleep(1000L);
        switch (this.state) {
        case STATE_READY:
            this.offsetY = (-this.canvas.getHeight() / 2);
            this.state = STATE_GO;
            this.speed = 20;
            // Each image is dropped once used, so paint reloads it only if that state comes round
            // again.
            this.readyImage = null;
            break;
        case STATE_GO:
            this.goImage = null;
            this.canvas.setScreen(this.controller.createStartScreen());
            GameNav.startGame();
            return;
        }
    }
}
