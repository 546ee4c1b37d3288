/*
 * Runs the opening sequence on its own thread: about two seconds of logo, a sound on/off question
 * answered by soft key, FIRE or tap, then a logo animation driven row by row by animScript. run
 * advances the phases and frameIndex, and paint reads the same flags and index to choose what to
 * draw. onSoftKey runs on the event thread and ends the question phase. The animation images load
 * on the first animated paint, and onDispose releases all images and the music.
 */
package app;

import app.audio.SoundManager;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends ScreenCanvas implements Runnable {
	
    private Displayable nextScreen;
    public static boolean soundOn = true;
    private boolean animPhase = true;//展示动画
    private boolean introPhase = true;//简介
    private boolean askPhase = true;//询问
    private Image logoImage;
    private Image soundAskImage;
    private Image backgroundImage;
    private Image[] logoFrames;
    private int frameIndex = 0;
    private ScreenLauncher.FinishListener finishListener;
    /**
     * Tap areas for the question phase; initLayout replaces these starting values from the
     * question image before the canvas is shown.
     */
    private int askButtonWidth = 30;
    private int askButtonHeight = 40;
    private int leftAskButtonX = 0;
    private int rightAskButtonX = screenWidth - askButtonWidth;
    private int askButtonY = screenHeight - askButtonHeight;
    private long introTicks = 0L;
    private final int offsetY = 40;
    /**
     * volatile because onDispose, which ScreenLauncher.stop can call, may clear it from another
     * thread while run reads it.
     */
    private volatile boolean running = true;

    public SplashScreen(ScreenLauncher.FinishListener listener) {
        setFullScreenMode(true);
        this.finishListener = listener;
        initLayout();
        display.setCurrent(this);
        Thread thread = new Thread(this);

        thread.start();
    }

    public void onSoftKey(int keyCode) {
        // Keys count only after the intro ends and until the question is answered. The left soft
        // key or FIRE turns sound on, and the right soft key turns it off.
        if (this.askPhase && !this.introPhase) {
            if (keyCode == leftKeyCode || keyCode == FIRE) {
                soundOn = true;
                this.animPhase = true;
                this.askPhase = false;

                SoundManager.setEnabled(soundOn);

            } else if (keyCode == rightKeyCode) {
                soundOn = false;
                this.animPhase = true;

                this.askPhase = false;

                SoundManager.setEnabled(soundOn);
            }
        }
    }

    private boolean inRect(int x, int y, int ex, int ey, int ew, int eh) {
        return x > ex && x < (ex + ew) && y > ey && y < (ey + eh);
    }

    /**
     * Taps are tested against the wide question buttons from initLayout instead of the
     * caption-sized base buttons, and map to the same soft-key codes.
     */
    protected void pointerReleased(int x, int y) {
        if (this.inRect(x, y, this.leftAskButtonX, this.askButtonY, this.askButtonWidth,
                this.askButtonHeight)) {
            onSoftKey(leftKeyCode);
        } else if (this.inRect(x, y, this.rightAskButtonX, this.askButtonY, this.askButtonWidth,
                this.askButtonHeight)) {
            onSoftKey(rightKeyCode);
        }
    }

    public void paint(Graphics g) {
        layoutButtons(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        // During the intro only the logo is drawn at the top centre; while asking, the question
        // image is added and anchored to the bottom edge.
        if (introPhase) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth / 2 - logoImage.getWidth() / 2, 0,
                    Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (askPhase) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth / 2 - logoImage.getWidth() / 2, 0,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(soundAskImage,
                    (screenWidth - soundAskImage.getWidth()) / 2,
                    screenHeight,
                    Graphics.BOTTOM | Graphics.LEFT);

            return;
        }

        // loadLogoImages runs on every animated paint but loads only while backgroundImage is
        // null, so the loading happens on the first animated frame.
        if (animPhase) {
            this.loadLogoImages();
            g.setColor(0);
            g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
            this.drawAnimation(g);
            return;
        }

        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
    }

    // 三个图标的X坐标
    private int[] logoX = new int[]{67, 120, 172};
    /**
     * Vertical offsets from base y 100 for ordinary frames. Frame 3 steps through indices 0 to 5
     * and then 6, moving from y 116 up to 97 and settling at 102, before the screen offset is
     * added.
     */
    private int[] frameOffsets = new int[]{16, 14, 5, 1, -3, -2, 2};
    /**
     * For frame 5 these values select an image in drawAnimation rather than shifting it: 18 draws
     * logo51, 15 draws frame 5, -2 draws logo52, and 0 draws nothing. Cycling through the four
     * values gives a four-step loop with one blank step.
     */
    private int[] sideOffsets = new int[]{18, 15, -2, 0};
    /**
     * Each row is one step: a frame and a value for the left, middle and right slots, then the
     * delay in ms. Frame -1 hides a slot, and frames 3 and 4 also fix the x column. The first row
     * waits 500 ms, the last 1000 ms and the other 32 rows 40 ms each, about 2780 ms in all.
     */
    private int[][] animScript = {
            //每行: 左帧 左偏移 中帧 中偏移 右帧 右偏移 延时 [备注]
            //------------------------------------
            {2, frameOffsets[6], 0, frameOffsets[6], 1, frameOffsets[6], 500},
            {2, frameOffsets[2], 0, frameOffsets[2], 1, frameOffsets[2], 40},
            {2, frameOffsets[1], 0, frameOffsets[1], 1, frameOffsets[1], 40},
            {2, frameOffsets[0], 0, frameOffsets[0], 1, frameOffsets[0], 40, 2},
            {-1, sideOffsets[0], -1, sideOffsets[0], -1, sideOffsets[0], 40},
            {-1, sideOffsets[0], 5, sideOffsets[0], -1, sideOffsets[0], 40},
            {-1, sideOffsets[0], 5, sideOffsets[1], -1, sideOffsets[0], 40},
            {-1, sideOffsets[0], 5, sideOffsets[2], -1, sideOffsets[0], 40},
            {-1, sideOffsets[0], 5, sideOffsets[3], -1, sideOffsets[0], 40},
            {-1, sideOffsets[0], 5, sideOffsets[0], -1, sideOffsets[0], 40},
            {-1, sideOffsets[0], 5, sideOffsets[1], 5, sideOffsets[0], 40, 1},
            {-1, sideOffsets[0], 5, sideOffsets[2], 5, sideOffsets[1], 40},
            {5, sideOffsets[0], 5, sideOffsets[3], 5, sideOffsets[2], 40},
            {5, sideOffsets[1], 5, sideOffsets[0], 5, sideOffsets[3], 40},
            {5, sideOffsets[2], 5, sideOffsets[1], 5, sideOffsets[0], 40},
            {5, sideOffsets[3], 5, sideOffsets[2], 5, sideOffsets[1], 40},
            {5, sideOffsets[0], 5, sideOffsets[3], 5, sideOffsets[2], 40},
            {5, sideOffsets[1], 5, sideOffsets[0], 5, sideOffsets[3], 40},
            {5, sideOffsets[2], 2, frameOffsets[0], 5, sideOffsets[0], 40},
            {5, sideOffsets[3], 2, frameOffsets[1], 5, sideOffsets[1], 40},
            {5, sideOffsets[0], 2, frameOffsets[2], 5, sideOffsets[2], 40},
            {5, sideOffsets[1], 2, frameOffsets[3], 5, sideOffsets[3], 40},
            {5, sideOffsets[2], 2, frameOffsets[4], 5, sideOffsets[0], 40},
            {5, sideOffsets[3], 2, frameOffsets[5], 5, sideOffsets[1], 40},
            {3, frameOffsets[0], 2, frameOffsets[6], 5, sideOffsets[2], 40},
            {3, frameOffsets[1], 2, frameOffsets[6], 5, sideOffsets[3], 40},
            {3, frameOffsets[2], 2, frameOffsets[6], 5, sideOffsets[0], 40},
            {3, frameOffsets[3], 2, frameOffsets[6], 5, sideOffsets[1], 40},
            {3, frameOffsets[4], 2, frameOffsets[6], 5, sideOffsets[2], 40},
            {3, frameOffsets[5], 2, frameOffsets[6], 5, sideOffsets[3], 40},
            {4, frameOffsets[0], 2, frameOffsets[6], 3, frameOffsets[6], 40},
            {4, frameOffsets[1], 2, frameOffsets[6], 3, frameOffsets[6], 40},
            {4, frameOffsets[2], 2, frameOffsets[6], 3, frameOffsets[6], 40},
            {4, frameOffsets[6], 2, frameOffsets[6], 3, frameOffsets[6], 1000},
    };

    public void run() {
        while (running) {
            if (!this.isShown()) {
                this.repaint();
                this.sleep(200);
                continue;
            }
            //开始前的提示
            if (this.introPhase) {
                this.repaint();
                this.sleep(100);
                introTicks++;
                if (this.introTicks >= 20) {
                    this.introPhase = false;
                    this.introTicks = 0;
                }
                continue;
            }
            //声音提示
            if (this.askPhase) {
                this.repaint();
                this.sleep(200);
                continue;
            }
            //动画
            if (this.animPhase) {
                // Music starts only on the first row, so it is not restarted at each step.
                if (this.frameIndex == 0 && soundOn) {
                    BgmPlayer.play();//开始动画时播放bgm
                }
                this.repaint();
                // Each row stays for its seventh value in milliseconds; repaint is only requested,
                // so the row is drawn some time during this sleep.
                this.sleep(animScript[this.frameIndex][6]);
                // After the final row the loop ends, and frameIndex stays on that row. With
                // animPhase false, paint only clears the screen.
                if (this.frameIndex + 1 >= animScript.length) {
                    this.animPhase = false;
                    running = false;
                } else {
                    this.frameIndex++;
                }
                continue;
            }
        }
        // Images and the music player are released before control passes on and the listener is
        // notified, which happens only when the script ran to its end and not after a stop.
        this.onDispose();
        if (nextScreen != null) {
            Display.getDisplay(midlet).setCurrent(nextScreen);
        }
        if (finishListener != null && !this.animPhase) {
            finishListener.onFinished();
        }
    }

    /**
     * Each question button is half the screen width less 20 and as tall as the question image, so
     * on a 240-wide screen the buttons are 100 wide, at x 0 and x 140.
     */
    private void initLayout() {
        logoImage = this.loadImage("/gameLogo.png");
        soundAskImage = this.loadImage("/soundAsk.png");
        askButtonWidth = screenWidth / 2 - 20;
        askButtonHeight = soundAskImage.getHeight();
        leftAskButtonX = 0;
        rightAskButtonX = screenWidth - askButtonWidth;
        askButtonY = screenHeight - askButtonHeight;
    }

    private void loadLogoImages() {
        soundAskImage = null;
        logoImage = null;
        // backgroundImage doubles as the loaded flag: if that image fails to load it stays null,
        // and every image is loaded again on the next paint.
        if (backgroundImage == null) {
            this.backgroundImage = loadImage("/logobg.png");
            logoFrames = new Image[6];
            for (int i = 0; i < 6; i++) {
                logoFrames[i] = loadImage("/logo" + i + ".png");//0-5
            }
            logo51Image = loadImage("/logo51.png");
            logo52Image = loadImage("/logo52.png");
        }


    }

    /**
     * Clearing running also lets ScreenLauncher.stop end the thread at its next loop check.
     */
    public final void onDispose() {
        running = false;
        logoImage = null;
        soundAskImage = null;
        backgroundImage = null;
        logoFrames = null;
        logo51Image = null;
        logo52Image = null;

        BgmPlayer.release();

    }
private Image logo51Image;
private Image logo52Image;
    private void drawAnimation(Graphics g) {
        int offset = 0;
        g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP
                | Graphics.LEFT);
        // offset shifts every logo down for a known screen size: 56 for width 240, 76 for width
        // 360, otherwise 6 for height 220 or 16 for height 240. ScreenCanvas sets screenWidth to
        // 240 and nothing shown changes it, so the first branch applies.
        if (screenWidth == 240) {
            offset += 56;
        } else if (screenWidth == 360) {
            offset += 76;
        } else if (screenHeight == 220) {
            offset += 6;
        } else if (screenHeight == 240) {
            offset += 16;
        }

        for (int i = 0; i < 3; i++) {
            //跳过不应该显示的动画显示
            if (animScript[this.frameIndex][i * 2] == -1) {
                continue;
            }
            // The default x is the slot's column, 67, 120 or 172. Frames 3 and 4 override it to
            // the left or right column whatever slot they sit in, which is how rows 31 to 34 keep
            // frame 3 at x 67 from the right slot.
            int destX = logoX[i];
            //确定X坐标点
            if (animScript[this.frameIndex][i * 2] == 3) {
                destX = logoX[0];//left
            } else if (animScript[this.frameIndex][i * 2] == 4) {
                destX = logoX[2];//right
            }
            // Frame 5 draws logo51 at top y 73 or logo52 at top y 72, shifted one pixel left in
            // the middle and right slots; with offset 56, logo51's top sits at y 129.
            if (animScript[this.frameIndex][i * 2] == 5) {
                int[] sx = new int[]{0, -1, -1};

                if (animScript[this.frameIndex][i * 2 + 1] == sideOffsets[0]) {
                    g.drawImage(logo51Image,
                            destX + sx[i],
                            73 + offset,
                            Graphics.HCENTER | Graphics.TOP);


                } else if (animScript[this.frameIndex][i * 2 + 1] == sideOffsets[1]) {
                    g.drawImage(logoFrames[animScript[this.frameIndex][i * 2]],
                            destX, 100 + offset, Graphics.VCENTER | Graphics.HCENTER);
                } else if (animScript[this.frameIndex][i * 2 + 1] == sideOffsets[2]) {
                     g.drawImage(logo52Image,
                            destX + sx[i] ,
                            72 + offset,
                            Graphics.HCENTER | Graphics.TOP);
                }
            } else {

                // Ordinary frames are centred at y 100 plus the row's offset plus the screen
                // offset. For example, frame 2 in the middle slot with frameOffsets[0] on a
                // 240-wide screen is centred at (120, 172).
                g.drawImage(logoFrames[animScript[this.frameIndex][i * 2]], destX, 100
                        + animScript[this.frameIndex][i * 2 + 1] + offset,
                        Graphics.VCENTER | Graphics.HCENTER);
            }

        }
    }
}
