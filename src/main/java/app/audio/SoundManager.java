package app.audio;

public class SoundManager {
	
	private static boolean enabled = true;
	private static SoundPlayer soundPlayer = new SoundPlayer();
	private static String currentSource;
	private static int currentLoops;
	
	public static void setEnabled(boolean en) {
		enabled = en;
		if (!enabled) {
			// The current sound is released, and volume 0 makes SoundPlayer.play return at once.
			// Raising the volume in adjustVolume turns sound back on.
			soundPlayer.release();
			SoundPlayer.volume = 0;
		}
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void adjustVolume(int delta) {
		if (delta > 0) {
			soundPlayer.volumeUp();
		}
		else {
			soundPlayer.volumeDown();
		}
		if (SoundPlayer.volume > 0) {
			enabled = true;
		}
		// When nothing has been played, a "select" sound previews the new level.
		if (currentSource == null) {
			soundPlayer.play("select", 1);
		}
	}
	
	public static void play(String name, int count) {
		if (enabled) {
			currentSource = name;
			currentLoops = count;
			soundPlayer.play(name, count);
		}
	}
	
	public static void stop() {
		if (enabled) {
			soundPlayer.release();
		}
	}
	
	public static void replay() {
		if (enabled) {
			// Only sounds that loop forever are restarted; one-shot sounds are not.
			if ((currentLoops == -1) && (currentSource != null)) {
				// we have an indefinitely looping channel -> replay it:
				soundPlayer.play(currentSource, currentLoops);
			}
		}
	}

}
