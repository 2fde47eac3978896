/*
 * Drives MusicPlayer through Robolectric with a stub track: the activity asks for MusicService,
 * and the test starts the service itself while the shadow media player supplies the stream's
 * length. It then checks the labels, the seek bar, play and pause, seeking, stopping on back, the
 * equalizer button, and the download button with and without the storage permission. The screen
 * and the service share MusicService.mp, so assertions on mp see what the screen's controls did.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player;

import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.download;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.downloadOnceGranted;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.R;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    static final String SONG = "http://api.jamendo.com/audio/2.wav";

    @Before
    public void setUp() {
        TestSupport.startPicasso();
        TestSupport.grantStorage();
    }

    /**
     * Every intent plays SONG and only "url" varies; with "local" the download button is hidden,
     * as the download test shows.
     */
    static Intent track(String url) {
        return new Intent().putExtra("song", SONG).putExtra("name", "Light Over The Northern Harbour")
                .putExtra("image", "http://api.jamendo.com/cover/2.png").putExtra("author", "Nova Lane")
                .putExtra("url", url).putExtra("song_id", "2");
    }

    /** Opens the player on the stub track; the host starts the service that it asks for. */
    static MusicPlayer play() throws Exception {
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, track("jamendo")).setup().get();
        // Robolectric only records the activity's start request, so the test waits for it and then
        // takes it off the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), start.getComponent().getClassName());
        assertEquals(SONG, start.getStringExtra("song"));

        // The device learns the stream's length, and lists the service as running.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // create makes mp and the handlers, and startCommand sets the data source and prepares;
        // with a preparation delay of 0, onPrepared runs once the main looper idles.
        Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(player, MusicService.class);
        // Registering the service as running lets a running-service check such as
        // UtilFunctions.isServiceRunning find it.
        shadowOf((ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        return player;
    }

    @Test
    public void playsTheTrackWithItsTimeAndControls() throws Exception {
        MusicPlayer player = play();
        // After 2.5 s of looper time the position is 2500 of 65000 ms, so the buffer label reads
        // "0:02" and the progress is 2500 * 100 / 65000 = 3.8, cut to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(MusicService.mp.isPlaying());
        assertEquals(DataSource.toDataSource(SONG), shadowOf(MusicService.mp).getDataSource());
        assertEquals("Light Over The Northern Harbour", ((TextView) player.findViewById(R.id.textNowPlaying)).getText().toString());
        assertEquals("Nova Lane", ((TextView) player.findViewById(R.id.songs_artist_name)).getText().toString());
        assertEquals("1:05", ((TextView) player.findViewById(R.id.textDuration)).getText().toString());
        assertEquals("0:02", ((TextView) player.findViewById(R.id.textBufferDuration)).getText().toString());
        assertEquals(3, ((SeekBar) player.findViewById(R.id.progressBar)).getProgress());

        // The looper is idled after each click so that any posted message, such as the ones
        // Controls sends through PLAY_PAUSE_HANDLER, is handled before the checks.
        player.findViewById(R.id.btnPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicService.mp.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.btnPause).getVisibility());

        player.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicService.mp.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPause).getVisibility());

        SeekBar bar = (SeekBar) player.findViewById(R.id.progressBar);
        // Starting and stopping the touch around the change mimics a drag; 50 percent of 65000 ms
        // is 32500, which is where mp must land.
        player.onStartTrackingTouch(bar);
        bar.setProgress(50);
        player.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(32500, MusicService.mp.getCurrentPosition());

        // Back must also stop MusicService, not leave it playing.
        player.onBackPressed();
        assertEquals(MusicService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void equalizerOpensTheSystemPanelOrSaysThereIsNone() throws Exception {
        MusicPlayer player = play();
        // With checkActivities on, starting an activity that nothing resolves throws, and the
        // click reports this with the no_equalizer toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.findViewById(R.id.equilizer_btn).performClick();
        assertEquals(player.getString(R.string.no_equalizer), ShadowToast.getTextOfLatestToast());

        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo equalizer = new ResolveInfo();
        equalizer.activityInfo = new android.content.pm.ActivityInfo();
        equalizer.activityInfo.packageName = "equalizer";
        equalizer.activityInfo.name = "Panel";
        // Once a package resolves the panel intent, the same click starts it.
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(panel, equalizer);
        player.findViewById(R.id.equilizer_btn).performClick();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(player).getNextStartedActivity().getAction());
    }

    @Test
    public void downloadEnqueuesTheTrackAndIsHiddenForLocalFiles() throws Exception {
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, track("jamendo")).setup().get();
        // The request fetches SONG and saves it under "Music Downloader Free" as the track name
        // plus ".mp3".
        ShadowDownloadManager.ShadowRequest request = download(player.findViewById(R.id.download_btn));
        assertEquals(SONG, request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Music Downloader Free/Light Over The Northern Harbour.mp3"));
        assertEquals("Downloading Light Over The Northern Harbour", ShadowToast.getTextOfLatestToast());

        MusicPlayer local = Robolectric.buildActivity(MusicPlayer.class, track("local")).setup().get();
        assertEquals(View.INVISIBLE, local.findViewById(R.id.download_btn).getVisibility());
    }

    @Test
    public void downloadWaitsUntilTheStoragePermissionIsGranted() throws Exception {
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, track("jamendo")).setup().get();
        // The request made once the storage permission is granted still points at SONG.
        assertEquals(SONG, downloadOnceGranted(player, player.findViewById(R.id.download_btn)).getUri().toString());
    }
}
