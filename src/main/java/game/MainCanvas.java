/*
 * Shows one GameScreen at a time on a full-screen canvas with a fixed 240 by 320 logical size.
 * Left and right soft-key buttons are drawn over it from the two halves of one image. Key and
 * pointer events go to the current screen, keys after translation by the controller, so
 * setController must come before the first key event. A separate thread running run drives
 * repainting through the screen's refresh until stop is called.
 */
package game;

import app.PauseScreen;

import game.tetris.GamePlayScreen;
import game.tetris.MainMenuScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas
  implements Runnable
{
  private Font font = Font.getFont(0, 0, 8);
  private GameScreen currentScreen; private int width; private int height;
  private String leftLabel;
  private String rightLabel;
  private GameController controller;
  private Image softKeyImage;
  private int buttonWidth = this.font.stringWidth("确定") + 8;
  private int buttonHeight = this.font.getHeight();
  private int leftButtonX = 0;
  private int rightButtonX = this.width - this.buttonWidth;
  private int buttonY = this.height - this.buttonHeight;
  
  private volatile boolean running = true;
  
  public MainCanvas()
  {
    setFullScreenMode(true);
    
    // getWidth and getHeight return these fixed values, so screens lay out for 240 by 320 whatever
    // size the device reports.
    this.width = 240;
    this.height = 320;
    this.softKeyImage = GameUtils.loadImage("cd");
    // The image holds the left button in its left half and the right button in its right half, so
    // each button is half the image wide.
    this.buttonWidth = (this.softKeyImage.getWidth() / 2);
    this.buttonHeight = this.softKeyImage.getHeight();
    this.leftButtonX = 0;
    this.rightButtonX = (this.width - this.buttonWidth);
    this.buttonY = (this.height - this.buttonHeight);
  }
  
  public void setController(GameController controller)
  {
    this.controller = controller;
  }
  
  public void setSoftKeyLabels(String leftLabel, String rightLabel)
  {
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
  }
  
  public void setScreen(GameScreen screen)
  {
    
    this.currentScreen = screen;
    repaint();
  }
  
  public GameScreen getScreen()
  {
    return this.currentScreen;
  }
  
  protected void paint(Graphics g)
  {

    g.setClip(0, 0, getWidth(), getHeight());
    g.setFont(this.font);
    


    // The screen paints first so the buttons end up on top; a label's text is never drawn, and
    // only whether it is null decides if its button shows.
    if (this.currentScreen != null) {
      this.currentScreen.paint(g);
    }

    if (this.leftLabel != null) {
      GameUtils.drawImageClipped(g, this.softKeyImage, this.leftButtonX, this.buttonY, 0, 0, this.buttonWidth, this.buttonHeight);
    }
    if (this.rightLabel != null) {
      GameUtils.drawImageClipped(g, this.softKeyImage, this.rightButtonX, this.buttonY, this.buttonWidth, 0, this.buttonWidth, this.buttonHeight);
    }
  }
  
  public int getWidth()
  {
    return this.width;
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  public Font getFont()
  {
    return this.font;
  }

  
  protected void keyPressed(int keyCode)
  {
    keyCode = this.controller.translateKey(keyCode);
    // A soft key whose label is null is dropped, so a hidden button's key does nothing; key
    // releases are not filtered this way.
    if ((keyCode == this.controller.getLeftSoftKey()) && (this.leftLabel == null)) {
      return;
    }
    if ((keyCode == this.controller.getRightSoftKey()) && (this.rightLabel == null)) {
      return;
    }
    if (this.currentScreen != null) {
      this.currentScreen.onKeyPressed(keyCode);
    }
  }
  
  protected void keyReleased(int keyCode)
  {
    keyCode = this.controller.translateKey(keyCode);
    if (this.currentScreen != null) {
      this.currentScreen.onKeyReleased(keyCode);
    }
  }
  
  protected void pointerReleased(int x, int y)
  {
    if (this.currentScreen != null) {
      // A tap released inside a button reaches the screen as a soft-key press instead of a pointer
      // release, and taps on the button's edges do not count.
      if (isInside(x, y, this.leftButtonX, this.buttonY, this.buttonWidth, this.buttonHeight)) {
        this.currentScreen.onKeyPressed(this.controller.getLeftSoftKey());
      } else if (isInside(x, y, this.rightButtonX, this.buttonY, this.buttonWidth, this.buttonHeight)) {
        this.currentScreen.onKeyPressed(this.controller.getRightSoftKey());
      } else {
        this.currentScreen.onPointerReleased(x, y);
      }
    }
  }
  
  protected void pointerPressed(int x, int y)
  {
    if (this.currentScreen != null) {
      this.currentScreen.onPointerPressed(x, y);
    }
  }
  
  protected void pointerDragged(int x, int y)
  {
    if (this.currentScreen != null) {
      this.currentScreen.onPointerDragged(x, y);
    }
  }

  
  /**
   * Edges are exclusive.
   */
  private boolean isInside(int x, int y, int left, int top, int width, int height)
  {
    return (x > left) && (x < left + width) && (y > top) && (y < top + height);
  }
  
  /**
   * Runs until stop(). The pacing comes from the screen's refresh, which by default sleeps 100 ms.
   * While the canvas is hidden the loop sleeps 100 ms between checks instead of spinning, which
   * also lets it see the canvas shown again.
   */
  public void run()
  {
    setFullScreenMode(true);
    // Setting the flag here means a stop that arrives before the thread starts has no effect.
    this.running = true;
    while (this.running)
    {
      if ((isShown()) && (this.currentScreen != null)) {
        this.currentScreen.refresh();
      } else {
        GameUtils.sleep(100L);
      }
    }
    this.softKeyImage = null;
  }
  
  public final void stop()
  {
    // The loop notices this only after the current refresh or sleep returns, so it may make one
    // more pass.
    this.running = false;
  }
  
  public void hideNotify()
  {

    // Only a gameplay screen reacts to being hidden: its images are cleared, a menu screen
    // replaces it and a PauseScreen is constructed.
    if ((this.currentScreen instanceof GamePlayScreen))
    {
      ((GamePlayScreen)this.currentScreen).clearImages();
      ((MainMenuScreen)this.controller.createMenuScreen()).showSubMenu();
      setScreen(this.controller.createMenuScreen());
      new PauseScreen();
    }
  }
}
