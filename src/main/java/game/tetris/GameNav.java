/*
 * Static sound helpers for the menu and play screens that enable sound, play the "start" sound and
 * stop playback through SoundManager.
 */
package game.tetris;

import app.audio.SoundManager;

public class GameNav {
	protected static void setSoundEnabled(boolean enabled) {
		SoundManager.setEnabled(enabled);
	}

	protected static void startGame() {
		SoundManager.play("start", -1);
	}

	protected static void stopMusic() {
		SoundManager.stop();
	}

	protected static void onMenuMove() {
	}
}
