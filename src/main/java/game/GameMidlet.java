/*
 * Base MIDlet holding the controller and canvas; destroyApp clears both and reports destruction,
 * while releaseResources only clears them.
 */
package game;

import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet
{
  protected GameController controller;
  protected MainCanvas canvas;
  
  protected void startApp() {}
  
  public void destroyApp(boolean unconditional)
  {
    this.canvas = null;
    this.controller = null;
    notifyDestroyed();
  }
  
  public void releaseResources()
  {
    this.canvas = null;
    this.controller = null;
  }
}
