/*
 * Base canvas for the full-screen menus. It keeps the MIDlet and Display in static fields, which
 * setMidlet must fill before any subclass is built, because the subclass constructors call
 * display.setCurrent. Key presses and taps on the two button areas both end up in the subclass's
 * onSoftKey. Paint implementations call layoutButtons first, so the tap areas follow the current
 * font. The class also supplies text centring, image loading, sleeping and the exit routine.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class ScreenCanvas extends Canvas {
    /**
     * Soft-key codes that every onSoftKey compares against; taps on the buttons are mapped onto
     * these same values.
     */
    public final int leftKeyCode = -6;
    public final int rightKeyCode = -7;
    public int screenWidth = 240;
    public int screenHeight = 320;
    public final String yesLabel = "\u662f";
    public final String noLabel = "\u5426";
    private int buttonWidth = 30;
    private int buttonHeight = 40;
    private int leftButtonX = 0;
    private int rightButtonX;
    private int buttonY;
    protected static MIDlet midlet;
    protected static Display display;

    public ScreenCanvas() {
        setFullScreenMode(true);
        // Height is only ever lowered to fit the canvas, and width stays 240 whatever the canvas
        // reports.
        if (getHeight() < screenHeight) {
            screenHeight = getHeight();
        }

    }

    /**
     * 设置 midlet引用
     */
    public static void setMidlet(MIDlet m) {
        ScreenCanvas.midlet = m;
        display = Display.getDisplay(midlet);
    }

    public abstract void onSoftKey(int keyCode);

    private boolean inRect(int ex, int ey, int x, int y, int width, int height) {
        // The bounds are strict, so a tap exactly on a button's edge does not count.
        return ex > x && ex < x + width && ey > y && ey < y + height;
    }

    protected void pointerReleased(int x, int y) {
        if (inRect(x, y, leftButtonX, buttonY, buttonWidth, buttonHeight)) {
            onSoftKey(leftKeyCode);
        } else if (inRect(x, y, rightButtonX, buttonY, buttonWidth, buttonHeight)) {
            onSoftKey(rightKeyCode);
        }
    }

    protected final void keyPressed(int keyCode) {
        // Digits, '#', '*' and the two soft keys reach subclasses unchanged; every other key
        // arrives as its game action.
        onSoftKey(toGameAction(keyCode));
    }

    protected void hideNotify() {
    }

    protected final void layoutButtons(Graphics g) {
        Font bf = g.getFont();
        // Each button is twice the yes caption's width plus 10; a 12-pixel caption gives 34, so on
        // a 240-wide screen the right button starts at x 206.
        buttonWidth = bf.stringWidth(yesLabel) * 2 + 10;
        buttonHeight = bf.getHeight() + 5;
        leftButtonX = 0;
        rightButtonX = screenWidth - buttonWidth;
        buttonY = screenHeight - buttonHeight;
    }

    private final int toGameAction(int c) {
        if ((c >= '0' && c <= '9') || c == '#' || c == '*') {
            return c;
        } else {
            // The soft-key codes are checked before getGameAction, so they reach subclasses as the
            // raw -6 and -7 rather than being translated.
            return (c == leftKeyCode || c == rightKeyCode) ? c : getGameAction(c);
        }
    }

    /**
     * 多行文字 
     */
    public final void drawCenteredLines(Graphics g, String[] text, int y,
                                        int lineHeight) {
        Font f = g.getFont();
        for (int i = 0; i < text.length; i++) {
            int x = (screenWidth - f.stringWidth(text[i])) / 2;
            g.drawString(text[i], x, y + i * lineHeight, Graphics.TOP
                    | Graphics.LEFT);
        }
    }

    /**
     * 加载图片
     */
    public final Image loadImage(String path) {
        Image img = null;
        // ".png" is appended when absent, and a leading slash is added when there is no slash, so
        // "last" becomes "/last.png".
        if (path.indexOf(".png") == -1) {
            path += ".png";
        }
        try {
            if (path.indexOf("/") != -1) {
                img = Image.createImage(path);
            } else {
                img = Image.createImage("/" + path);
            }
        } catch (Exception e) {
        }
        return img;
    }

    /**
     * 退出游戏
     */
    public final static void exitApp(MIDlet m) {
        // A failed platform request is ignored so that notifyDestroyed still runs.
        try {
            m.platformRequest("http://games.example/gamecms/go/jpgd");
        } catch (Exception ex) {
        }
        m.notifyDestroyed();
    }

    public final static void exitApp() {
        try {
            midlet.platformRequest("http://games.example/gamecms/go/jpgd");
        } catch (Exception ex) {
        }
        midlet.notifyDestroyed();
    }

    /**
     * 线程休眠
     */
    public final void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception ex) {
        }
    }

    //点击确认后的回调
    public static interface OkCallback {

        void onConfirm();
    }

    public static interface ResultCallback {

        void onResult(boolean ok);
    }

    /**
     * 释放
     */
    public void onDispose() {
    }
}
