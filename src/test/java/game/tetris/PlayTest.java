/*
 * Plays the game from the main menu through the ready screen into a level and checks falling
 * pieces, passing and winning levels, losing and retrying, the in-game menu, and a pause from the
 * MIDlet. The canvas and main menu are fetched once for the class. Before each test, newGame walks
 * from the menu to a running level and keeps the play screen and its board. The tests then steer
 * the game with key presses and by writing fields such as score, levelIndex and board cells
 * directly. They wait by polling the game's own fields, because the intro tip and the grey-row
 * fill end on their own.
 */
package game.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.MenuConfirmScreen;
import app.PauseScreen;
import app.audio.SoundManager;
import game.GameMidlet;
import game.GameUtils;
import game.MainCanvas;
import game.Phone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
  private static MainCanvas canvas;
  private static MainMenuScreen menu;
  private GamePlayScreen play;
  private GameBoard board;

  @BeforeClass
  public static void launch() {
    Phone.launch(true);
    canvas = (MainCanvas) Phone.shown();
    menu = (MainMenuScreen) Phone.screen();
  }

  /** From the main menu, "new", through "ready" and "go" and the level tip. */
  @Before
  public void newGame() {
    // An earlier test may have left another displayable shown or the canvas on a game screen, so
    // the canvas is waited for and set back to the main menu first.
    Phone.waitFor("the canvas", () -> Phone.shown() == canvas && canvas.isShown());
    canvas.setScreen(menu);
    menu.showMainMenu();
    Phone.waitFor("the menu's soft key", () -> "选择".equals(Phone.get(canvas, "leftLabel")));
    Phone.press(canvas, Phone.LEFT_SOFT);
    // The controller's start screen is the one that later replaces the ReadyScreen, so the test
    // holds it before it is shown.
    play = (GamePlayScreen) Phone.controller().createStartScreen();
    board = (GameBoard) Phone.get(play, "board");
    assertTrue(Phone.screen() instanceof ReadyScreen);
    Phone.waitFor("the game", () -> Phone.screen() == play);
    assertEquals("start", Phone.get(SoundManager.class, "currentSource"));
    // The start music has a loop count of -1, which in MMAPI means it repeats without end.
    assertEquals(-1, Phone.get(SoundManager.class, "currentLoops"));
    assertEquals(Boolean.TRUE, Phone.get(play, "showingIntro"));
    Phone.waitFor("the end of the tip", () -> Boolean.FALSE.equals(Phone.get(play, "showingIntro")));
  }

  private Tetromino piece(String name) {
    return (Tetromino) Phone.get(board, name);
  }

  private void fillToRowTwo() {
    // Writes into the live grid: rows 2 to 15, columns 1 to 9 become cell value 9, so the next
    // piece locks high enough for the game to go to state 4.
    byte[][] cells = (byte[][]) Phone.get(board, "board");
    for (int r = 2; r < 16; r++) {
      for (int c = 1; c < 10; c++) {
        cells[r][c] = 9;
      }
    }
  }

  private void waitForState(int state) {
    // The play state is an int field and is boxed for the comparison, while the menu's state is
    // compared as a byte.
    Phone.waitFor("state " + state, () -> Integer.valueOf(state).equals(Phone.get(play, "state")));
  }

  @Test
  public void piecesFallMoveAndDropWithThePreviewNext() {
    // Row 1 or below means the piece is on the board and can be moved.
    Phone.waitFor("a falling piece", () -> piece("current").getRow() >= 1);
    int column = piece("current").getColumn();
    Phone.press(canvas, 100 + Canvas.LEFT);
    assertEquals(column - 1, piece("current").getColumn());
    // KEY_NUM6 (54) moves right, undoing the LEFT press.
    Phone.press(canvas, 54);
    assertEquals(column, piece("current").getColumn());
    int next = piece("next").getType();
    Phone.press(canvas, 100 + Canvas.FIRE);
    // A new piece starts above the board at a negative row, and it must be the type the preview
    // showed.
    Phone.waitFor("the next piece", () -> piece("current").getRow() < 0);
    assertEquals(next, piece("current").getType());
  }

  @Test
  public void passingALevelGoesOnAndLevelTwelveWins() {
    // A score of 200 passes level 1 into state 2, then FIRE moves to level 2 at speed 4 and back
    // to play in state 1.
    board.score = 200;
    waitForState(2);
    Phone.press(canvas, 100 + Canvas.FIRE);
    assertEquals(2, Phone.get(play, "levelIndex"));
    assertEquals(4, Phone.get(play, "speed"));
    assertEquals(2, Phone.get(Phone.get(play, "levelView"), "level"));
    assertEquals(1, Phone.get(play, "state"));

    // At levelIndex 12, a score of 22000 leads to the win in state 3 instead of a next level, and
    // after the win image loads the left soft key goes on to the main menu.
    Phone.set(play, "levelIndex", 12);
    board.score = 22000;
    waitForState(2);
    Phone.press(canvas, Phone.LEFT_SOFT);
    assertEquals(3, Phone.get(play, "state"));
    Phone.waitFor("the win image", () -> Phone.get(play, "winImage") != null);
    Phone.press(canvas, Phone.LEFT_SOFT);
    assertSame(menu, Phone.screen());
    assertEquals((byte) 1, Phone.get(menu, "state"));

    // The next game starts on level 1's background again.
    newGame();
    // Comparing top-left pixels checks that the shared static background was loaded again from
    // level 1's image and not left from the last level.
    assertEquals(corner(GameUtils.loadImage("guanka1")), corner((Image) Phone.get(LevelBackground.class, "background")));
  }

  private static int corner(Image image) {
    // getRGB with scan length 1 copies the 1x1 region at 0,0 into the one-element array as an ARGB
    // value.
    int[] pixel = new int[1];
    image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
    return pixel[0];
  }

  @Test
  public void aLockInRowZeroFailsAndRetryKeepsTheLevel() {
    Phone.set(play, "levelIndex", 4);
    fillToRowTwo();
    waitForState(4);
    // After the loss the filled rows turn grey, stored as cell value -1, and cell 15,5 is on the
    // last row.
    Phone.waitFor("grey rows", () -> ((byte[][]) Phone.get(board, "board"))[15][5] == -1);
    Phone.waitFor("the soft keys", () -> Phone.get(canvas, "rightLabel") != null);
    // The left soft key retries the same level on an emptied board. In the second round the right
    // soft key gives up and returns to the main menu.
    Phone.press(canvas, Phone.LEFT_SOFT);
    assertEquals(1, Phone.get(play, "state"));
    assertEquals(4, Phone.get(play, "levelIndex"));
    assertEquals(0, ((byte[][]) Phone.get(board, "board"))[15][5]);

    fillToRowTwo();
    waitForState(4);
    Phone.waitFor("the soft keys", () -> Phone.get(canvas, "rightLabel") != null);
    Phone.press(canvas, Phone.RIGHT_SOFT);
    assertSame(menu, Phone.screen());
    assertEquals((byte) 1, Phone.get(menu, "state"));
  }

  @Test
  public void inGameMenuContinuesAndMainAsksFirst() {
    Object sound = Phone.get(SoundManager.class, "soundPlayer");
    Phone.waitFor("the menu soft key", () -> Phone.get(canvas, "leftLabel") != null);
    Phone.press(canvas, Phone.LEFT_SOFT);
    assertSame(menu, Phone.screen());
    // Opening the in-game menu swaps the main menu screen's items for the pause list and releases
    // the music player, and FIRE resumes play and restarts the music.
    assertEquals(MenuItems.pauseMenu, Phone.get(menu, "items"));
    assertNull(Phone.get(sound, "player"));
    Phone.press(canvas, 100 + Canvas.FIRE);
    assertSame(play, Phone.screen());
    assertEquals(Player.STARTED, ((Player) Phone.get(sound, "player")).getState());

    Phone.waitFor("the menu soft key", () -> Phone.get(canvas, "leftLabel") != null);
    Phone.press(canvas, Phone.LEFT_SOFT);
    // Item 3 asks for confirmation. The right soft key on that screen returns to the in-game menu
    // in state 2, while the left soft key, after a second FIRE on the same item, goes to the main
    // menu in state 1.
    Phone.set(menu, "selected", 3);
    Phone.press(canvas, 100 + Canvas.FIRE);
    MenuConfirmScreen confirm = Phone.shown(MenuConfirmScreen.class);
    Phone.press(confirm, Phone.RIGHT_SOFT);
    Phone.waitFor("the in-game menu", () -> Phone.shown() == canvas);
    assertEquals((byte) 2, Phone.get(menu, "state"));
    Phone.press(canvas, 100 + Canvas.FIRE);
    Phone.press(Phone.shown(MenuConfirmScreen.class), Phone.LEFT_SOFT);
    Phone.waitFor("the main menu", () -> Phone.shown() == canvas);
    assertEquals((byte) 1, Phone.get(menu, "state"));
  }

  @Test
  public void hidingTheCanvasDuringPlayOpensTheMenuUnderAPause() {
    // Calling pauseApp during play shows a PauseScreen over the menu, which is already in its
    // in-game state 2, and the pause screen's left soft key returns to the canvas.
    GameMidlet midlet = Phone.start();
    Phone.call(midlet, "pauseApp");
    PauseScreen pause = Phone.shown(PauseScreen.class);
    assertSame(menu, Phone.screen());
    assertEquals((byte) 2, Phone.get(menu, "state"));
    Phone.sleep(1000);
    Phone.press(pause, Phone.LEFT_SOFT);
    Phone.waitFor("the in-game menu", () -> Phone.shown() == canvas);
    Phone.waitForRefresh(menu);
  }
}
