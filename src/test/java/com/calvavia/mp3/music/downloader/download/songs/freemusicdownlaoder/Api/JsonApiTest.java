/*
 * Checks JsonApi's parsers on fixed answers passed straight to them, and checks one real fetch
 * against a local HTTP server. The tests rely on parsingComplete turning false once a parse has
 * ended, whether or not it succeeded.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api;

import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class JsonApiTest {

    @Test
    public void chiaDetailFallsBackToTheNormalFileWithoutA320One() {
        JsonApi api = new JsonApi("unused");
        // The 320 address is empty, so the parser keeps file_url as file_link.
        api.chiaTrack("{\"music_info\":{\"file_320_url\":\"\",\"file_url\":\"http://old.chiasenhac.vn/audio/1.wav\"}}");
        assertEquals("http://old.chiasenhac.vn/audio/1.wav", api.file_link);
        assertFalse(api.parsingComplete);
    }

    @Test
    public void aMissingFieldKeepsItsPlaceholderSoTheListsStayParallel() {
        JsonApi api = new JsonApi("unused");
        // The first track has an empty title and no image, and the second has no artist. The
        // expected lists show that an empty field counts as missing and that every list still gets
        // one entry per track, so index i names the same track in all of them.
        api.readAndParseNachTracks("{\"data\":[{\"id\":\"1\",\"title\":\"\",\"artist_title\":\"A\"},{\"id\":\"2\",\"title\":\"B\",\"image_url_large\":\"http://x/2.png\"}]}");
        assertEquals(2, api.getCountValue());
        assertEquals(Arrays.asList("No Name Found", "B"), api.get_names());
        assertEquals(Arrays.asList("A", "No Artist Found"), api.get_artistNames());
        assertEquals(Arrays.asList("noimagefound", "http://x/2.png"), api.get_images());
    }

    @Test
    public void anAnswerThatIsNotJsonStillEndsTheParse() {
        JsonApi api = new JsonApi("unused");
        // Text that is not JSON must still end the parse, or a loop spinning on parsingComplete
        // would never stop.
        api.readAndParseChiaTracks("<html>busy</html>");
        assertFalse(api.parsingComplete);
    }

    @Test
    public void eachTrackOfAnArtistGetsThatArtistsNameAndImage() {
        JsonApi api = new JsonApi("unused");
        // Two artists hold two tracks and one track. Each track gets its artist's name and image,
        // and the second artist, which has no image, gives the placeholder.
        api.readJamendo_Album_Artist_Tracks("{\"results\":[{\"name\":\"Kite Orchard\",\"image\":\"http://x/3.png\",\"tracks\":["
                + "{\"id\":\"3\",\"name\":\"Evening Light\",\"audio\":\"http://x/3.wav\"},{\"id\":\"4\",\"name\":\"River Song\",\"audio\":\"http://x/4.wav\"}]},"
                + "{\"name\":\"Morgan Grey\",\"tracks\":[{\"id\":\"5\",\"name\":\"Quiet Streets\",\"audio\":\"http://x/5.wav\"}]}]}");
        assertEquals(Arrays.asList("Evening Light", "River Song", "Quiet Streets"), api.get_names());
        assertEquals(Arrays.asList("Kite Orchard", "Kite Orchard", "Morgan Grey"), api.get_artistNames());
        assertEquals(Arrays.asList("http://x/3.png", "http://x/3.png", "noimagefound"), api.get_images());
    }

    @Test
    public void aFetchReadsItsAnswerOnce() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back to build the request
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"albumList\":[{\"album_id\":\"7\",\"title\":\"First Steps\"}]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final JsonApi api = new JsonApi("http://127.0.0.1:" + server.getAddress().getPort() + "/albums");
            api.fetchAlbumList();
            waitFor(() -> !api.parsingComplete);
            // The pause gives a second request, if the fetch made one, time to reach the server
            // before the count is checked.
            Thread.sleep(500);
            assertEquals(1, requests.get());
            assertEquals(Arrays.asList("First Steps"), api.get_names());
        } finally {
            server.stop(0);
        }
    }
}
