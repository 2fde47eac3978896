/*
 * Keeps one MediaPlayer in the static mp, which MusicPlayer also reads, and puts two main-thread
 * handlers into PlayerConstants when the service is created. Each start resets the player, points
 * it at the intent's "song" address and prepares it asynchronously. onPrepared then starts
 * playback, clears SONG_PAUSED and has MusicPlayer update its button and progress.
 * PLAY_PAUSE_HANDLER takes the messages that Controls sends and switches between start and pause,
 * so onCreate must run before any start or message.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.PlayerConstants;

import java.io.IOException;

/**
 * Plays the "song" address of each start, replacing what played before. MusicPlayer reads mp for
 * its labels and seek bar, and drives play and pause through PLAY_PAUSE_HANDLER.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener {

    public static MediaPlayer mp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler();
        // Any message whose obj is not Controls.PLAY pauses, so PAUSE and every other value take
        // the same branch.
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (Controls.PLAY.equals(msg.obj)) {
                    mp.start();
                    PlayerConstants.SONG_PAUSED = false;
                } else {
                    mp.pause();
                    PlayerConstants.SONG_PAUSED = true;
                }
                MusicPlayer.changeButton();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // reset brings a playing or prepared player back to the idle state that setDataSource
            // needs, so a new start replaces the current track.
            mp.reset();
            mp.setDataSource(intent.getStringExtra("song"));
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        PlayerConstants.SONG_PAUSED = false;
        MusicPlayer.changeButton();
        MusicPlayer.updateProgressBar();
    }

    @Override
    public void onDestroy() {
        PlayerConstants.PROGRESSBAR_HANDLER.removeCallbacks(MusicPlayer.mUpdateTimeTask);
        mp.release();
        super.onDestroy();
    }
}
