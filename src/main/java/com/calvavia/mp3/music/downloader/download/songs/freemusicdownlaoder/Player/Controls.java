package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player;

import android.content.Context;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.PlayerConstants;

/**
 * Play and pause go to MusicService through PLAY_PAUSE_HANDLER; the rest converts times for the
 * player's labels and seek bar.
 */
public class Controls {

    /**
     * Any string other than PLAY pauses: the handler in MusicService tests only for PLAY.
     */
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";

    public static void playControl(Context context) {
        sendMessage(PLAY);
    }

    public static void pauseControl(Context context) {
        sendMessage(PAUSE);
    }

    private static void sendMessage(String message) {
        // PLAY_PAUSE_HANDLER is set in MusicService.onCreate, so these calls need the service
        // created first. The message is handled on that handler's thread.
        PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
    }

    /**
     * For example 65000 gives "1:05" and 3725000 gives "1:02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        // Minutes are taken within the hour, so 3725000 gives 2, not 62.
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        // Minutes are not padded here, so 59999 gives "0:59".
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * For example 30000 of 120000 gives 25.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A totalDuration of 0 throws ArithmeticException, so call this only once the track's
        // length is known.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Maps a 0-100 progress back to milliseconds of totalDuration.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps progress * totalDuration from overflowing int. For example 25 of
        // 120000 gives 30000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
