/*
 * Stand-in for the Nokia UI API's DirectGraphics, which MicroEmulator does not serve. Only the
 * member the game calls is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    int FLIP_HORIZONTAL = 8192;

    /**
     * Draws the image like Graphics.drawImage, mirrored left to right when manipulation is
     * FLIP_HORIZONTAL.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
