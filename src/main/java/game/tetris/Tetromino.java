/*
 * A piece keeps its own copy of all four rotations of its 4x4 shape plus row, column, type and
 * rotation, counted in board cells. GameBoard tests moves with getShape and getNextShape before
 * calling the move methods, and locks a piece with imprint. The three images are static, loaded by
 * the first constructor call and shared by every piece.
 */
package game.tetris;

import java.util.Random;

import game.GameUtils;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tetromino implements Shapes {
  private static final Random random = new Random();
  private static Image blockImage;
  private static Image toolImage;
  private static Image shadowImage;
  private byte column;
  private byte row;
  private byte type;
  private byte rotation;
  /**
   * Indexed [rotation][row][column]; copyShapes fills it element by element, so pieces never share
   * shape arrays.
   */
  private byte[][][] shapes;
  public static boolean specialBlocksEnabled = false;

  public Tetromino() {
    this.shapes = new byte[4][4][4];
    if (blockImage == null) {
      blockImage = GameUtils.loadImage("block");
    }
    if (toolImage == null) {
      toolImage = GameUtils.loadImage("tool");
    }
    if (shadowImage == null) {
      shadowImage = GameUtils.loadImage("shadow");
    }
  }

  /**
   * Rows above the board are skipped. A cell outside the grid throws, and the catch ends
   * imprinting with the cells already written kept. At most one cell per lock turns special, when
   * specialBlocksEnabled is set and randomInt(0, 10) returns 0.
   */
  protected void imprint(byte[][] board) {
    boolean specialAllowed = true;
    try {
      for (byte i = 0; i < 4; i++) {
        if (i + this.row >= 0)
          for (byte j = 0; j < 4; j++) {
            if (this.shapes[this.rotation][i][j] == 1) {
              board[this.row + i][this.column + j] = this.type;
              // occasionally turn one cell of the piece into a special item block
              if (specialAllowed && 1 <= board[this.row + i][this.column + j] && specialBlocksEnabled && GameUtils.randomInt(0, 10) == 0) {
                board[this.row + i][this.column + j] = randomSpecialType();
                specialAllowed = false;
              }
            }
          }
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    }
  }

  /**
   * A value below 10 becomes 14, so the result is never below 10 and drawCell takes it from
   * toolImage.
   */
  private byte randomSpecialType() {
    byte b = (byte)GameUtils.randomInt(10, 16);
    if (b < 10)
      if (b <= 9) {
        b = 14;
      } else {
        b = 15;
      }
    return b;
  }

  /**
   * Column is always 3 and row comes from the preview, -1 or -2 after spawnRandom, so a new piece
   * starts partly above the board.
   */
  protected void spawnFrom(Tetromino next) {
    this.type = next.type;
    this.rotation = next.rotation;
    this.column = 3;
    this.row = next.row;
    copyShapes(next.shapes);
  }

  /**
   * Copies position too, unlike spawnFrom.
   */
  protected void copyFrom(Tetromino source) {
    this.type = source.type;
    this.rotation = source.rotation;
    this.column = source.column;
    this.row = source.row;
    copyShapes(source.shapes);
  }

  protected void setColumn(byte column) {
    this.column = column;
  }

  protected byte getRotation() {
    return this.rotation;
  }

  protected byte getType() {
    return this.type;
  }

  protected byte getRow() {
    return this.row;
  }

  protected byte getColumn() {
    return this.column;
  }

  protected void moveLeft() {
    this.column--;
  }

  protected void moveRight() {
    this.column++;
  }

  protected void moveDown() {
    this.row++;
  }

  protected byte[][] getShape() {
    return this.shapes[this.rotation];
  }

  protected byte[][] getNextShape() {
    byte b = (byte)(this.rotation + 1);
    if (b >= 4) {
      b = 0;
    }
    return this.shapes[b];
  }

  protected void draw(Graphics g, int x, int y) {
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        if (this.shapes[this.rotation][i][j] == 1) {
          // blockImage frames are 14 px wide, one per type: type 1 at x 0, type 8 at x 98.
          GameUtils.drawImageClipped(g, blockImage, x + (this.column + j) * 14, y + (this.row + i) * 14, 14 * (this.type - 1), 0, 14, 14);
        }
      }
    }
  }

  protected void drawShadow(Graphics g, int x, int y) {
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        if (this.shapes[this.rotation][i][j] == 1) {
          g.drawImage(shadowImage, x + (this.column + j) * 14, y + (this.row + i) * 14, 0);
        }
      }
    }
  }

  /**
   * -1 takes the frame at x 112; values below 10 take frame value - 1, so 9 also lands at 112; 10
   * and up index toolImage, 12 giving x 28.
   */
  protected static void drawCell(Graphics g, int x, int y, byte mainType)
  {
    if (mainType == -1)
      GameUtils.drawImageClipped(g, blockImage, x, y, 112, 0, 14, 14);
    else if (mainType < 10)
      GameUtils.drawImageClipped(g, blockImage, x, y, 14 * (mainType - 1), 0, 14, 14);
    else
      GameUtils.drawImageClipped(g, toolImage, x, y, 14 * (mainType - 10), 0, 14, 14);
  }

  /**
   * Each type gets a fixed start rotation and a row above the board; type 4 starts at row -2.
   */
  protected void spawnRandom() {
    this.type = randomType();
    switch (this.type) {
    case 1:
      this.rotation = 0;
      this.row = -1;
      break;
    case 2:
    case 3:
      this.rotation = 1;
      this.row = -1;
      break;
    case 4:
      this.rotation = 1;
      this.row = -2;
      break;
    case 5:
    case 6:
      this.rotation = 0;
      this.row = -1;
      break;
    case 7:
    case 8:
      this.rotation = 0;
      this.row = -1;
    }

    setShape(this.type);
  }

  private byte randomType() {
    // nextInt % 8 lies in -7 to 7, so abs plus 1 gives 1 to 8: -13 % 8 = -5, giving 6.
    return (byte)(Math.abs(random.nextInt() % 8) + 1);
  }

  protected void rotate() {
    this.rotation = (byte)((this.rotation + 1) % 4);
  }

  private void copyShapes(byte[][][] source) {
    for (int i = 0; i < 4; i++)
      for (int j = 0; j < 4; j++)
        for (int k = 0; k < 4; k++)
          this.shapes[i][j][k] = source[i][j][k];
  }

  /**
   * SHAPE_1 to SHAPE_8 come from the Shapes interface.
   */
  private void setShape(byte type)
  {
    switch (type) {
    case 1:
      copyShapes(SHAPE_1);
      break;
    case 2:
      copyShapes(SHAPE_2);
      break;
    case 3:
      copyShapes(SHAPE_3);
      break;
    case 4:
      copyShapes(SHAPE_4);
      break;
    case 5:
      copyShapes(SHAPE_5);
      break;
    case 6:
      copyShapes(SHAPE_6);
      break;
    case 7:
      copyShapes(SHAPE_7);
      break;
    case 8:
      copyShapes(SHAPE_8);
    }
  }
}
