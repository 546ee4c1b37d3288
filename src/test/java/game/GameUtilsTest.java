/*
 * Checks the drawing helpers in GameUtils by reading pixels back from mutable images, then its
 * text, number and random helpers and Sprite.overlaps. strip builds an image of solid coloured
 * columns, so a pixel's colour shows which source column landed there. rgb masks off alpha so
 * colours compare as 0xRRGGBB.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameUtilsTest {

  private static int rgb(Image image, int x) {
    int[] pixel = new int[1];
    image.getRGB(pixel, 0, 1, x, 0, 1, 1);
    return pixel[0] & 0xffffff;
  }

  /** A strip of columns, each painted in the given colour. */
  private static Image strip(int columnWidth, int... colours) {
    Image image = Image.createImage(columnWidth * colours.length, 4);
    Graphics g = image.getGraphics();
    for (int i = 0; i < colours.length; i++) {
      g.setColor(colours[i]);
      g.fillRect(i * columnWidth, 0, columnWidth, 4);
    }
    return image;
  }

  @Test
  public void drawingHelpersShowOnlyTheirRegion() {
    Phone.start();
    int[] colours = {0x000000, 0x101010, 0x202020, 0x303030, 0x404040, 0x505050, 0x606060, 0x707070, 0x808080, 0x909090};
    // Digit strip with 2-pixel columns: digit d has colour d times 0x101010, so each drawn pixel
    // names its digit.
    Image digits = strip(2, colours);
    Image target = Image.createImage(10, 4);
    Graphics g = target.getGraphics();
    // With 4 digits, 42 is drawn as 0042 from x 0, so x 2, 4 and 6 show the digits 0, 4 and 2.
    GameUtils.drawNumber(g, digits, 42, 4, 0, 0);
    assertEquals(0x000000, rgb(target, 2));
    assertEquals(0x404040, rgb(target, 4));
    assertEquals(0x202020, rgb(target, 6));
    // A count of 3 keeps only the low three digits of 12345 and draws 345, so x 0 shows 3 and x 4
    // shows 5.
    GameUtils.drawNumber(g, digits, 12345, 3, 0, 0);
    assertEquals(0x303030, rgb(target, 0));
    assertEquals(0x505050, rgb(target, 4));

    // Source columns, each one pixel wide: one red, two green, three blue.
    Image source = strip(1, 0xff0000, 0x00ff00, 0x00ff00, 0x0000ff, 0x0000ff, 0x0000ff);
    g.setColor(0xffffff);
    g.fillRect(0, 0, 10, 4);
    // Copies the two green columns from source x 1 to target x 2; x 1 and x 4 lie outside the
    // copied region and stay white.
    GameUtils.drawImageClipped(g, source, 2, 0, 1, 0, 2, 4);
    assertEquals(0xffffff, rgb(target, 1));
    assertEquals(0x00ff00, rgb(target, 2));
    assertEquals(0xffffff, rgb(target, 4));
    // Source columns 0 to 2 (red, green, green) land mirrored at x 5 to 7, so red ends up at x 7,
    // and x 8 stays white.
    GameUtils.drawImageFlipped(g, source, 5, 0, 0, 0, 3, 4);
    assertEquals(0x00ff00, rgb(target, 5));
    assertEquals(0xff0000, rgb(target, 7));
    assertEquals(0xffffff, rgb(target, 8));
  }

  @Test
  public void textAndNumberChecks() {
    Phone.start();
    Font font = Font.getDefaultFont();
    // The expected widths leave out leading characters of the widest string: one for Tabcdef and
    // two for Dxabcdefg.
    assertEquals(font.stringWidth("abcdef"), GameUtils.maxWidth(new String[] {"Tabcdef", "Dxabc", "ab"}, font));
    assertEquals(font.stringWidth("abcdefg"), GameUtils.maxWidth(new String[] {"Dxabcdefg", "ab"}, font));
    assertTrue(GameUtils.isAlphanumeric("ab12Z"));
    assertFalse(GameUtils.isAlphanumeric("a-b"));
    // Only ASCII letters and digits pass: a CJK character fails, and so does the empty string.
    assertFalse(GameUtils.isAlphanumeric("中"));
    assertFalse(GameUtils.isAlphanumeric(""));
    assertTrue(GameUtils.isNumeric("0123"));
    assertFalse(GameUtils.isNumeric("1a"));
    // isNumeric accepts leading zeros and returns false for null instead of throwing.
    assertFalse(GameUtils.isNumeric(null));
    // indexOf gives the first match, and -1 for an empty array or one with no match.
    assertEquals(1, GameUtils.indexOf(7, new int[] {3, 7, 7}));
    assertEquals(-1, GameUtils.indexOf(7, new int[0]));
    assertEquals(-1, GameUtils.indexOf(7, new int[] {1}));
    boolean[] seen = new boolean[8];
    for (int i = 0; i < 2000; i++) {
      // Across 2000 draws, randomInt(1, 6) hits every value from 1 to 6 and never 0 or 7, so both
      // bounds are inclusive.
      seen[GameUtils.randomInt(1, 6)] = true;
    }
    assertEquals("[false, true, true, true, true, true, true, false]", java.util.Arrays.toString(seen));
  }

  @Test
  public void spritesOverlapOnlyWhenTheOtherIsActiveAndTheBoxesCross() {
    // Sprites need no emulator; both boxes are 10 by 10 at the origin until b is moved.
    Sprite a = new Sprite((byte) 1);
    Sprite b = new Sprite((byte) 2);
    a.width = a.height = b.width = b.height = 10;
    b.x = 9;
    // b is not active yet, so there is no overlap even though the boxes cross at x 9.
    assertFalse(a.overlaps(b));
    b.activate();
    assertTrue(a.overlaps(b));
    assertFalse(b.overlaps(null));
    b.x = 10;
    // At x 10 the boxes only share an edge, which does not count as overlap, and the same holds
    // vertically at y -10.
    assertFalse(a.overlaps(b));
    b.x = 0;
    b.y = -10;
    assertFalse(a.overlaps(b));
  }
}
