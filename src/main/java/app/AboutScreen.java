/*
 * Shows a closing screen on black: the logo image centred, a block of text lines centred
 * vertically, and two soft-key captions in the bottom corners. The constructor makes the screen
 * current and asks for a paint. onSoftKey then ends the MIDlet: the right key calls
 * notifyDestroyed directly, and the left key goes through exitApp, which first issues a platform
 * request.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutScreen extends ScreenCanvas {

    private Image logoImage;
    private final String lines[] = {"更多精彩游戏", "尽在游戏频道", "", "wap.games.example"};
    private final String okLabel = "确定";
    private final String exitLabel = "退出";

    public AboutScreen() {
        logoImage = loadImage("last");
        display.setCurrent(this);
        repaint();
    }

    public void paint(Graphics g) {
        layoutButtons(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
                | Graphics.HCENTER);
        Font font = g.getFont();
        g.setColor(0x00ffffff);
        int step = g.getFont().getHeight() + 3;
        // The block is step times the line count tall, so four lines with a 16-pixel font give
        // step 19 and y = (320 - 76) / 2 = 122.
        int y = (screenHeight - step * lines.length) / 2;
        drawCenteredLines(g, lines, y, step);
        g.setColor(0x00ffffff);
        g.drawString(this.okLabel, 0, screenHeight - font.getHeight(), Graphics.TOP
                | Graphics.LEFT);
        g.drawString(this.exitLabel, screenWidth - font.stringWidth(exitLabel), screenHeight
                - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public void onSoftKey(int keyCode) {
        if (keyCode == this.rightKeyCode) {
            this.logoImage = null;
            midlet.notifyDestroyed();
        } else if (keyCode == this.leftKeyCode) {
            logoImage = null;
            exitApp();
        }
    }
}
