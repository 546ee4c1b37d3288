/*
 * Checks SoundManager's on and off switch, the volume range and the replay of looping sounds
 * against the emulator's Player. player reads, through reflection, the Player held by
 * SoundManager's soundPlayer; null means nothing is loaded. Sound state is static and shared
 * between the tests, so the second test clears the current source before it ends.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ScreenLauncher;
import game.MainCanvas;
import game.Phone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

  private static Object player() {
    return Phone.get(Phone.get(SoundManager.class, "soundPlayer"), "player");
  }

  @Test
  public void answeringNoSilencesAllSoundUntilTheVolumeIsRaised() {
    Phone.launch(false);
    assertFalse(ScreenLauncher.isSoundOn());
    assertFalse(SoundManager.isEnabled());
    SoundManager.play("start", -1);
    // With sound answered off, play does not create a player at all.
    assertNull(player());

    MainCanvas canvas = (MainCanvas) Phone.shown();
    // Selecting item 1 and pressing the left soft key opens the volume screen.
    Phone.set(Phone.screen(), "selected", 1);
    Phone.waitFor("the menu's soft key", () -> Phone.get(canvas, "leftLabel") != null);
    Phone.press(canvas, Phone.LEFT_SOFT);
    assertTrue(Phone.screen() instanceof VolumeScreen);
    // 100 plus Canvas.UP makes Phone.press send the key code for the UP game action; raising the
    // volume from 0 to 1 turns sound back on and starts the player.
    Phone.press(canvas, 100 + Canvas.UP);
    assertEquals(1, SoundPlayer.volume);
    assertTrue(SoundManager.isEnabled());
    assertEquals(Player.STARTED, ((Player) player()).getState());

    // Volume stays within 0..10, and at 0 the player stops.
    for (int i = 0; i < 12; i++) {
      // Twelve steps up from 1 would reach 13 without a cap; the volume stops at 10.
      SoundManager.adjustVolume(+1);
    }
    assertEquals(10, SoundPlayer.volume);
    SoundManager.adjustVolume(-1);
    assertEquals(9, SoundPlayer.volume);
    for (int i = 0; i < 12; i++) {
      SoundManager.adjustVolume(-1);
    }
    assertEquals(0, SoundPlayer.volume);
    // At volume 0 the player is stopped back to PREFETCHED, not closed.
    assertEquals(Player.PREFETCHED, ((Player) player()).getState());
  }

  @Test
  public void onlyALoopingSoundIsReplayedAndTurningSoundOffStopsIt() {
    Phone.start();
    SoundManager.setEnabled(true);
    SoundPlayer.volume = 5;
    SoundManager.play("select", 1);
    SoundManager.stop();
    // A sound played with count 1 is not replayed after stop, while one played with -1 is; stop
    // itself releases the player either way.
    SoundManager.replay();
    assertNull(player());
    SoundManager.play("start", -1);
    SoundManager.stop();
    assertNull(player());
    SoundManager.replay();
    assertNotNull(player());
    // The sound name becomes a resource path with a leading slash and a .mid suffix.
    assertEquals("/start.mid", Phone.get(Phone.get(SoundManager.class, "soundPlayer"), "sourceName"));
    Player music = (Player) player();
    SoundManager.setEnabled(false);
    // Turning sound off closes the looping player and drops the reference.
    assertEquals(Player.CLOSED, music.getState());
    assertNull(player());
    SoundManager.stop();
    // Clearing the remembered source keeps a later replay in the same JVM from starting anything.
    Phone.set(SoundManager.class, "currentSource", null);
  }
}
