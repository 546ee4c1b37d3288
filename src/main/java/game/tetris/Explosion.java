/*
 * An explosion animation that steps through the frames of one image strip and then turns itself
 * off; the strip is static, loaded by the first constructor call and shared by every instance.
 * activate sets frame to -1, each advance steps one frame, and the first advance after frame 3
 * clears active.
 */
package game.tetris;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameUtils;

public class Explosion {
    private static Image explodeImage;
    public boolean active;
    private int frame;
    private int x;
    private int y;
    private static final int FRAME_WIDTH = 32;
    private static final int FRAME_HEIGHT = 33;

    public Explosion() {
        this.active = true;
        if (explodeImage == null)
            explodeImage = GameUtils.loadImage("explode");
    }

    public void activate(int column, int row) {
        this.active = true;
        this.frame = -1;
        // Drawing starts 9 px up and left of the 14 px cell: column 2 gives x = 28 - 9 + 12 = 31.
        this.x = (column * 14 - 9 + GameBoard.BOARD_X);
        this.y = (row * 14 - 9 + GameBoard.BOARD_Y);
    }

    public void advance() {
        if (this.frame >= 3)
            this.active = false;
        else
            this.frame += 1;
    }

    public void paint(Graphics g)
    {
        GameUtils.drawImageClipped(g, explodeImage, this.x, this.y, FRAME_WIDTH * this.frame, 0, FRAME_WIDTH, FRAME_HEIGHT);
    }
}
