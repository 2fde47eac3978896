package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import android.content.res.Resources;
import android.widget.BaseAdapter;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Adapters.CustomAdapter;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.JsonApi;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.Constants;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.PlayerConstants;

/**
 * The tracks of the Jamendo artists (server1) or albums (server2) found by the name searched. It
 * opens with no query ("queryserver" is "noquery") and waits for one.
 */
public class SearchSongs extends SearchMusic {

    @Override
    void search(String search_data) {
        // Any server without "server1", server2 included, fetches album tracks.
        int address = server.contains("server1") ? R.string.jamendo_artist_tracks : R.string.jamendo_album_tracks;
        server_calling_url = getResources().getString(address, Constants.CLIENT_ID, search_data);
        new LoadingLoc().execute("");
    }

    @Override
    JsonApi fetchTracks() {
        JsonApi tracks = new JsonApi(server_calling_url);
        // Artists' and albums' answers nest tracks under each result, so they need their own
        // parse.
        tracks.fetchJamendo_Artist_Albums_Tracks();
        return tracks;
    }

    @Override
    BaseAdapter createAdapter(Resources res) {
        return new CustomAdapter(this, PlayerConstants.CustomListValuesSearchTracks, res);
    }
}
