package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JsonApiTest {

    @Test
    public void chiaDetailFallsBackToTheNormalFileWithoutA320One() {
        JsonApi api = new JsonApi("unused");
        api.chiaTrack("{\"music_info\":{\"file_320_url\":\"\",\"file_url\":\"http://old.chiasenhac.vn/audio/1.wav\"}}");
        assertEquals("http://old.chiasenhac.vn/audio/1.wav", api.file_link);
        assertFalse(api.parsingComplete);
    }

    @Test
    public void aMissingFieldKeepsItsPlaceholderSoTheListsStayParallel() {
        JsonApi api = new JsonApi("unused");
        api.readAndParseNachTracks("{\"data\":[{\"id\":\"1\",\"title\":\"\",\"artist_title\":\"A\"},{\"id\":\"2\",\"title\":\"B\",\"image_url_large\":\"http://x/2.png\"}]}");
        assertEquals(2, api.getCountValue());
        assertEquals(Arrays.asList("No Name Found", "B"), api.get_names());
        assertEquals(Arrays.asList("A", "No Artist Found"), api.get_artistNames());
        assertEquals(Arrays.asList("noimagefound", "http://x/2.png"), api.get_images());
    }
}
