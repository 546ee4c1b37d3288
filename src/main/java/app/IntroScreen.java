/*
 * Runs an intro on its own thread: about two seconds of logo, then a sound on/off question, then
 * two still frames of one second each before control passes on. The constructor loads the logo and
 * question images, shows the canvas and starts run, which polls the phase flags. onSoftKey runs on
 * the event thread and clears askPhase, which moves run on to the frames. After the frames, run
 * releases the images and music and calls the FinishListener.
 */
package app;

import app.audio.SoundManager;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen
    extends ScreenCanvas
    implements Runnable {

    private Displayable previous;
    /**
     * Static so other code can read the answer after this screen is gone; only the question phase
     * changes it.
     */
    public static boolean soundOn = true;
    private boolean animating = true;
    private boolean logoPhase = true;
    private boolean askPhase = true;
    private Image logoImage;
    private Image soundAskImage;

    private Image frameImage;
    /**
     * Fill colour used by drawFrame: run sets it to black for the first frame and white for the
     * second.
     */
    private int backgroundColor = 0;
    private ScreenLauncher.FinishListener finishListener;
    /**
     * Counts 100 ms logo ticks; 20 ticks, about two seconds, end the logo phase.
     */
    private long elapsedTicks = 0L;
    private boolean running = true;

    public IntroScreen(ScreenLauncher.FinishListener listener) {
        setFullScreenMode(true);
        this.finishListener = listener;
        initImages();
        display.setCurrent(this);

        Thread thread = new Thread(this);
        thread.start();
    }

    public void onSoftKey(int keyCode) {
        // Keys count only between the end of the logo phase and the answer. Left or FIRE
        // means sound on; right means sound off.
        if (this.askPhase && !logoPhase) {
            if (keyCode == leftKeyCode || keyCode == FIRE) {
                soundOn = true;
                animating = true;
                askPhase = false;
                SoundManager.setEnabled(soundOn);
            } else if (keyCode == rightKeyCode) {
                soundOn = false;
                animating = true;
                askPhase = false;
                SoundManager.setEnabled(soundOn);
            }
        }
    }

    public void paint(Graphics g) {
        layoutButtons(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        if (this.logoPhase) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            if (this.logoImage != null) {
                g.drawImage(logoImage, screenWidth / 2 - logoImage.getWidth() / 2, 0,
                        Graphics.TOP |
                        Graphics.LEFT);
            }
            return;
        }
        // Until an answer arrives, the logo stays at the top and the question image is anchored by
        // its bottom edge to the bottom of the screen.
        if (this.askPhase) {

            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            if (this.logoImage != null) {
                g.drawImage(logoImage, screenWidth / 2 - logoImage.getWidth() / 2, 0,
                        Graphics.TOP | Graphics.LEFT);
            }

            g.drawImage(this.soundAskImage,
                        (screenWidth - this.soundAskImage.getWidth()) / 2,
                        screenHeight,
                        Graphics.BOTTOM | Graphics.LEFT);
            return;
        }
        // Past the question the logo is no longer drawn, so dropping it lets it be collected.
        this.logoImage = null;
        if (animating) {
            g.setColor(0);
            g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
            this.drawFrame(g);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        }
    }

    public void run() {
        while (running) {
            // While the canvas is hidden the thread only idles in 200 ms steps, so the phase
            // timing pauses until the canvas is shown again.
            if (!this.isShown()) {
                this.repaint();
                this.sleep(200);
                continue;
            }
            if (this.logoPhase) {
                this.repaint();
                this.sleep(100);
                elapsedTicks++;
                if (this.elapsedTicks >= 20) {
                    this.logoPhase = false;
                    this.elapsedTicks = 0;
                }
                continue;
            }
            if (this.askPhase) {
                this.repaint();
                this.sleep(200);
                continue;
            }

            // Runs once: music starts if sound is on, the first frame shows on black, then the
            // second shows on white, and clearing running leaves the loop.
            if (animating) {
                if (soundOn) {
                    BgmPlayer.play();
                }
                this.backgroundColor = 0;
                frameImage = null;
                this.frameImage = this.loadImage("/logo2.png");
                this.repaint();
                // serviceRepaints pushes the first frame to the screen before the sleep, so it
                // stays visible for the full second.
                this.serviceRepaints();
                this.sleep(1000);

                this.frameImage = null;
                this.frameImage = this.loadImage("/logo4.png");
                this.backgroundColor = 0x00ffffff;
                this.repaint();
                this.sleep(1000);
                //结束循环
                running = false;
            }
        }
        // Cleanup runs on this thread after the last frame, so the listener is called only after
        // the images and player are released.
        onDispose();
        if (previous != null) {
            Display.getDisplay(midlet).setCurrent(previous);
        }
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    private void initImages() {
        logoImage = loadImage("/gameLogo.png");
        this.soundAskImage = loadImage("/soundAsk.png");
    }

    public final void onDispose() {
        logoImage = null;
        this.soundAskImage = null;
        this.frameImage = null;
        BgmPlayer.release();
    }

    private void drawFrame(Graphics g) {
        g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(this.backgroundColor);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        if (this.frameImage != null) {
            g.drawImage(frameImage, this.screenWidth / 2, this.screenHeight / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
        }

    }
}
