/*
 * Drives the running game's main menu through Phone's key, tap and reflection helpers, and checks
 * the menu marker, the paged help and about text, and the volume screen. The canvas and menu are
 * fetched once for the class, so each test has to end back on the main menu. The @Before step
 * waits for the menu's left soft label and puts the marker on item 0. back() waits for the right
 * soft label before pressing, because a soft key with no label is dropped by the canvas.
 */
package game.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.audio.SoundManager;
import app.audio.VolumeScreen;
import game.MainCanvas;
import game.PagedTextView;
import game.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
  private static MainCanvas canvas;
  private static MainMenuScreen menu;

  @BeforeClass
  public static void launch() {
    Phone.launch(true);
    canvas = (MainCanvas) Phone.shown();
    menu = (MainMenuScreen) Phone.screen();
  }

  @Before
  public void onTheMainMenu() {
    Phone.waitFor("the menu's soft key", () -> "选择".equals(Phone.get(canvas, "leftLabel")));
    Phone.set(menu, "selected", 0);
  }

  private static void back() {
    Phone.waitFor("the back soft key", () -> "返回".equals(Phone.get(canvas, "rightLabel")));
    Phone.press(canvas, Phone.RIGHT_SOFT);
  }

  private static int selected() {
    return (Integer) Phone.get(menu, "selected");
  }

  @Test
  public void markerMovesAndWrapsAndATapPicksAnItem() {
    // Six items give indices 0 to 5, and the marker wraps between those two ends.
    assertEquals(6, ((String[]) Phone.get(menu, "items")).length);
    assertEquals(0, selected());
    // Trace: UP wraps 0 to 5, KEY_NUM8 (56) moves down and wraps 5 to 0, DOWN goes to 1, then
    // KEY_NUM2 (50) twice goes up to 0 and wraps to 5.
    Phone.press(canvas, 100 + Canvas.UP);
    assertEquals(5, selected());
    Phone.press(canvas, 56);
    assertEquals(0, selected());
    Phone.press(canvas, 100 + Canvas.DOWN);
    Phone.press(canvas, 50);
    Phone.press(canvas, 50);
    assertEquals(5, selected());

    // The point is 5 pixels in and 2 pixels below the top of the third row (origin plus two item
    // heights), so it hits index 2, and one tap both selects and opens it, moving state from 1 to
    // 3.
    int x = (Integer) Phone.get(menu, "originX") + 5;
    int y = (Integer) Phone.get(menu, "originY") + 2 * (Integer) Phone.get(menu, "itemHeight") + 2;
    Phone.tap(canvas, x, y);
    assertEquals(2, selected());
    assertEquals((byte) 3, Phone.get(menu, "state"));
    back();
    assertEquals((byte) 1, Phone.get(menu, "state"));
  }

  @Test
  public void helpAndAboutArePagedAndTheRightSoftKeyReturns() {
    // Item 2 opens help and item 3 opens about, and both are read back from this one pager.
    PagedTextView pager = Phone.controller().getPager();
    Phone.set(menu, "selected", 2);
    Phone.press(canvas, Phone.LEFT_SOFT);
    assertSame(GameResources.helpLines, Phone.get(pager, "lines"));
    int perPage = (Integer) Phone.get(pager, "linesPerPage");
    // Ceiling division: with 7 lines per page, the 18 help lines make (18 + 6) / 7 = 3 pages.
    assertEquals((18 + perPage - 1) / perPage, Phone.get(pager, "pageCount"));
    back();
    assertEquals((byte) 1, Phone.get(menu, "state"));

    Phone.set(menu, "selected", 3);
    Phone.press(canvas, 100 + Canvas.FIRE);
    assertSame(GameResources.aboutLines, Phone.get(pager, "lines"));
    assertEquals(1, Phone.get(pager, "pageCount"));
    // Two full pages and one line more make three; DOWN and UP stop at the ends.
    String[] lines = new String[2 * perPage + 1];
    Arrays.fill(lines, "x");
    pager.setLines(lines);
    assertEquals(3, Phone.get(pager, "pageCount"));
    // Without a clamp, three DOWN presses from page 0 would reach index 3, but the index stays on
    // the last page, 2.
    for (int i = 0; i < 3; i++) {
      Phone.press(canvas, 100 + Canvas.DOWN);
    }
    assertEquals(2, Phone.get(pager, "pageIndex"));
    Phone.press(canvas, 100 + Canvas.UP);
    Phone.press(canvas, 100 + Canvas.UP);
    Phone.press(canvas, 100 + Canvas.UP);
    assertEquals(0, Phone.get(pager, "pageIndex"));
    // Only a leading "T" or "D" marks a line.
    List<String> drawn = new ArrayList<>();
    pager.setLines(new String[] {"T《按键操作》", "Level Two", "Dxabc"});
    // The stub Graphics overrides only the font lookup and string drawing used by paint here, and
    // records each string in order; the last one is the page counter.
    pager.paint(new Graphics() {
      public Font getFont() {
        return Font.getDefaultFont();
      }

      public void drawString(String text, int x, int y, int anchor) {
        drawn.add(text);
      }
    });
    assertEquals(Arrays.asList("《按键操作》", "Level Two", "abc", "(1/1)"), drawn);
    back();
    assertEquals((byte) 1, Phone.get(menu, "state"));
  }

  @Test
  public void volumeBarsPreviewTheLevelMusicAndReturnToTheMenu() {
    // The player comes from a static SoundManager field, but its volume is a static field of the
    // player's own class.
    Object player = Phone.get(SoundManager.class, "soundPlayer");
    Phone.set(menu, "selected", 1);
    Phone.press(canvas, Phone.LEFT_SOFT);
    VolumeScreen volume = (VolumeScreen) Phone.screen();
    Phone.waitFor("the back label", () -> "返回".equals(Phone.get(canvas, "rightLabel")));

    Phone.press(canvas, 100 + Canvas.UP);
    Phone.press(canvas, 100 + Canvas.RIGHT);
    assertEquals(10, Phone.get(player.getClass(), "volume"));
    assertEquals("/select.mid", Phone.get(player, "sourceName"));
    Player preview = (Player) Phone.get(player, "player");
    assertEquals(Player.STARTED, preview.getState());
    // Twelve alternating DOWN and LEFT presses take the level down to 0, which stops the preview,
    // and one UP then gives 1.
    for (int i = 0; i < 12; i++) {
      Phone.press(canvas, 100 + (i % 2 == 0 ? Canvas.DOWN : Canvas.LEFT));
    }
    assertEquals(0, Phone.get(player.getClass(), "volume"));
    assertTrue(preview.getState() != Player.STARTED);
    Phone.press(canvas, 100 + Canvas.UP);
    assertEquals(1, Phone.get(player.getClass(), "volume"));

    // The left soft key has no label here, so the canvas drops it; the right one returns.
    Phone.press(canvas, Phone.LEFT_SOFT);
    assertSame(volume, Phone.screen());
    Phone.press(canvas, Phone.RIGHT_SOFT);
    assertSame(menu, Phone.screen());
    // Leaving the screen keeps the player object but clears the current source.
    assertNotNull(Phone.get(player, "player"));
    assertNull(Phone.get(SoundManager.class, "currentSource"));
  }
}
