/*
 * Builds the canvas and TetrisScreen controller, puts the menu screen on the canvas and starts
 * ScreenLauncher with itself as finish listener. When the launcher finishes, the canvas becomes
 * current and runs on a new thread, and started then sends pauseApp to the canvas instead of the
 * launcher.
 */
package game.tetris;

import app.ScreenLauncher;
import game.GameMidlet;
import game.MainCanvas;

public class GameMIDlet extends GameMidlet implements ScreenLauncher.FinishListener {

    private boolean started = false;

    public GameMIDlet() {
        canvas = new MainCanvas();
        controller = new TetrisScreen(this, canvas);
        canvas.setController(controller);
        controller.getCanvas().setScreen(controller.createMenuScreen());
        ScreenLauncher.start(this, this);
    }

    public void onFinished() {
        controller.getDisplay().setCurrent(controller.getCanvas());
        new Thread(controller.getCanvas()).start();
        started = true;
    }

    protected void pauseApp() {
        if (this.started) {
            if (null != this.canvas) {
                this.canvas.hideNotify();
            }
        } else {
            ScreenLauncher.hide();
        }
    }

}
