/*
 * Runs SearchMusic on server3, Jamendo, through SearchMusic2Test's helpers. The same three rows
 * appear, a row plays and downloads its own audio address, and a row's download waits for the
 * storage permission.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.downloadRow;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.pictureWidth;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.playRow;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.rows;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.search;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.downloadOnceGranted;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchMusicTest {

    @Before
    public void setUp() {
        TestSupport.startPicasso();
        TestSupport.grantStorage();
    }

    @Test
    public void listsPlaysAndDownloadsJamendoTracks() throws Exception {
        final SearchMusic activity = search(SearchMusic.class, "server3", "light");
        assertEquals(Arrays.asList("Morning Light / Nova Lane", "Light Over The Nort... / Nova Lane", "Evening Light / Kite Orchard"), rows(activity));
        // Waiting for row 2's 64-pixel cover makes sure Picasso has loaded it before the row is
        // clicked.
        waitFor(() -> pictureWidth(activity, 2) == 64);

        // Row 2 is "Evening Light" by "Kite Orchard". Its extras carry the audio address that
        // SearchMusic keeps in songsurls, plus the id "3" and "jamendo" as url.
        Intent player = playRow(activity, 2);
        assertEquals("http://api.jamendo.com/audio/3.wav", player.getStringExtra("song"));
        assertEquals("Evening Light", player.getStringExtra("name"));
        assertEquals("Kite Orchard", player.getStringExtra("author"));
        assertEquals("http://api.jamendo.com/cover/3.png", player.getStringExtra("image"));
        assertEquals("3", player.getStringExtra("song_id"));
        assertEquals("jamendo", player.getStringExtra("url"));

        // Row 0 downloads audio/1.wav, so songsurls must stay in the same order as the rows.
        ShadowDownloadManager.ShadowRequest download = downloadRow(activity, 0);
        assertEquals("http://api.jamendo.com/audio/1.wav", download.getUri().toString());
        assertTrue(download.getDestination().getPath().endsWith("/Music Downloader Free/Morning Light.mp3"));
    }

    @Test
    public void aRowsDownloadWaitsUntilTheStoragePermissionIsGranted() throws Exception {
        SearchMusic activity = search(SearchMusic.class, "server3", "light");
        // Row 1's download button is used, and once the permission is granted its request points
        // at audio/2.wav.
        View download = ((ListView) activity.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.download_btn);
        assertEquals("http://api.jamendo.com/audio/2.wav", downloadOnceGranted(activity, download).getUri().toString());
    }
}
