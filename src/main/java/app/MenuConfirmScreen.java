/*
 * Asks whether to return to the main menu and reports the answer through a ResultCallback. A
 * background thread repaints every 200 ms until onSoftKey clears the volatile running flag. The
 * thread then calls the callback with confirmed and restores the displayable that was current at
 * construction.
 */
package app;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuConfirmScreen
    extends ScreenCanvas
    implements Runnable {

    private String messages[] = {"是否返回主菜单？"};
    private ScreenCanvas.ResultCallback callback;
    private Displayable previous;
    private boolean confirmed = false;
    /**
     * volatile because onSoftKey writes it on the event thread while run reads it on its own
     * thread.
     */
    private volatile boolean running = true;

    public MenuConfirmScreen(ResultCallback callback) {
        this.callback = callback;

        previous = display.getCurrent();
        display.setCurrent(this);

        Thread thread = new Thread(this);
        thread.start();
    }

    protected void paint(Graphics g) {

        layoutButtons(g);
        g.setColor(0x00000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        Font font = g.getFont();
        //跟字体文字颜色 设置
        g.setColor(0x00ffffff);
        int step = g.getFont().getHeight() + 3;

        int y = (screenHeight - step * messages.length) / 2;

        drawCenteredLines(g, messages, y, step);
        g.setColor(0x00ffffff);
        g.drawString(this.yesLabel, 0,
                     screenHeight - font.getHeight(),
                     Graphics.TOP | Graphics.LEFT);

        g.drawString(this.noLabel,
                     screenWidth - font.stringWidth(this.noLabel),
                     screenHeight - font.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
    }

    public void onSoftKey(int keyCode) {

        if (keyCode == this.rightKeyCode) {
            running = false;
            confirmed = false;

        } else if (keyCode == this.leftKeyCode) {
            // confirmed is written before running is cleared, so the run thread sees the answer
            // once it sees running false.
            confirmed = true;
            running = false;
        }
    }

    public void run() {
        while (running) {
            repaint();
            sleep(200);
        }
        callback.onResult(confirmed);
        display.setCurrent(previous);
    }
}
