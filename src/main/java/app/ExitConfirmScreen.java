/*
 * Asks whether to quit, with the shared yes and no captions in the bottom corners. It remembers
 * the displayable that was current when it was built. The right soft key goes back to that
 * displayable; the left soft key runs the optional OkCallback and then opens AboutScreen.
 */
package app;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ExitConfirmScreen extends ScreenCanvas {

    private final String messages[] = {"是否退出游戏？"};
    private Displayable previous;
    private ScreenCanvas.OkCallback callback;

    public ExitConfirmScreen(OkCallback callback) {
        this.callback = callback;
        previous = display.getCurrent();
        display.setCurrent(this);
        repaint();
    }

    public void paint(Graphics g) {
        layoutButtons(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        Font font = g.getFont();
        g.setColor(0x00ffffff);
        int step = g.getFont().getHeight() + 3;
        int y = (screenHeight - step * messages.length) / 2;
        drawCenteredLines(g, messages, y, step);
        g.setColor(0x00ffffff);
        g.drawString(yesLabel, 0, screenHeight - font.getHeight(), Graphics.TOP
                | Graphics.LEFT);
        g.drawString(noLabel, screenWidth - font.stringWidth(noLabel), screenHeight
                - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public void onSoftKey(int keyCode) {
        if (keyCode == this.rightKeyCode) {
            display.setCurrent(previous);
        } else if (keyCode == this.leftKeyCode) {
            if (callback != null) {
                callback.onConfirm();
            }
            // Constructing the screen is enough, because its constructor makes itself current, so
            // no reference is kept.
            new AboutScreen();
        }
    }
}
