/*
 * Plays sound resources through a single MIDP media Player. The static volume runs from 0 to 10,
 * is shared with the other audio classes, and is scaled to the 0–100 VolumeControl level. play
 * adds a leading slash and a default extension to the name, then either restarts the loaded player
 * when the name matches the last source that started, or releases it and builds a new one. Volume
 * changes restart or stop whatever player is loaded.
 */
package app.audio;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {
	
	private Player player;
	private VolumeControl volumeControl;
	private String sourceName;	
	/**
	 * A value of 0 means silent, and play then returns at once; SoundManager and VolumeScreen read
	 * and write it directly.
	 */
	public static int volume = 9;		
	protected SoundPlayer() {
	}
	
	public void volumeUp() {
		if (volume + 1 > 10) return;
		volume ++;
		start();
	}
	
	public void volumeDown() {
		// Going below 1 clamps to 0 and stops the player, so a second press at 0 stays at 0.
		volume --;
		if (volume > 0) {
			start();
		}
		else {
			volume = 0;
			stop();
		}
	}
		
	private void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (MediaException e) {}
		}		
	}
	
	private void start() {
		if (player != null) {
			try {
				volumeControl.setLevel(volume * 10);
				player.start();
			} catch (MediaException e) {}
		}
	}
	
	protected void play(String name, int count) {
		if (volume <= 0) return;
		name = normalizePath(name);
		if (name.equals(sourceName)) {
			startPlayer(count, name);
		}
		else {
			loadAndPlay(name, count);
		}
	}
	
	private void loadAndPlay(String name, int count) {
		// A player that is still in the STARTED state is not interrupted, so the requested sound
		// is dropped rather than cutting the running one off.
		if ((player != null) && (player.getState() == Player.STARTED)) return;
		release();
		player = this.createPlayer(name);				
		startPlayer(count, name);
	}
	
	private Player createPlayer(String name) {
		InputStream in = null;
		Player p = null;
		try {
			in = this.getClass().getResourceAsStream(name);
			if (in == null) return null;
			p = Manager.createPlayer(in, this.getMimeType(name));
			p.realize();
			p.prefetch();
			volumeControl = (VolumeControl)p.getControl("VolumeControl");
			return p;
		} catch (Exception e) {
			// A player or stream opened before the failure is closed.
			if (p != null) p.close();
			try {
				in.close();
			} catch (Exception x) {}
			return null;
		}		
	}
	
	private void startPlayer(int count, String name) {
		if (player == null) return;
		try {
			// a count of -1 loops indefinitely
			if (count >= 1 || count == -1) {
				player.setLoopCount(count);
			}
			// Scales 0..10 to the VolumeControl range, for example volume 9 becomes level 90.
			volumeControl.setLevel(volume * 10);
			player.start();
			// sourceName is set only after a successful start, so the next play of the same name
			// reuses this player.
			sourceName = name;
		} catch (Exception e) {
		}								
	}
	
	protected void release() {
		if (player != null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (MediaException e) {}
		}
		sourceName = null;
	}
	
	private String normalizePath(String name) {
		String n = name;
		if (!n.startsWith("/")) {
			// For example "select" becomes "/select.mid", and "hit.wav" becomes "/hit.wav".
			n = "/" + n;
		}
		// Add a .mid extension if no other extension has been supplied:
		if (n.indexOf(".") == -1) {
			n = n + ".mid";
		}
		return n;
	}
	private String getMimeType(String path) {
		String type;
		if (path.endsWith(".wav")) {
			type = "audio/x-wav";
		} else {
			// everything else is played as MIDI music:
			type = "audio/midi";
		}
		return type;
	}	  	

}
