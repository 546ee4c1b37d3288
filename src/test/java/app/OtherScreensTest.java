/*
 * Shows IntroScreen and PauseScreen directly on the running game and checks their answers. It also
 * checks that ScreenLauncher.stop and GameMidlet.releaseResources drop the references they hold.
 * Screens change on other threads, so each check polls the display or reflected fields.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.audio.SoundManager;
import game.GameMidlet;
import game.Phone;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class OtherScreensTest {

  @Test
  public void introScreenAsksThenShowsTwoFramesThenCallsItsListener() {
    Phone.start();
    boolean[] finished = new boolean[1];
    // Constructing the screen is enough to show it; the one-element array lets the listener lambda
    // record that it ran.
    IntroScreen intro = new IntroScreen(() -> finished[0] = true);
    Phone.waitFor("the intro", () -> Phone.shown() == intro);
    Phone.waitFor("the sound question", () -> Boolean.FALSE.equals(Phone.get(intro, "logoPhase")));
    // The right soft key answers no. IntroScreen's flag and SoundManager go off while
    // ScreenLauncher's flag stays on, so the two settings are separate.
    Phone.press(intro, Phone.RIGHT_SOFT);
    assertFalse(IntroScreen.soundOn);
    assertFalse(SoundManager.isEnabled());
    assertTrue(ScreenLauncher.isSoundOn());
    // A white background marks the second frame; the listener has not run yet at that point and is
    // called only after that frame.
    Phone.waitFor("the second frame", () -> Integer.valueOf(0xffffff).equals(Phone.get(intro, "backgroundColor")));
    assertFalse(finished[0]);
    Phone.waitFor("the listener", () -> finished[0]);
  }

  @Test
  public void pauseScreenReturnsOnTheLeftSoftKeyOnlyAndAnswersYes() {
    Phone.start();
    Displayable before = Phone.shown();
    Boolean[] answer = new Boolean[1];
    PauseScreen pause = new PauseScreen(ok -> answer[0] = ok);
    Phone.waitFor("the pause screen", () -> Phone.shown() == pause);
    // The right soft key is ignored here: no answer arrives and the pause screen stays.
    Phone.press(pause, Phone.RIGHT_SOFT);
    assertNull(answer[0]);
    Phone.press(pause, Phone.LEFT_SOFT);
    assertEquals(Boolean.TRUE, answer[0]);
    // After yes, the display returns to whatever was showing before the pause screen.
    Phone.waitFor("the screen before", () -> Phone.shown() == before);
  }

  @Test
  public void launcherStopAndReleaseResourcesDropWhatTheyHold() {
    GameMidlet midlet = Phone.start();
    // currentScreen is a static field, so it is read through the class rather than an instance.
    SplashScreen splash = (SplashScreen) Phone.get(ScreenLauncher.class, "currentScreen");
    ScreenLauncher.stop();
    assertNull(Phone.get(ScreenLauncher.class, "currentScreen"));
    assertNull(Phone.get(splash, "logoImage"));
    midlet.releaseResources();
    assertNull(Phone.get(midlet, "canvas"));
    assertNull(Phone.get(midlet, "controller"));
    assertSame(midlet, Phone.start());
  }
}
