/*
 * Shows a paused message with a single back caption in the bottom-left corner. Either constructor
 * captures the current displayable and replaces it. Only the left soft key acts: it calls the
 * optional callback with true and restores that displayable.
 */
package app;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PauseScreen extends ScreenCanvas {

    private String messages[] = {"游戏暂停中"};
    private ScreenCanvas.ResultCallback callback;
    private Displayable previous;

    private final String backLabel = "返回";

    public PauseScreen() {
        // The no-argument form leaves callback null, which onSoftKey checks before using it.
        callback = null;
        previous = display.getCurrent();
        display.setCurrent(this);
        repaint();
    }

    public PauseScreen(ResultCallback callback) {
        this.callback = callback;
        previous = display.getCurrent();
        display.setCurrent(this);
        repaint();

    }

    protected void paint(Graphics g) {
        layoutButtons(g);
        g.setColor(0x00000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        Font font = g.getFont();
        g.setColor(0x00ffffff);
        int step = g.getFont().getHeight() + 3;
        int y = (screenHeight - step * messages.length) / 2;
        drawCenteredLines(g, messages, y, step);
        g.setColor(0x00ffffff);
        g.drawString(this.backLabel, 0, screenHeight - font.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
    }

    public void onSoftKey(int keyCode) {
        // The right soft key and every other key are ignored, so left is the only way back.
        if (keyCode == this.leftKeyCode) {
            if(callback!=null){
                callback.onResult(true);
            }
            display.setCurrent(previous);
        }
    }

}
