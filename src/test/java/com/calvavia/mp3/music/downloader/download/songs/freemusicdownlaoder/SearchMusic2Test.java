/*
 * Runs SearchMusic2 for the servers it queries itself, server4 to server6, through a real
 * activity. It submits a query, reads the rows the list shows, clicks a row to open MusicPlayer
 * and presses a row's download button to queue a DownloadManager request. Each server is expected
 * to give the same three tracks, which differ only in the host of their addresses. Further tests
 * cover the empty state, the location check, search suggestions, the icon for rows without a
 * picture and the back animation, and the static helpers are shared with SearchMusicTest.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.download;
import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Adapters.CustomAdapter2;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Adapters.CustomAdapter3;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.ListModelSearchTracks;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player.MusicPlayer;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Suggestions.SuggestionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMusic2Test {

    @Before
    public void setUp() {
        TestSupport.startPicasso();
        TestSupport.grantStorage();
    }

    /** Opens the search screen of a server and submits a query through its search toolbar. */
    static <T extends SearchMusic2> T search(Class<T> screen, String server, String query) throws Exception {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("server", server)).setup().get();
        // Clicking the search item reveals the search toolbar; setQuery with true below submits
        // the query as the keyboard's search key would.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchtoolbar).getVisibility());
        ((SearchView) activity.item_search.getActionView()).setQuery(query, true);
        final ListView list = (ListView) activity.findViewById(R.id.list);
        final View empty = activity.findViewById(R.id.notrack_imgview);
        // The search runs through LoadingLoc, so the helper waits until the list shows rows or,
        // when nothing matched, the no-track image shows.
        waitFor(() -> list.getChildCount() > 0 && list.isShown() || empty.isShown());
        return activity;
    }

    /** The title and artist shown in each row. */
    static List<String> rows(SearchMusic2 activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Only child views the list has created are read, so rows scrolled out of view would not
        // appear.
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            // Each entry is "title / artist" as drawn, so a long title appears cut, as in "Light
            // Over The Nort...", which is its first 19 characters followed by "...".
            rows[i] = ((TextView) row.findViewById(R.id.tv_title)).getText() + " / " + ((TextView) row.findViewById(R.id.tv_artist)).getText();
        }
        return Arrays.asList(rows);
    }

    /** The width of the picture in a row: the stub's covers are 64 pixels wide, the bundled icon 48. */
    static int pictureWidth(SearchMusic2 activity, int row) {
        ImageView picture = (ImageView) ((ListView) activity.findViewById(R.id.list)).getChildAt(row).findViewById(R.id.img_track);
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
    }

    static Intent playRow(SearchMusic2 activity, int row) throws Exception {
        ((ListView) activity.findViewById(R.id.list)).getChildAt(row).performClick();
        // Waiting until an activity start is recorded also catches a start that does not happen
        // inside the click itself.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        return player;
    }

    static ShadowDownloadManager.ShadowRequest downloadRow(SearchMusic2 activity, int row) throws Exception {
        return download(((ListView) activity.findViewById(R.id.list)).getChildAt(row).findViewById(R.id.download_btn));
    }

    @Test
    public void eachServerListsPlaysAndDownloadsTheMatchingTracks() throws Exception {
        // servers[i] and hosts[i] pair up, because each server's stub answers with addresses on
        // its own host.
        String[] servers = {"server4", "server5", "server6"};
        String[] hosts = {"m.music.migu.cn", "api.nhac.vn", "old.chiasenhac.vn"};
        for (int i = 0; i < servers.length; i++) {
            final SearchMusic2 activity = search(SearchMusic2.class, servers[i], "light");
            assertEquals(Arrays.asList("Morning Light / Nova Lane", "Light Over The Nort... / Nova Lane", "Evening Light / Kite Orchard"), rows(activity));
            // Picasso loads the cover after the row is drawn, so the test waits for it.
            waitFor(() -> pictureWidth(activity, 1) == 64);

            // Row 1 is the long title; the player receives the full name, not the shortened text
            // shown in the row.
            Intent player = playRow(activity, 1);
            assertEquals("http://" + hosts[i] + "/audio/2.wav", player.getStringExtra("song"));
            assertEquals("Light Over The Northern Harbour", player.getStringExtra("name"));
            assertEquals("Nova Lane", player.getStringExtra("author"));
            assertTrue(player.getStringExtra("image").endsWith("/cover/2.png"));

            ShadowDownloadManager.ShadowRequest download = downloadRow(activity, 2);
            assertEquals("http://" + hosts[i] + "/audio/3.wav", download.getUri().toString());
            assertTrue(download.getDestination().getPath().endsWith("/Music Downloader Free/Evening Light.mp3"));
            // The list's toast has a colon and two spaces, unlike the player's "Downloading "
            // toast, and must match exactly.
            assertEquals("Downloading:  Evening Light", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aQueryMatchingNothingShowsTheEmptyStateImage() throws Exception {
        // "zzz" matches nothing on server5, so the list is set INVISIBLE and the no-track image
        // takes its place.
        SearchMusic2 activity = search(SearchMusic2.class, "server5", "zzz");
        assertTrue(activity.findViewById(R.id.notrack_imgview).isShown());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void noResultsWhereTheLocationIsIndiaOrUnknown() throws Exception {
        for (String location : new String[]{"IN", null}) {
            SearchMusic2 activity = Robolectric.buildActivity(SearchMusic2.class, new Intent().putExtra("server", "server4")).setup().get();
            // Setting location by hand and calling onPostExecute directly skips the fetch, so only
            // the location decides the result; "IN" and null both lead to the empty image.
            activity.location = location;
            activity.new LoadingLoc().onPostExecute(null);
            assertTrue(activity.findViewById(R.id.notrack_imgview).isShown());
        }
    }

    @Test
    public void typingListsSuggestionsAndPickingOneRunsThatSearch() throws Exception {
        SearchMusic2 activity = Robolectric.buildActivity(SearchMusic2.class, new Intent().putExtra("server", "server6")).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        SearchView searchView = (SearchView) activity.item_search.getActionView();
        AutoCompleteTextView box = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        final ListAdapter suggestions = box.getAdapter();
        // A device filters on a worker thread (Robolectric runs the filter inline): that part leaves
        // the list that the drop-down reads to publishResults, on the main thread.
        ReflectionHelpers.callInstanceMethod(((SuggestionAdapter) suggestions).getFilter(), "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "mo"));
        assertEquals(0, suggestions.getCount());
        // Typing goes through the normal filter path, so the matches for "mo" reach the adapter,
        // titles and artists alike, in the order checked below.
        box.setText("mo");
        waitFor(() -> suggestions.getCount() > 0);
        assertEquals("Morning Light", suggestions.getItem(0));
        assertEquals("Morgan Grey", suggestions.getItem(1));

        // No popup is shown in the test, so a plain ListView holding the same adapter is passed to
        // the item listener, and position 1 picks "Morgan Grey".
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(suggestions);
        box.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        final ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // Picking a suggestion runs that search, which gives the single track for "Morgan Grey".
        assertEquals(Arrays.asList("Quiet Streets / Morgan Grey"), rows(activity));
    }

    @Test
    public void aRowWithAnEmptyImageAddressShowsTheMusicIcon() {
        ListModelSearchTracks track = new ListModelSearchTracks();
        track.setTitle("Morning Light");
        track.setAuthor("Nova Lane");
        // The image address is empty rather than null, and both CustomAdapter3 and CustomAdapter2
        // must draw the bundled 48-pixel icon for it.
        track.setImage("");
        ArrayList<ListModelSearchTracks> tracks = new ArrayList<ListModelSearchTracks>(Collections.singletonList(track));
        SearchMusic2 screen2 = Robolectric.buildActivity(SearchMusic2.class, new Intent().putExtra("server", "server4")).setup().get();
        SearchMusic screen = Robolectric.buildActivity(SearchMusic.class, new Intent().putExtra("server", "server3")).setup().get();
        for (BaseAdapter adapter : new BaseAdapter[]{new CustomAdapter3(screen2, tracks, screen2.getResources()), new CustomAdapter2(screen, tracks, screen.getResources())}) {
            // getView with no recycled view inflates a fresh row, so each adapter is checked
            // without a list laying it out.
            View row = adapter.getView(0, null, new ListView(screen));
            assertEquals("Morning Light", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(48, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_track)).getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void backLeavesWithTheFinishAnimation() {
        SearchMusic2 activity = Robolectric.buildActivity(SearchMusic2.class, new Intent().putExtra("server", "server4")).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving sets finish_left_to_right as the enter animation of the pending transition.
        assertEquals(R.anim.finish_left_to_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
