/*
 * Checks MainCanvas key translation and how soft keys and taps reach the current GameScreen, here
 * an anonymous screen that logs every key and tap it receives.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class MainCanvasTest {

  @Test
  public void keysAreTranslatedAndSoftKeysNeedALabelButTapsDoNot() {
    GameMidlet midlet = Phone.start();
    GameController controller = midlet.controller;
    MainCanvas canvas = midlet.canvas;
    // Key code 53 becomes 8, the FIRE value the game tests use; other number keys, # and soft key
    // codes pass through unchanged, and a game action's key code becomes that action.
    assertEquals(8, controller.translateKey(53));
    assertEquals(52, controller.translateKey(52));
    assertEquals(35, controller.translateKey(35));
    assertEquals(-7, controller.translateKey(-7));
    assertEquals(Canvas.UP, controller.translateKey(canvas.getKeyCode(Canvas.UP)));

    Vector<String> got = new Vector<String>();
    canvas.setScreen(new GameScreen(controller) {
      public void paint(Graphics g) {
      }

      protected void onKeyPressed(int key) {
        got.addElement("key " + key);
      }

      protected void onPointerReleased(int x, int y) {
        got.addElement("tap " + x + "," + y);
      }
    });
    // The left soft key press is dropped because it has no label, yet taps in the bottom strip at
    // x 5 and x 235 still arrive as -6 and -7; taps at x 0 or above the strip arrive as plain
    // taps.
    canvas.setSoftKeyLabels(null, "back");
    canvas.keyPressed(-6);
    canvas.keyPressed(-7);
    canvas.keyPressed(53);
    canvas.pointerReleased(5, 315);
    canvas.pointerReleased(235, 315);
    canvas.pointerReleased(0, 315);
    canvas.pointerReleased(120, 200);
    assertEquals("[key -7, key 8, key -6, key -7, tap 0,315, tap 120,200]", got.toString());
  }
}
