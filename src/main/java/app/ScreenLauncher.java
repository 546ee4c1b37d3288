/*
 * Entry point for the screens. start stores the MIDlet in ScreenCanvas and opens SplashScreen with
 * the caller's listener, keeping that screen so hide and stop can reach it. stop disposes the
 * screen and forgets it, and isSoundOn reports SplashScreen's static answer.
 */
package app;

import javax.microedition.midlet.MIDlet;

/**
 * 屏幕管理
 */
public class ScreenLauncher {

    private static ScreenCanvas currentScreen;

    private ScreenLauncher() {
    }
    public static void start(MIDlet window, FinishListener listener) {
        ScreenCanvas.setMidlet(window);
        currentScreen = new SplashScreen(listener);
    }
    public static void hide() {
        if (currentScreen != null) {
            currentScreen.hideNotify();
        }
    }

    public static void stop() {
        if (currentScreen != null) {
            currentScreen.onDispose();
        }
        currentScreen = null;
    }
//音乐
    public static boolean isSoundOn() {
        return SplashScreen.soundOn;
    }

    public static interface FinishListener {

        void onFinished();
    }
}
