/*
 * Plays one resource track through MMAPI, using a single static player and volume control shared
 * by every caller. play gets a realized, prefetched player from createPlayer, which also stores
 * that player's volume control, then sets the level and starts playback. stop closes and forgets
 * the player, and release also drops the volume control.
 */
package app;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 音频播放管理
 */
public class BgmPlayer {

    private static Player player;
    /**
     * Volume runs from 0 to 10, and play multiplies it by 10 for VolumeControl's 0–100 range, so
     * the default of 10 gives level 100.
     */
    public static int volume = 10;
    private static VolumeControl volumeControl;

    private BgmPlayer() {
    }

    protected static void release() {
        BgmPlayer.stop();
        volumeControl = null;
    }

    protected static void play() {
        player = BgmPlayer.createPlayer("/logo.mid");
        if (player != null) {
            try {
                player.setLoopCount(1);
                volumeControl.setLevel(volume * 10);
                player.start();

            } catch (Exception e) {
            }
        }

    }

    private static Player createPlayer(String resource) {

        Player p = null;
        InputStream in = null;
        try {

            in = "".getClass().getResourceAsStream(resource);

            if (in == null) {
                return null;
            }
            p = Manager.createPlayer(in, mimeTypeOf(resource));
            p.realize();
            p.prefetch();
            //获得声音的控制
            volumeControl = (VolumeControl) p.getControl("VolumeControl");

        } catch (Exception e) {
            // A player or stream opened before the failure is closed.
            if (p != null) {
                p.close();
            }
            try {
                in.close();
            } catch (Exception x) {
            }
            return null;
        }
        return p;
    }

    protected static void stop() {
        if (player != null) {
            try {
                player.stop();
                player.close();
                player = null;
            } catch (MediaException e) {
            }
        }

    }


    // 根据扩展名取得 MIME 类型
    private static String mimeTypeOf(String resource) {
        String type;
        if (resource.endsWith(".wav")) {
            type = "audio/x-wav";
        } else {
            type = "audio/midi";
        }
        return type;
    }
}
