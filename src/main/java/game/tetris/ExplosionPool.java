/*
 * Keeps 50 explosions made up front and reuses them, so clearing rows allocates nothing. update
 * and paint touch only active entries, explodeRow claims one inactive entry for each of the 10
 * columns of a row, and deactivateAll and reset both switch every entry off.
 */
package game.tetris;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ExplosionPool
{
  private Vector explosions = new Vector(50);

  public ExplosionPool() {
    for (int i = 0; i < 50; i++)
      this.explosions.addElement(new Explosion());
  }

  public void update()
  {
    for (int i = 0; i < this.explosions.size(); i++) {
      Explosion e = (Explosion)this.explosions.elementAt(i);
      if (e.active) {
        e.advance();
      }
    }
  }

  public void paint(Graphics g)
  {
    for (int i = 0; i < this.explosions.size(); i++) {
      Explosion e = (Explosion)this.explosions.elementAt(i);
      if (e.active) {
        e.paint(g);
      }
    }
  }

  public void deactivateAll()
  {
    for (int i = 0; i < this.explosions.size(); i++) {
      Explosion e = (Explosion)this.explosions.elementAt(i);
      e.active = false;
    }
  }

  public void explodeRow(int row)
  {
    // one explosion per column, taken from the first inactive pool entry
    for (int i = 0; i < 10; i++) {
      boolean placed = false;
      // The search restarts at index 0 for each column; if all 50 entries are active, that column
      // simply gets no explosion.
      for (int j = 0; (!placed) && (j < this.explosions.size()); j++) {
        Explosion e = (Explosion)this.explosions.elementAt(j);

        if (e.active)
          continue;
        e.activate(i, row);
        placed = true;
      }
    }
  }

  public void reset() {
    for (int i = 0; i < this.explosions.size(); i++) {
      Explosion e = (Explosion)this.explosions.elementAt(i);
      e.active = false;
    }
  }
}
