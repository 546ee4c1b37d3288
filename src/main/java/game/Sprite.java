/*
 * Base for game objects: a rectangle with position and size, a type code, a state byte, and an
 * active flag that stays false until activate is called. overlaps tests two rectangles and counts
 * only an active target.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class Sprite
{
  public static final byte STATE_NONE = 0;
  public static final byte STATE_ACTIVE = 1;
  public static final byte STATE_PAUSED = 2;
  public static final byte STATE_DEAD = 3;
  public static final byte STATE_OVER = 4;
  
  public static final byte KIND_ONE = 0x01;
  public static final byte KIND_TWO = 0x02;
  public static final byte KIND_THREE = 0x03;
  public static final byte KIND_FOUR = 0x04;
  public static final byte KIND_FIVE = 0x05;
  public static final byte KIND_SIX = 0x06;
  
  protected int x;
  protected int y;
  protected int width;
  protected int height;
  protected byte type;
  protected byte subtype;
  protected byte state;
  protected boolean active = false;
  
  public Sprite(byte type)
  {
    this.type = type;
  }
  
  public byte getType()
  {
    return this.type;
  }
  
  public final boolean getActive()
  {
    return this.active;
  }
  
  public final void activate()
  {
    this.active = true;
  }
  
  public void update() {}
  
  public void render(Graphics g) {}
  
  public boolean overlaps(Sprite s)
  {
    if ((s == null) || (!s.active)) {
      return false;
    }
    // The comparisons are strict, so touching edges do not overlap: with this at x 0, width 10 and
    // s at x 10, the test 0 + 10 > 10 fails.
    if ((this.x + this.width > s.x) && (this.x < s.x + s.width) && (this.y + this.height > s.y) && (this.y < s.y + s.height)) {
      return true;
    }
    return false;
  }
}
