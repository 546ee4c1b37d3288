package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base for screens hosted by MainCanvas. next and previous link screens together, and all input
 * hooks default to doing nothing.
 */
public abstract class GameScreen
{
  protected GameController controller;
  protected MainCanvas canvas;
  public GameScreen next;
  public GameScreen previous;
  
  public GameScreen(GameController controller)
  {
    this.controller = controller;
    this.canvas = controller.getCanvas();
  }
  
  public final void setNext(GameScreen screen)
  {
    this.next = screen;
  }
  
  public final void setPrevious(GameScreen screen)
  {
    this.previous = screen;
  }
  
  protected void onKeyReleased(int keyCode) {}
  
  protected void onKeyPressed(int keyCode) {}
  
  protected void onPointerReleased(int x, int y) {}
  
  protected void onPointerPressed(int x, int y) {}
  
  protected void onPointerDragged(int x, int y) {}
  
  public abstract void paint(Graphics g);
  
  /**
   * Repaints and then sleeps, which caps the run loop at about ten frames a second.
   */
  public void refresh()
  {
    this.canvas.repaint();
    GameUtils.sleep(100L);
  }
  
  /**
   * Lines starting with "T" are centered on their own without their first character. Lines
   * starting with "D" lose their first two characters, and they and the other lines are drawn from
   * one shared left edge, one font height apart.
   */
  public void drawCenteredText(Graphics g, String[] text, int yOffset)
  {
    Font f = g.getFont();
    int screenWidth = this.canvas.getWidth();
    int textWidth = GameUtils.maxWidth(text, f);
    int x = (screenWidth - textWidth) / 2;
    int lineHeight = f.getHeight();
    for (int i = 0; i < text.length; i++)
    {
      if (text[i].indexOf("T") == 0)
      {
        String newText = text[i].substring(1, text[i].length());
        g.drawString(newText, (screenWidth - f.stringWidth(newText)) / 2, yOffset + i * lineHeight, 0);
      }
      else if (text[i].indexOf("D") == 0)
      {
        g.drawString(text[i].substring(2, text[i].length()), x, yOffset + i * lineHeight, 0);
      }
      else
      {
        g.drawString(text[i], x, yOffset + i * lineHeight, 0);
      }
    }
  }
  
  public void onDispose() {}
}
