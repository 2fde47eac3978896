package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import android.content.res.Resources;
import android.widget.BaseAdapter;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Adapters.CustomAdapter2;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.JsonApi;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.Constants;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.PlayerConstants;

import java.util.ArrayList;

/**
 * SearchMusic2's screen for Jamendo's tracks (server3). Jamendo answers with each track's audio
 * address, so a row plays and downloads it without a detail lookup.
 */
public class SearchMusic extends SearchMusic2 {
    /**
     * *** Audio addresses, parallel to songsids
     * */
    ArrayList<String> songsurls = new ArrayList<String>();

    @Override
    void search(String search_data) {
        // The query goes into the jamendo_tracks format string as given, after CLIENT_ID.
        server_calling_url = getResources().getString(R.string.jamendo_tracks, Constants.CLIENT_ID, search_data);
        new LoadingLoc().execute("");
    }

    /**
     * Starts the fetch of server_calling_url; SearchSongs fetches artists' and albums' tracks.
     */
    JsonApi fetchTracks() {
        JsonApi tracks = new JsonApi(server_calling_url);
        tracks.fetchJamendoTracks();
        return tracks;
    }

    @Override
    public void getListData() {
        // Empties the shared rows; none of SearchMusic2's servers matches here.
        super.getListData();
        // All five lists are cleared together so that index i names the same track in each.
        titletext.clear();
        imgtext.clear();
        artistnametext.clear();
        songsids.clear();
        songsurls.clear();
        JsonApi tracks = fetchTracks();
        while (tracks.parsingComplete) ;
        main_count_limit = tracks.getCountValue();
        // Every JsonApi list must hold main_count_limit entries. JsonApi puts placeholders in for
        // missing fields to keep them equal.
        for (int i = 0; i < main_count_limit; i++) {
            titletext.add(tracks.get_names().get(i));
            songsids.add(tracks.get_SongsIds().get(i));
            songsurls.add(tracks.Listurls().get(i));
            imgtext.add(tracks.get_images().get(i));
            artistnametext.add(tracks.get_artistNames().get(i));
        }
    }

    @Override
    BaseAdapter createAdapter(Resources res) {
        return new CustomAdapter2(this, PlayerConstants.CustomListValuesSearchTracks, res);
    }

    @Override
    public void onPlayButtonClick(int mPosition) {
        super.onPlayButtonClick(mPosition);
        if (isConnected()) {
            // The row's position indexes songsurls, which is kept parallel to the rows.
            openPlayer(songsurls.get(mPosition));
        }
    }

    /**
     * Downloads once the storage permission is there; without it, super asks for it and calls this
     * again when it is granted.
     */
    @Override
    public void onDownloadBtnClick(int mPosition) {
        super.onDownloadBtnClick(mPosition);
        if (isConnected() && storageGranted()) {
            // Enqueues the row's audio address straight away, with no detail lookup.
            new DownloadFileAsync().execute(songsurls.get(mPosition));
        }
    }
}
