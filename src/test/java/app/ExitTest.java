/*
 * Drives the main menu's exit confirmation in the emulator and checks that the game quits only
 * after a platform request. pick selects a menu item by index and presses the left soft key,
 * collecting the text of every MicroEmulator message through a listener. assertQuitAfterTheRequest
 * waits for the MIDlet to change and for a first message. MoreTest reuses both helpers.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.GameMidlet;
import game.MainCanvas;
import game.Phone;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class ExitTest {

  /** Starts the game, opens the confirmation for a main menu item and returns what MicroEmulator reports. */
  static List<String> pick(int item) {
    List<String> messages = new Vector<String>();
    // The listener is registered before launching so no message raised later is missed; the Vector
    // is synchronized, so additions from the emulator thread can be polled safely here.
    Message.addListener((level, title, text, error) -> messages.add(text));
    Phone.launch(true);
    // MainCanvasTest shows that a soft key press is dropped while its label is null, so the label
    // must be set before pressing.
    Phone.waitFor("the menu's soft key", () -> Phone.get(Phone.shown(), "leftLabel") != null);
    // Writes the menu's selection directly instead of navigating with keys: item 5 opens the exit
    // confirmation, and item 4 in MoreTest goes straight to the request.
    Phone.set(Phone.screen(), "selected", item);
    Phone.press(Phone.shown(), Phone.LEFT_SOFT);
    return messages;
  }

  static void assertQuitAfterTheRequest(GameMidlet game, List<String> messages) {
    // The game has quit once the emulator's current MIDlet is no longer this instance.
    Phone.waitFor("the game to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    Phone.waitFor("the platform request", () -> messages.size() > 0);
    // Only the first message is checked, and only its ending: the address the platform request
    // opens.
    assertTrue(messages.get(0).endsWith("http://games.example/gamecms/go/jpgd"));
  }

  @Test
  public void noReturnsAndYesReleasesTheGameThenTheClosingScreenQuits() {
    List<String> messages = pick(5);
    GameMidlet game = Phone.start();
    MainCanvas canvas = (MainCanvas) Phone.get(game, "canvas");
    ExitConfirmScreen confirm = Phone.shown(ExitConfirmScreen.class);
    Phone.sleep(1000);
    // The right soft key answers no and returns to the same canvas; waitForRefresh then shows that
    // the canvas loop runs again.
    Phone.press(confirm, Phone.RIGHT_SOFT);
    Phone.waitFor("the menu", () -> Phone.shown() == canvas);
    Phone.waitForRefresh(canvas.getScreen());

    Phone.press(canvas, Phone.LEFT_SOFT);
    Object menu = canvas.getScreen();
    // Answering yes shows the closing AboutScreen. By then the menu has dropped its controller and
    // the canvas loop has stopped, yet the MIDlet is still current.
    Phone.press(Phone.shown(ExitConfirmScreen.class), Phone.LEFT_SOFT);
    AboutScreen closing = Phone.shown(AboutScreen.class);
    assertNull(Phone.get(menu, "controller"));
    assertEquals(Boolean.FALSE, Phone.get(canvas, "running"));
    assertSame(game, MIDletBridge.getCurrentMIDlet());

    // Only the left soft key on the closing screen makes the game quit.
    Phone.press(closing, Phone.LEFT_SOFT);
    assertQuitAfterTheRequest(game, messages);
  }
}
