/*
 * Ties a game's midlet and canvas together and leaves the start and menu screens to subclasses.
 * MainCanvas sends every key event through translateKey before a screen sees it. One
 * PagedTextView, built on demand by getPager, is shared by all callers until it is released.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public abstract class GameController
{
  protected MainCanvas canvas;
  private GameMidlet midlet;
  private PagedTextView pager;
  
  public GameController(GameMidlet midlet, MainCanvas canvas)
  {
    this.midlet = midlet;
    this.canvas = canvas;
  }
  
  public abstract GameScreen createStartScreen();
  
  public abstract GameScreen createMenuScreen();
  
  public final GameMidlet getMidlet()
  {
    return this.midlet;
  }
  
  public final MainCanvas getCanvas()
  {
    return this.canvas;
  }
  
  public final Display getDisplay()
  {
    return Display.getDisplay(this.midlet);
  }
  
  public final int getLeftSoftKey()
  {
    return -6;
  }
  
  public final int getRightSoftKey()
  {
    return -7;
  }
  
  /**
   * Stops the canvas refresh loop first, then drops the pager; destroyApp then clears the midlet's
   * references and calls notifyDestroyed.
   */
  public final void exit()
  {
    this.canvas.stop();
    releasePager();
    this.midlet.destroyApp(true);
  }
  
  public final int translateKey(int keyCode)
  {
    // Key 5 acts as the FIRE game action
    if (keyCode == Canvas.KEY_NUM5) {
      return Canvas.FIRE;
    }
    // Digits, '#' and '*' keep their raw codes; key 5 is already handled above. Any other key
    // becomes a game action, or 0 if it has none.
    if (((keyCode >= Canvas.KEY_NUM0) && (keyCode <= Canvas.KEY_NUM9)) || (keyCode == Canvas.KEY_POUND) || (keyCode == Canvas.KEY_STAR)) {
      return keyCode;
    }
    if ((keyCode == getLeftSoftKey()) || (keyCode == getRightSoftKey())) {
      return keyCode;
    }
    return this.canvas.getGameAction(keyCode);
  }
  
  /**
   * The first call builds the pager from the canvas, and later calls return that same one until
   * releasePager, after which a fresh one is built.
   */
  public final PagedTextView getPager()
  {
    if (this.pager == null) {
      this.pager = new PagedTextView(this.canvas);
    }
    return this.pager;
  }
  
  public void releasePager()
  {
    this.pager = null;
  }
}
