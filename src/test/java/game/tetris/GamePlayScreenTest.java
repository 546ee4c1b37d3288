/*
 * Steps GamePlayScreen's level logic one tick at a time by calling tickGame through reflection,
 * with the intro switched off. It checks level targets, speeds and the effects of cleared item
 * cells. newLevel builds a screen on the running controller and fetches its board and grid.
 * garbageRows counts rows whose first or second cell is 9.
 */
package game.tetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.Phone;

import org.junit.Before;
import org.junit.Test;

public class GamePlayScreenTest {
  private GamePlayScreen play;
  private GameBoard board;
  private byte[][] cells;

  @Before
  public void newLevel() {
    Phone.start();
    play = new GamePlayScreen(Phone.controller());
    play.startLevel();
    board = (GameBoard) Phone.get(play, "board");
    cells = (byte[][]) Phone.get(board, "board");
    Phone.set(play, "showingIntro", false);
  }

  private void tick() {
    Phone.call(play, "tickGame");
  }

  private int garbageRows() {
    int rows = 0;
    for (int r = 0; r < 16; r++) {
      rows += (cells[r][0] == 9 || cells[r][1] == 9) ? 1 : 0;
    }
    return rows;
  }

  @Test
  public void eachLevelNeedsItsScoreAndSetsItsSpeed() {
    // The first level starts at speed 3. A score of 199 keeps play going (state 1), while 200
    // passes the level (state 2).
    assertEquals(3, Phone.get(play, "speed"));
    board.score = 199;
    tick();
    assertEquals(1, Phone.get(play, "state"));
    board.score = 200;
    tick();
    assertEquals(2, Phone.get(play, "state"));
    // The left soft key on a passed level starts the next one at speed 4, back in state 1.
    play.onKeyPressed(-6);
    assertEquals(4, Phone.get(play, "speed"));
    tick();
    assertEquals(1, Phone.get(play, "state"));
    board.score = 3000;
    // Jumping to level index 5 with a high score: FIRE also advances, to level 6 at speed 5.
    Phone.set(play, "levelIndex", 5);
    tick();
    play.onKeyPressed(8);
    assertEquals(6, Phone.get(play, "levelIndex"));
    assertEquals(5, Phone.get(play, "speed"));
    // Keys other than the left soft key and FIRE leave the passed state alone.
    board.score = 4500;
    tick();
    play.onKeyPressed(6);
    assertEquals(2, Phone.get(play, "state"));
  }

  @Test
  public void clearedItemCellsTakeEffectOnceAndWearOff() {
    // Row 15 is full except column 9, with item values 12, 16 and 10 in columns 2, 4 and 6; type 4
    // placed at column 7 drops into column 9 and clears the row.
    for (int c = 0; c < 9; c++) {
      cells[15][c] = 9;
    }
    cells[15][2] = 12;
    cells[15][4] = 16;
    cells[15][6] = 10;
    GameBoardTest.place((Tetromino) Phone.get(board, "current"), 4, 0, 0, 7);
    Phone.set(board, "state", (byte) 2);
    // After the drop, the next tick applies the cleared items together. Speed becomes 7, one
    // garbage row appears and a drop is requested, and the cleared rows record is emptied.
    board.handleKey(8);
    tick();
    assertEquals(7, Phone.get(play, "speed"));
    assertEquals(1, garbageRows());
    assertTrue((Boolean) Phone.get(board, "dropRequested"));
    assertArrayEquals(new int[20], board.getClearedRows());
    // A second tick adds no more garbage, so the cleared items take effect only once.
    tick();
    assertEquals(1, garbageRows());
    // With levelTimer at 150 the speed effect wears off, back to 3; a dropTimer of 100 then makes
    // tickDrop clear the requested drop.
    Phone.set(play, "levelTimer", 150);
    tick();
    assertEquals(3, Phone.get(play, "speed"));
    Phone.set(board, "dropTimer", 100);
    board.tickDrop();
    assertEquals(Boolean.FALSE, Phone.get(board, "dropRequested"));

    // applyEvents takes item values directly. 13 lowers the speed to 2 and 11 adds two garbage
    // rows, three in all. 14 and 15 remove every garbage row, leaving the piece's leftover cell
    // back at row 15, column 9.
    Phone.call(play, "applyEvents", new int[] {13});
    assertEquals(2, Phone.get(play, "speed"));
    Phone.call(play, "applyEvents", new int[] {11});
    assertEquals(3, garbageRows());
    Phone.call(play, "applyEvents", new int[] {14, 15});
    assertEquals(0, garbageRows());
    assertEquals(4, cells[15][9]);
  }

  @Test
  public void anImprintTurnsAtMostOneCellIntoAnItem() {
    Tetromino.specialBlocksEnabled = true;
    Tetromino piece = new Tetromino();
    // Type 1 at row 0, column 0 covers grid rows 1 to 2 in columns 1 to 2, which is the area the
    // loop inspects.
    GameBoardTest.place(piece, 1, 0, 0, 0);
    int items = 0;
    for (int i = 0; i < 300; i++) {
      byte[][] grid = new byte[16][10];
      piece.imprint(grid);
      int here = 0;
      for (int c = 1; c < 3; c++) {
        for (int r = 1; r < 3; r++) {
          // Values 10 to 16 are item cells: no single imprint may create more than one, and over
          // 300 imprints at least one must appear.
          here += grid[r][c] >= 10 && grid[r][c] <= 16 ? 1 : 0;
        }
      }
      assertTrue(here <= 1);
      items += here;
    }
    Tetromino.specialBlocksEnabled = false;
    assertTrue(items > 0);
  }
}
