package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.audio.SoundManager;
import game.MainCanvas;
import game.Phone;
import game.tetris.MainMenuScreen;

import org.junit.Test;

public class LaunchTest {

  @Test
  public void logoThenSoundQuestionThenAnimationThenMenu() {
    Phone.start();
    SplashScreen splash = (SplashScreen) Phone.shown();
    // Before onFinished, pauseApp hides the launcher and leaves the game's canvas alone.
    Phone.call(Phone.start(), "pauseApp");
    // Keys are ignored while the logo shows.
    Phone.press(splash, Phone.RIGHT_SOFT);
    assertEquals(Boolean.TRUE, Phone.get(splash, "askPhase"));
    long shownAt = System.currentTimeMillis();
    Phone.waitFor("the sound question", () -> Boolean.FALSE.equals(Phone.get(splash, "introPhase")));
    assertTrue(System.currentTimeMillis() - shownAt >= 1500);

    // A tap on the left half of the bottom strip answers yes.
    Phone.tap(splash, 10, 315);
    assertEquals(Boolean.FALSE, Phone.get(splash, "askPhase"));
    assertTrue(ScreenLauncher.isSoundOn());
    assertTrue(SoundManager.isEnabled());
    assertSame(splash, Phone.shown());

    Phone.shown(MainCanvas.class);
    assertEquals(33, Phone.get(splash, "frameIndex"));
    assertTrue(Phone.screen() instanceof MainMenuScreen);
    // The canvas loop runs: the menu leaves its splash after 25 refreshes.
    Phone.waitFor("the menu items", () -> Byte.valueOf((byte) 1).equals(Phone.get(Phone.screen(), "state")));
  }
}
