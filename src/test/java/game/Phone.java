package game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as the phone does: MicroEmulator, headless, with the large device, in this JVM.
 * Keys and taps reach a canvas through its own handlers.
 */
public final class Phone {
  public static final int LEFT_SOFT = -6;
  public static final int RIGHT_SOFT = -7;

  private static GameMidlet midlet;

  private Phone() {
  }

  /** Starts MicroEmulator with game.tetris.GameMIDlet once per JVM; the splash is then showing. */
  public static synchronized GameMidlet start() {
    if (midlet == null) {
      System.setProperty("java.awt.headless", "true");
      Thread emulator = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system",
          "--device", "org/microemu/device/large/device.xml", "game.tetris.GameMIDlet"}));
      emulator.setDaemon(true);
      emulator.start();
      waitFor("the MIDlet", () -> (MIDletBridge.getCurrentMIDlet() instanceof GameMidlet)
          && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
      midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
    }
    return midlet;
  }

  /** Starts the game, answers the sound question and waits for the main menu. */
  public static GameController launch(boolean soundOn) {
    start();
    Displayable splash = shown();
    waitFor("the sound question", () -> Boolean.FALSE.equals(get(splash, "introPhase")));
    press(splash, soundOn ? LEFT_SOFT : RIGHT_SOFT);
    waitFor("the main menu", () -> (shown() instanceof MainCanvas)
        && !Byte.valueOf((byte) 0).equals(get(screen(), "state")));
    return midlet.controller;
  }

  public static GameController controller() {
    return midlet.controller;
  }

  public static Displayable shown() {
    return Display.getDisplay(midlet).getCurrent();
  }

  /** Waits for MicroEmulator to show a displayable of the given class, and returns it. */
  public static <T> T shown(Class<T> type) {
    waitFor(type.getSimpleName(), () -> type.isInstance(shown()));
    return type.cast(shown());
  }

  /** Waits for the canvas loop to refresh the menu screen again. */
  public static void waitForRefresh(GameScreen menu) {
    Object tick = get(menu, "animTick");
    waitFor("a refresh", () -> !tick.equals(get(menu, "animTick")));
  }

  public static GameScreen screen() {
    return midlet.canvas.getScreen();
  }

  /** Presses and releases a key. Game actions are given as Canvas.UP and so on, plus 100. */
  public static void press(Object canvas, int key) {
    if (key >= 100) {
      key = ((Canvas) canvas).getKeyCode(key - 100);
    }
    call(canvas, "keyPressed", key);
    call(canvas, "keyReleased", key);
  }

  public static void tap(Object canvas, int x, int y) {
    call(canvas, "pointerReleased", x, y);
  }

  public static Object call(Object target, String name, Object... args) {
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
          try {
            m.setAccessible(true);
            return m.invoke(target, args);
          } catch (Exception e) {
            throw new RuntimeException(name, e);
          }
        }
      }
    }
    throw new IllegalArgumentException(name);
  }

  public static Object get(Object target, String name) {
    try {
      return field(target, name).get(target);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  public static void set(Object target, String name, Object value) {
    try {
      field(target, name).set(target, value);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  private static Field field(Object target, String name) {
    Class<?> c = (target instanceof Class) ? (Class<?>) target : target.getClass();
    for (; c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    throw new IllegalArgumentException(name);
  }

  public interface Condition {
    boolean holds();
  }

  /** Polls for up to 30 s. */
  public static void waitFor(String what, Condition condition) {
    for (int i = 0; i < 300; i++) {
      if (condition.holds()) {
        return;
      }
      sleep(100);
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  public static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }
}
