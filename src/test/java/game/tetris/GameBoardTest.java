/*
 * Drives GameBoard logic directly. Each test gets a fresh board whose first piece is in play after
 * one update. Tests then write the piece's type, rotation and position, and the grid cells,
 * through reflection to set up exact situations. The grid has 16 rows of 10 columns, with row 15
 * as the floor.
 */
package game.tetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.Phone;

import org.junit.Before;
import org.junit.Test;

public class GameBoardTest {
  /**
   * These match the MIDP game action values for UP, LEFT, RIGHT, DOWN and FIRE, as handleKey
   * receives them.
   */
  private static final int UP = 1, LEFT = 2, RIGHT = 5, DOWN = 6, FIRE = 8;
  private GameBoard game;
  private byte[][] cells;
  private Tetromino piece;

  @Before
  public void newBoard() {
    GamePlayScreen.explosions = new ExplosionPool();
    game = new GameBoard();
    game.startRound();
    game.update();
    cells = (byte[][]) Phone.get(game, "board");
    piece = (Tetromino) Phone.get(game, "current");
  }

  private void place(int type, int rotation, int row, int column) {
    place(piece, type, rotation, row, column);
  }

  /** Gives the piece a type, rotation and grid position, as spawning and moving would. */
  static void place(Tetromino piece, int type, int rotation, int row, int column) {
    // Row and column are the top-left corner of the piece's 4 by 4 shape grid and may be negative,
    // as several tests below set them.
    Phone.call(piece, "setShape", (byte) type);
    Phone.set(piece, "type", (byte) type);
    Phone.set(piece, "rotation", (byte) rotation);
    Phone.set(piece, "row", (byte) row);
    Phone.set(piece, "column", (byte) column);
  }

  private void fillRows(int from, int to, int gapFrom, int gapTo) {
    for (int r = from; r <= to; r++) {
      for (int c = 0; c < 10; c++) {
        // 9 is the filler used for full rows, and 0 means empty.
        cells[r][c] = (byte) ((c >= gapFrom && c <= gapTo) ? 0 : 9);
      }
    }
  }

  @Test
  public void rowClearedByAPieceLockingNearTheTopStaysInRange() {
    // Row 2 is empty at columns 3 to 6 and rows 3 to 15 at column 0. FIRE drops the piece from row
    // -2 into row 2, clearing only that row for 20. Row 3 keeps its gap, so nothing below moved.
    fillRows(3, 15, 0, 0);
    fillRows(2, 2, 3, 6);
    place(4, 1, -2, 3);
    game.handleKey(FIRE);
    assertEquals(20, game.score);
    assertArrayEquals(new byte[10], cells[2]);
    assertEquals(0, cells[3][0]);
    assertEquals(9, cells[3][1]);

    // The same on the gravity path, with the piece coming to rest.
    fillRows(2, 2, 3, 6);
    place(4, 1, 0, 3);
    // Forcing state 2 with the piece resting at row 0 makes the next update lock it through
    // gravity, clearing row 2 again for a total of 40.
    Phone.set(game, "state", (byte) 2);
    game.update();
    assertEquals(40, game.score);
    assertArrayEquals(new byte[10], cells[2]);

    // A piece reaching row 0 that clears the three rows under its top keeps that top cell.
    newBoard();
    // Rows 1 to 3 are empty only at column 5, and the piece drops there from row 0. Clearing three
    // rows scores 40, and the piece's top cell, above the cleared rows, falls to row 3 with value
    // 4.
    fillRows(1, 3, 5, 5);
    fillRows(4, 15, 0, 0);
    place(4, 0, 0, 3);
    game.handleKey(FIRE);
    assertEquals(40, game.score);
    assertEquals(4, cells[3][5]);
    assertEquals(0, cells[2][5]);
  }

  @Test
  public void oneToFourRowsScoreAndMoveTheRowsAboveDown() {
    // Points for clearing one to four rows at once.
    int[] scores = {20, 30, 40, 80};
    for (int k = 1; k <= 4; k++) {
      newBoard();
      // After the drop, the k cleared rows vanish and the marker 3 falls to row 15. Whatever part
      // of the piece lay above the cleared rows stays in column 0 of row 15, except when all four
      // rows clear.
      fillRows(16 - k, 15, 0, 0);
      cells[15 - k][5] = 3;
      place(4, 0, 12, -2);
      game.handleKey(FIRE);
      assertEquals(scores[k - 1], game.score);
      assertEquals(3, cells[15][5]);
      for (int r = 0; r < 15; r++) {
        assertEquals(0, cells[r][5]);
      }
      assertEquals(k == 4 ? 0 : 4, cells[15][0]);
      assertEquals(0, cells[15][1]);
    }
  }

  @Test(timeout = 10000)
  public void theShadowFollowsOnlyAPieceInPlayDownToTheFloor() {
    // autoDrop is a static switch, so finally turns it off again for later tests in the same JVM.
    GameBoard.autoDrop = true;
    try {
      GameBoard unstarted = new GameBoard();
      unstarted.startRound();
      // tickDrop on a board that was started but never updated is only expected to return without
      // error.
      unstarted.tickDrop();
      game.tickDrop();
      Tetromino ghost = (Tetromino) Phone.get(game, "ghost");
      assertEquals(piece.getColumn(), ghost.getColumn());
      int bottom = -1;
      for (int i = 0; i < 4; i++) {
        for (int j = 0; j < 4; j++) {
          bottom = (ghost.getShape()[i][j] == 1) ? ghost.getRow() + i : bottom;
        }
      }
      // The ghost keeps the piece's column, and its lowest filled cell sits on row 15, the floor
      // of the empty board.
      assertEquals(15, bottom);
    } finally {
      GameBoard.autoDrop = false;
    }
  }

  @Test
  public void wallsAndFloorStopThePiece() {
    place(1, 0, 5, -1);
    game.handleKey(LEFT);
    // The column does not change, so at column -1, and at 7 below, the piece already stands
    // against the wall.
    assertEquals(-1, piece.getColumn());
    game.reset();
    place(1, 0, 5, 7);
    game.handleKey(RIGHT);
    assertEquals(7, piece.getColumn());
    game.reset();
    place(1, 0, 13, 3);
    // DOWN cannot move the piece lower from row 13, so it locks, writing its value 1 into the
    // grid.
    game.handleKey(DOWN);
    assertEquals(13, piece.getRow());
    assertEquals(1, cells[15][4]);
    assertEquals(1, cells[14][5]);
  }

  @Test
  public void rotationIsPushedInsideAtTheWallsAndRefusedOnOverlap() {
    // Rotating beside a wall pushes the piece inward: column -2 becomes 0, column 7 becomes 6, and
    // type 7 at column 8 moves to 7.
    place(4, 0, 5, -2);
    game.handleKey(UP);
    assertEquals(1, piece.getRotation());
    assertEquals(0, piece.getColumn());
    game.reset();
    place(4, 0, 5, 7);
    game.handleKey(UP);
    assertEquals(6, piece.getColumn());
    game.reset();
    place(7, 1, 5, 8);
    game.handleKey(UP);
    assertEquals(2, piece.getRotation());
    assertEquals(7, piece.getColumn());
    game.reset();
    place(4, 0, 5, 3);
    // A filled cell where the rotated shape would go refuses the rotation, leaving it at 0.
    cells[7][3] = 9;
    game.handleKey(UP);
    assertEquals(0, piece.getRotation());
  }

  @Test
  public void aHeldKeyRepeatsAfterTwoUpdates() {
    // The first LEFT moves at once; repeatKey does nothing until two updates have passed, then
    // moves again, and after reset it stops repeating.
    place(1, 0, 2, 4);
    game.handleKey(LEFT);
    assertEquals(3, piece.getColumn());
    game.repeatKey();
    assertEquals(3, piece.getColumn());
    game.update();
    game.update();
    game.repeatKey();
    assertEquals(2, piece.getColumn());
    game.reset();
    game.repeatKey();
    assertEquals(2, piece.getColumn());
  }

  @Test
  public void aLockInRowZeroEndsTheGameAndGreysTheRows() {
    fillRows(2, 15, 0, 0);
    // The piece rests on the filled rows with cells in row 0, so the next update locks it and ends
    // the game.
    place(1, 0, -1, 4);
    game.update();
    assertTrue(game.isGameOver());
    // Each animateGameOver call greys one more row from the top, with -1 marking grey cells: row 2
    // is untouched after one call and grey after three, while row 3 is not yet.
    game.animateGameOver();
    assertEquals(-1, cells[0][5]);
    assertEquals(0, cells[2][0]);
    assertEquals(9, cells[2][1]);
    game.animateGameOver();
    game.animateGameOver();
    assertEquals(-1, cells[2][1]);
    assertEquals(9, cells[3][1]);
  }

  @Test
  public void garbageRowsPushUpAndEmptyRowsPushDown() {
    cells[15][2] = 5;
    // Two garbage rows push everything up by two, so the 5 at row 15 ends at row 13; each new row
    // is all 9s with exactly one gap, and any other value adds 100 to the count.
    game.addGarbageRows(2);
    assertEquals(5, cells[13][2]);
    for (int r = 14; r < 16; r++) {
      int gaps = 0;
      for (int c = 0; c < 10; c++) {
        gaps += (cells[r][c] == 0) ? 1 : (cells[r][c] == 9 ? 0 : 100);
      }
      assertEquals(1, gaps);
    }
    // Two empty rows at the top push everything down by two, returning the 5 to row 15 and leaving
    // row 2 empty; the garbage rows pushed off the bottom do not end the game.
    game.insertEmptyRows(2);
    assertEquals(5, cells[15][2]);
    assertArrayEquals(new byte[10], cells[2]);
    assertFalse(game.isGameOver());
  }
}
