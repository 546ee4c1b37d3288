/*
 * Picking the fourth main menu item quits the game right after the platform request, and the
 * controller then holds neither its canvas nor its menu screen.
 */
package app;

import static org.junit.Assert.assertNull;

import game.GameMidlet;
import game.Phone;

import java.util.List;

import org.junit.Test;

public class MoreTest {

  @Test
  public void moreReleasesTheGameMakesThePlatformRequestAndQuits() {
    List<String> messages = ExitTest.pick(4);
    GameMidlet game = Phone.start();
    ExitTest.assertQuitAfterTheRequest(game, messages);
    assertNull(Phone.get(Phone.controller(), "canvas"));
    assertNull(Phone.get(Phone.controller(), "menuScreen"));
  }
}
