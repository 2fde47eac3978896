package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchServersTest {

    private final int[] buttons = {R.id.search_btn1, R.id.search_btn2, R.id.search_btn3, R.id.search_btn4, R.id.search_btn5, R.id.search_btn6};

    @Test
    public void eachButtonOpensItsSearchScreenWhileConnected() {
        Class<?>[] screens = {SearchMusic.class, SearchMusic2.class, SearchMusic2.class, SearchMusic2.class, SearchSongs.class, SearchSongs.class};
        String[] servers = {"server3", "server4", "server5", "server6", "server1", "server2"};
        SearchServers start = Robolectric.buildActivity(SearchServers.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(servers[i], opened.getStringExtra("server"));
            assertEquals(i >= 4 ? "noquery" : null, opened.getStringExtra("queryserver"));
            assertEquals(R.anim.start_slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());

            // The screen itself opens with its list and toolbar.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            assertTrue(screen.findViewById(R.id.toolbar).isShown());
            assertTrue(screen.findViewById(R.id.list).isShown());
        }
    }

    @Test
    public void withoutNetworkEachButtonShowsTheCentredInternetToast() {
        SearchServers start = Robolectric.buildActivity(SearchServers.class).setup().get();
        shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int button : buttons) {
            start.findViewById(button).performClick();
            assertNull(shadowOf(start).getNextStartedActivity());
            assertEquals(start.getString(R.string.internet), ShadowToast.getTextOfLatestToast());
            assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
            ShadowToast.reset();
        }
    }
}
