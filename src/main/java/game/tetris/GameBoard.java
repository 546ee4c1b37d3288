/*
 * Runs a 16-row, 10-column playfield of bytes: 0 empty, piece types 1 to 8, garbage 9, special
 * cells 10 and up, and -1 for cells greyed at game over. Each update call acts on the state:
 * STATE_START brings the preview piece into play, STATE_PLAY applies one gravity step, STATE_OVER
 * greys one row. handleKey acts once per press and repeatKey repeats a held key. A lock imprints
 * the piece, then clears and scores full rows among the four it spans, exploding them in
 * GamePlayScreen's shared pool.
 */
package game.tetris;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameUtils;

public class GameBoard {
    private static final byte STATE_START = 1;
    private static final byte STATE_PLAY = 2;
    private static final byte STATE_OVER = 3;
    public static final byte CELL_EMPTY = 0;
    public static final byte CELL_FILLED = 1;

    private static final byte ROWS = 16;
    protected static final byte COLUMNS = 10;

    public static final int BOARD_X = 12;
    public static final int BOARD_Y = 32;

    private static final int PREVIEW_X = 170;
    private static final int PREVIEW_Y = 47;

    private byte state;
    /**
     * Set by the first action of a press; only reset, restartGame and startRound clear it, and
     * until then handleKey ignores further rotate and direction keys.
     */
    private boolean keyHeld;
    private byte lastKey;
    private byte repeatCount;
    private boolean repeatReady;

    private byte[][] board;
    private Tetromino current;
    private Tetromino next;
    private Tetromino ghost;

    public int score;
    public int scoreMultiplier = 2;
    /**
     * Static, so every board shares it: while true, tickDrop keeps the landing shadow current and
     * paint draws it.
     */
    public static boolean autoDrop = false;
    /**
     * Next row for animateGameOver to grey; isGameOver and dropOrLock set it back to 0.
     */
    private int cursorRow = 0;

    /**
     * Values of special cells (10 and up) from rows isRowFull found full; clearedCount is the next
     * free slot.
     */
    private int[] clearedRows = new int[20];
    private int clearedCount = 0;

    private boolean dropRequested = false;

    private int dropTimer = 0;

    public GameBoard() {
        this.board = new byte[ROWS][COLUMNS];
        this.current = new Tetromino();
        this.next = new Tetromino();
        this.ghost = new Tetromino();
    }

    /**
     * The board is 10 columns of 14 px, 140 px wide, so an image 40 px wide gets x = (140 - 40) /
     * 2 + 12 = 62.
     */
    public int centerX(Image image) {
        return (140 - image.getWidth()) / 2 + BOARD_X;
    }

    /**
     * Works only in STATE_PLAY. keyHeld limits each press to one action, and lastKey feeds
     * repeatKey.
     */
    protected void handleKey(int keyCode) {
        if (STATE_PLAY == this.state)
            switch (keyCode) {
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                if (!this.keyHeld) {
                    this.keyHeld = true;
                    this.lastKey = Canvas.UP;
                    rotate(this.current);
                    this.repeatCount = 0;
                }
                break;
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                if (!this.keyHeld) {
                    tryMoveLeft(this.current);
                    this.keyHeld = true;
                    this.lastKey = Canvas.LEFT;
                    this.repeatCount = 0;
                }
                break;
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                if (!this.keyHeld) {
                    tryMoveRight(this.current);
                    this.keyHeld = true;
                    this.lastKey = Canvas.RIGHT;
                    this.repeatCount = 0;
                }
                break;
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                if (!this.keyHeld) {
                    this.keyHeld = true;
                    this.lastKey = Canvas.DOWN;
                    dropOrLock(this.current);
                    this.repeatCount = 0;
                }
                break;
            // FIRE has no keyHeld guard, so every FIRE event hard-drops; STATE_START then brings
            // in the next piece on the following update.
            case Canvas.FIRE:
                hardDrop(this.current);
                this.state = STATE_START;
            }
    }

    protected void reset()
    {
        this.keyHeld = false;
        this.repeatReady = false;
        this.repeatCount = 0;
        this.lastKey = -1;
    }

    protected void update() {
        switch (this.state) {
        case STATE_START:
            advancePiece();
            this.state = STATE_PLAY;
            break;
        case STATE_PLAY:
            // While DOWN is auto-repeating, repeatKey already moves the piece down, so gravity
            // skips this call instead of stepping twice.
            if ((!this.repeatReady) || (this.lastKey != Canvas.DOWN)) {
                dropOrLock(this.current);
            }

            updateRepeat();
            break;
        case STATE_OVER:
            animateGameOver();
        }
    }

    /**
     * After a press sets repeatCount to 0, the first call with the key held raises it to 1 and the
     * second sets repeatReady. With keyHeld false, lastKey becomes -1, so repeatKey does nothing
     * although repeatReady stays true until reset.
     */
    private void updateRepeat()
    {
        if (this.keyHeld)
            if (this.repeatCount >= 1)
                this.repeatReady = true;
            else
                this.repeatCount++;
        else {
            this.repeatCount = 0;
            this.lastKey = -1;
        }
    }

    /**
     * Repeats the lastKey action once per call, only after updateRepeat has set repeatReady.
     */
    protected void repeatKey() {
        if ((STATE_PLAY == this.state) && (this.repeatReady))
            switch (this.lastKey) {
            case Canvas.DOWN:
                dropOrLock(this.current);
                break;
            case Canvas.LEFT:
                tryMoveLeft(this.current);
                break;
            case Canvas.RIGHT:
                tryMoveRight(this.current);
                break;
            case Canvas.UP:
                rotate(this.current);
            }
    }

    /**
     * The preview becomes the falling piece at column 3, then a new preview is rolled.
     */
    private void advancePiece()
    {
        this.current.spawnFrom(this.next);
        this.next.spawnRandom();
    }

    /**
     * Like startRound, but also zeroes the score.
     */
    protected void restartGame() {
        clearBoard();
        this.next.spawnRandom();
        this.state = STATE_START;
        this.keyHeld = false;
        this.score = 0;
    }

    public void startRound() {
        clearBoard();
        this.state = STATE_START;
        this.keyHeld = false;
        this.next.spawnRandom();
    }

    protected void tryMoveLeft(Tetromino block) {
        if (canMoveLeft(block)) {
            block.moveLeft();
        }
    }

    protected void tryMoveRight(Tetromino block) {
        if (canMoveRight(block))
            block.moveRight();
    }

    /**
     * Besides answering, it resets cursorRow to 0 whenever the state is STATE_OVER.
     */
    public boolean isGameOver()
    {
        if (this.state == STATE_OVER)
            this.cursorRow = 0;
        return this.state == STATE_OVER;
    }

    /**
     * Each call greys one row from the top by turning filled cells into -1; after 16 calls it does
     * nothing.
     */
    public void animateGameOver()
    {
        int size = this.board.length;
        if (this.cursorRow < size) {

            for (byte j = 0; j < COLUMNS; j++) {
                if (cellAt(this.cursorRow, j) != CELL_EMPTY)
                    this.board[this.cursorRow][j] = -1;
            }
            this.cursorRow += 1;
        }
    }

    /**
     * A filled top row ends the game, checked both before moving and after locking. Otherwise the
     * piece falls one row or, if it cannot, is imprinted and its rows cleared, and STATE_START
     * queues the next piece.
     */
    private void dropOrLock(Tetromino block) {
        if (isSpawnBlocked()) {
            this.cursorRow = 0;
            this.state = STATE_OVER;
            return;
        }
        if (canMoveDown(block)) {
            block.moveDown();
            return;
        }
        block.imprint(this.board);
        if (isSpawnBlocked())
            this.state = STATE_OVER;
        else {
            // The piece's 4x4 box covers rows row to row + 3, the only rows this lock can have
            // filled; at row -1 that is -1 to 2.
            clearLines(block.getRow(), (byte)(block.getRow() + 3));
            this.state = STATE_START;
        }
    }

    /**
     * Slides down until blocked, then locks and clears; handleKey sets STATE_START afterwards.
     */
    private void hardDrop(Tetromino block) {
        while (canMoveDown(block)) {
            block.moveDown();
        }
        block.imprint(this.board);
        clearLines(block.getRow(), (byte)(block.getRow() + 3));
    }

    /**
     * The shadow follows the current piece while autoDrop or a request is active and the piece
     * is in play. A request expires on the 101st call, when dropTimer has reached 100.
     */
    public void tickDrop() {
        if (dropRequested || autoDrop) {
            if (dropTimer >= 100) {
                dropTimer = 0;
                dropRequested = false;
            } else {
                dropTimer += 1;
            }
            if (this.state != STATE_PLAY)
                return;
            // The shadow starts as a copy of the falling piece and sinks to the lowest row it can
            // reach, where a hard drop would lock.
            this.ghost.copyFrom(this.current);
            while (canMoveDown(this.ghost)) {
                this.ghost.moveDown();
            }
        }
    }

    private boolean isSpawnBlocked() {
        for (byte i = 0; i < COLUMNS; i++)
            if (cellAt(0, i) != CELL_EMPTY)
                return true;
        return false;
    }

    /**
     * First pass: each full row is overwritten by shifting the rows from rowStart - 1 (row 0 at
     * the least) down to it by one. Rows are copied by content, so they never share arrays.
     */
    private void clearLines(byte rowStart, byte rowEnd) {
        byte linesCleared = 0;

        // isRowFull rejects rows outside the board, so a negative rowStart is harmless, and with
        // four rows tested the count is at most 4.
        for (byte i = rowStart; i <= rowEnd; i++)
            if (isRowFull(i)) {
                linesCleared++;

                byte j = i;
                while ((j >= rowStart) && (j > 0)) {
                    System.arraycopy(this.board[(j - 1)], 0, this.board[j], 0, this.board[0].length);
                    j--;
                }
            }
        // Points per count are scaled by scoreMultiplier; at the default 2, one to four rows give
        // 20, 30, 40 or 80.
        if (linesCleared > 0) {
            switch (linesCleared) {
                case 1:
                    this.score += 10 * scoreMultiplier;
                    break;
                case 2:
                    this.score += 15 * scoreMultiplier;
                    break;
                case 3:
                    this.score += 20 * scoreMultiplier;
                    break;
                case 4:
                    this.score += 40 * scoreMultiplier;
            }
            // Second pass: rows above rowStart move down by linesCleared, highest first, so each
            // row is read before anything lands on it.
            for (byte j = (byte)(rowStart - 1); j >= 0; j--) {
                System.arraycopy(this.board[j], 0, this.board[(j + linesCleared)], 0, this.board[0].length);
            }
            // Zeroes rows 0 through linesCleared - 1, the rows freed at the top.
            for (int j = linesCleared - 1; j >= 0; j--)
                for (int k = 0; k < board[0].length; k++)
                    this.board[j][k] = 0;
        }
    }

    /**
     * Moves rows down by count, starting from the lowest source so each is read before it is
     * overwritten, then zeroes rows count down to 0; rows pushed past row 15 are lost.
     */
    public void insertEmptyRows(int count) {
        for (int i = ROWS - 1 - count; i >= 0; i--) {
            System.arraycopy(this.board[i], 0, this.board[(i + count)], 0, this.board[0].length);
        }
        for (int i = count; i >= 0; i--)
            for (int j = 0; j < board[0].length; j++)
                this.board[i][j] = 0;
    }

    /**
     * Pushes the stack up by rowCount and drops the top rowCount rows; each source lies below its
     * target, so working from row 0 reads every row before it is overwritten.
     */
    public void addGarbageRows(int rowCount)
    {
        for (int i = 0; i <= ROWS - 1 - rowCount; i++) {
            System.arraycopy(this.board[(i + rowCount)], 0, this.board[i], 0, this.board[0].length);
        }
        // fill the freed bottom rows, leaving one random gap per row
        for (int i = ROWS - rowCount; i <= 15; i++) {
            // Fills rows 16 - rowCount to 15. For rowCount 3, that is rows 13 to 15.
            int col = GameUtils.randomInt(0, this.board[0].length - 1);
            // Garbage cells hold 9, which drawCell takes from strip offset 112, the same frame as
            // -1 cells.
            for (int j = 0; j < board[0].length; j++)
                if (j == col)
                    this.board[i][j] = 0;
                else
                    this.board[i][j] = 9;
        }
    }

    /**
     * Scans right to left and stops at the first empty cell. A full row also records its special
     * values in clearedRows and triggers explosions, so testing the same full row twice records
     * and explodes it twice.
     */
    private boolean isRowFull(byte row)
    {
        if ((row >= 0) && (row < ROWS)) {
            int count = 0;
            int[] rowContent = new int[20];
            for (int i = this.board[0].length - 1; i >= 0; i--) {
                if (cellAt(row, i) == CELL_EMPTY) {
                    return false;
                }
                if (cellAt(row, i) >= 10)
                    rowContent[(count++)] = cellAt(row, i);
            }
            for (int i = 0; i < rowContent.length; i++)
                if (rowContent[i] >= 10)
                    this.clearedRows[(this.clearedCount++)] = rowContent[i];
            GamePlayScreen.explosions.explodeRow(row);
            return true;
        }
        return false;
    }

    /**
     * Returns the array itself, with slots past the recorded values left 0; resetClearedRows
     * replaces it, so arrays returned earlier keep their contents.
     */
    public int[] getClearedRows() {
        return this.clearedRows;
    }

    public void resetClearedRows() {
        this.clearedRows = new int[20];
        this.clearedCount = 0;
    }

    protected void rotate(Tetromino block) {
        if (rotateFits(block))
            block.rotate();
    }

    /**
     * Each filled cell must stay at column 0 or more with an empty cell to its left; cells above
     * row 0 read as empty through cellAt.
     */
    private boolean canMoveLeft(Tetromino block) {
        byte[][] shape = block.getShape();
        byte row = block.getRow();
        byte col = block.getColumn();

        for (byte i = 0; i < 4; i++) {
            for (byte j = 0; j < 4; j++)
                if (shape[i][j] == 1) {
                    if (j + col - 1 < 0) {
                        return false;
                    }

                    if (cellAt(i + row, col + j - 1) != CELL_EMPTY)
                        return false;
                }
        }
        return true;
    }

    /**
     * Each filled cell needs column + 1 below COLUMNS and an empty cell to its right.
     */
    private boolean canMoveRight(Tetromino block) {
        byte[][] shape = block.getShape();
        byte row = block.getRow();
        byte col = block.getColumn();

        for (byte i = 0; i < 4; i++) {
            for (byte j = 3; j >= 0; j--)
                if (shape[i][j] == 1) {
                    if (j + col + 1 >= COLUMNS) {
                        return false;
                    }

                    if (cellAt(i + row, j + col + 1) != CELL_EMPTY)
                        return false;
                }
        }
        return true;
    }

    /**
     * At row 0 or above it first fails if the shape already overlaps a filled cell, which stops a
     * piece spawned onto the stack. Then each filled cell must be above row 15 with an empty cell
     * below: at row 13, a filled shape row 2 stops, as 13 + 2 = 15.
     */
    private boolean canMoveDown(Tetromino block) {
        byte[][] shape = block.getShape();
        byte row = block.getRow();
        byte col = block.getColumn();

        if (row <= 0)
            for (byte i = 0; i < 4; i++) {
                for (byte j = 0; j < 4; j++)
                    if ((shape[i][j] == 1) && (cellAt(row + i, j + col) != CELL_EMPTY))
                        return false;
            }
        for (byte i = 3; i >= 0; i--) {
            for (byte j = 0; j < 4; j++)
                if (shape[i][j] == 1) {
                    if (row + i >= 15) {
                        return false;
                    }

                    if (cellAt(row + i + 1, col + j) != CELL_EMPTY)
                        return false;
                }
        }
        return true;
    }

    /**
     * Tests the next rotation after a wall kick: right of column 5 the piece moves one left if the
     * new shape uses box column 3, and left of column 0 one right if it uses box column 0, with
     * type 7 and type 4 handled separately. On success the kicked column is written to the block
     * before rotate runs.
     */
    private boolean rotateFits(Tetromino block) {
        byte nextRotation = (byte)(block.getRotation() + 1);
        if (nextRotation >= 4) {
            nextRotation = 0;
        }
        byte row = block.getRow();
        byte col = block.getColumn();
        byte type = block.getType();
        byte[][] nextShape = block.getNextShape();
        // near a wall, shift the rotated piece back inside the board
        byte colOffset = col;
        // Example: at column 7 a shape using box column 3 would reach board column 10; colOffset 6
        // keeps it at 9.
        if (col > 5) {
            if ((type == 7) && (nextRotation == 2)) {
                colOffset = (byte)(col - 1);
            }
            else for (byte i = 0; i < 4; i++)
                if (nextShape[i][3] != 0) {
                    colOffset--;
                    break;
                }
        }
        if (col < 0) {
            if ((type == 4) && (nextRotation % 2 != 0)) {
                colOffset += 2;
            }
            else {
                for (byte i = 0; i < 4; i++) {
                    if (nextShape[i][0] != 0) {
                        colOffset++;
                        break;
                    }
                }
            }
        }
        for (byte i = 0; i < 4; i++) {
            for (byte j = 0; j < 4; j++)
                if (nextShape[i][j] != 0) {
                    int checkCol = colOffset + j;
                    int checkRow = row + i;

                    if (cellAt(checkRow, checkCol) != CELL_EMPTY)
                        return false;
                    // Rotation is refused if any cell would land below row 15.
                    if (checkRow > 15) {
                        return false;
                    }
                }
        }
        block.setColumn(colOffset);
        return true;
    }

    /**
     * Board cells are drawn first, then shadow and falling piece over them; STATE_START draws
     * neither piece, STATE_OVER only the shadow, and the preview is always drawn.
     */
    protected void paint(Graphics g)
    {
        int blockSize = 14;

        for (int i = this.board.length - 1; i >= 0; i--)
            for (int j = this.board[0].length - 1; j >= 0; j--) {
                if (this.board[i][j] > CELL_EMPTY)
                    Tetromino.drawCell(g, BOARD_X + j * blockSize, BOARD_Y + blockSize * i, this.board[i][j]);
                else if (this.board[i][j] == -1) {
                    Tetromino.drawCell(g, BOARD_X + j * blockSize, BOARD_Y + blockSize * i, (byte) -1);
                }
            }

        if (this.state != STATE_START) {
            if ((dropRequested) || (autoDrop))
                this.ghost.drawShadow(g, BOARD_X, BOARD_Y);
            if (this.state != STATE_OVER) {
                this.current.draw(g, BOARD_X, BOARD_Y);
            }
        }
        this.next.draw(g, PREVIEW_X, PREVIEW_Y);
    }

    public void requestDrop()
    {
        dropRequested = true;
        dropTimer = 0;
    }

    /**
     * Off-board reads as empty, rows by the range test and columns by the caught exception, so
     * callers test walls and the floor themselves.
     */
    private byte cellAt(int row, int col)
    {
        if ((row < 0) || (row >= ROWS)) {
            return CELL_EMPTY;
        }
        try
        {
            return this.board[row][col];
        } catch (ArrayIndexOutOfBoundsException e) {
            return CELL_EMPTY;
        }
    }

    private void clearBoard() {
        for (int i = this.board.length - 1; i >= 0; i--)
            clearRow(i);
    }

    private void clearRow(int row) {
        for (int i = this.board[0].length - 1; i >= 0; i--)
            this.board[row][i] = 0;
    }
}
