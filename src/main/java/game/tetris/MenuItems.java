/*
 * Two fixed string arrays of menu entry keys; nothing here reads them.
 */
package game.tetris;

public class MenuItems {
    public static final String[] mainMenu = {"new", "set", "help", "about", "more", "exit"};
    public static final String[] pauseMenu = {"continue", "set", "help", "main", "exit"};
}
