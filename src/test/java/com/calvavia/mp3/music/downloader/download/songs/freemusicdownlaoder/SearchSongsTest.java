package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.downloadRow;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.playRow;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.rows;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.search;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic2Test.pictureWidth;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchSongsTest {

    @Before
    public void setUp() {
        TestSupport.startPicasso();
        TestSupport.grantStorage();
    }

    @Test
    public void anArtistsNameListsTheArtistsTracks() throws Exception {
        final SearchSongs activity = search(SearchSongs.class, "server1", "kite");
        assertEquals(Arrays.asList("Evening Light / Kite Orchard", "River Song / Kite Orchard"), rows(activity));
        waitFor(() -> pictureWidth(activity, 1) == 48);

        Intent player = playRow(activity, 1);
        assertEquals("http://api.jamendo.com/audio/4.wav", player.getStringExtra("song"));
        assertEquals("River Song", player.getStringExtra("name"));
        assertEquals("4", player.getStringExtra("song_id"));
        assertEquals("Kite Orchard", player.getStringExtra("author"));
        assertEquals("http://api.jamendo.com/cover/3.png", player.getStringExtra("image"));

        ShadowDownloadManager.ShadowRequest download = downloadRow(activity, 0);
        assertEquals("http://api.jamendo.com/audio/3.wav", download.getUri().toString());
        assertTrue(download.getDestination().getPath().endsWith("/Music Downloader Free/Evening Light.mp3"));
    }

    @Test
    public void anAlbumsNameListsTheAlbumsTracksAcrossSeveralAlbums() throws Exception {
        // "s" is in two albums' names: rows follow the tracks, not the albums.
        SearchSongs activity = search(SearchSongs.class, "server2", "s");
        assertEquals(Arrays.asList("Morning Light / First Steps", "Light Over The Nort... / First Steps", "Evening Light / Paper Skies",
                "River Song / Paper Skies", "Quiet Streets / City Hours"), rows(activity));
        assertEquals("http://api.jamendo.com/audio/5.wav", playRow(activity, 4).getStringExtra("song"));
    }
}
