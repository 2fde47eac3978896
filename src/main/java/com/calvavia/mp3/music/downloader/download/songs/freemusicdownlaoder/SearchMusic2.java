/*
 * Searches one of three track sources, chosen by the "server" intent extra, and lets the user play
 * or download any result row. A query from the search toolbar goes to search(), which builds
 * server_calling_url and starts LoadingLoc; only when the returned location passes does
 * LoadingData call getListData on a worker thread and then setListData on the UI thread.
 * getListData copies JsonApi results into four parallel lists, and setListData turns them into
 * models in the shared PlayerConstants list that the adapter shows. Row buttons read the same
 * lists by position: server4 ids are used directly as stream addresses, while server5 and server6
 * ids are first resolved to a file link by GettingTrackUrl or LoadingSong. server_calling_url,
 * obj, final_url and the static title and songid are overwritten by each step, so each request
 * assumes the step before it has just set them.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Adapters.CustomAdapter3;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.JsonApi;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.ListModel;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.ListModelSearchTracks;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.PlayerConstants;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player.MusicPlayer;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player.MusicService;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player.UtilFunctions;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Suggestions.SuggestionAdapter;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fields here are written by click handlers on the UI thread and read by the AsyncTasks below, so
 * the order in which a handler sets them before starting a task matters.
 */
public class SearchMusic2 extends AppCompatActivity {
    /**
     * Set to this in setListData and passed to the adapter through createAdapter; it stays null
     * until the first results arrive.
     */
    public SearchMusic2 activity = null;
    /**
     * titletext, imgtext, songsids and artistnametext are parallel: index i in each describes the
     * same track, and row positions from the adapter index all four.
     */
    ArrayList<String> artistnametext = new ArrayList<String>();
    /**
     * icons
     */
    ImageButton search_btn;

    ImageView notrack_imge;
    /**
     * *** Song
     * */
    ArrayList<String> titletext = new ArrayList<String>();
    ArrayList<String> imgtext = new ArrayList<String>();
    /**
     * *** URL
     * */
    ArrayList<String> songsids = new ArrayList<String>();
    ListView list;
    BaseAdapter adapter;
    private JsonApi obj;
    /**
     * server info
     */
    int main_count_limit;
    /**
     * server_calling_url is rebuilt by a replcefun method and then extended with a query or track
     * id before every request; final_url holds the file link last resolved by GettingTrackUrl or
     * LoadingSong; location is filled by LoadingLoc.
     */
    String final_url, server_calling_url, location, server;
    Intent incomingIntent;
    Menu search_menu;
    MenuItem item_search;
    Toolbar searchtollbar;
    Toolbar toolbar;
    int height;
    private static final int MY_PERMISSIONS_REQUEST = 100;
    /**
     * title and songid are static and rewritten on every play or download click, and tasks started
     * earlier read whatever values they hold when they run.
     */
    static String title;
    /**
     * Written in the shown code only when a queued download finishes being handed off.
     */
    static int downloadState;
    /**
     * Shown by each task's onPreExecute and hidden again through dismissProgressDialog.
     */
    SpinKitView spinKitView;
    boolean isServiceRunning;
    String img, author_name;
    static String songid;

    /**
     * The ad object is bound to this activity and is given back presses in onBackPressed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The ad SDK is initialised with an id from resources before the layout is set, and its
        // splash screen is turned off right after.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        // Records the consent flag with the current time in milliseconds as its timestamp.
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
        setContentView(R.layout.custom_listview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search Music...");

        setSupportActionBar(toolbar);
        // Must run after setContentView because it looks up the search toolbar; it also sets
        // item_search, which onOptionsItemSelected expands.
        setSearchtollbar();

        spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
        // Hidden at start so that only a running task shows it.
        spinKitView.setVisibility(View.INVISIBLE);

        search_btn = (ImageButton) findViewById(R.id.search);
        incomingIntent = getIntent();
        // Every later branch tests this string with contains("server4"), "server5" or "server6"; a
        // value matching none of them makes search() start nothing.
        server = incomingIntent.getStringExtra("server");

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts StrictMode's checks on this thread, so network and disk calls made
            // on the UI thread are not penalised.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        notrack_imge = (ImageView) findViewById(R.id.notrack_imgview);
        // The empty-state image stays hidden until a search has finished or failed.
        notrack_imge.setVisibility(View.INVISIBLE);


    }

    protected void setStatusBarGradiant(Activity activity) {
        // Before Lollipop the window is left as it is; from Lollipop on, the status bar is made
        // transparent and drawn over the gradient window background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().
                    getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }


    /****** Filling the list with the search results ******/
    public void setListData() {

        try {

            activity = this;
            Resources res = getResources();
            // Runs on the UI thread from LoadingData.onPostExecute, after getListData has filled
            // the parallel lists and main_count_limit.
            list = (ListView) findViewById(R.id.list);

		/* Create custom adapter for listview */
            adapter = createAdapter(res);
            list.setAdapter(adapter);
            // A count of zero shows the empty-state image in place of the list.
            if (main_count_limit == 0) {
                notrack_imge.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);

            } else {
                notrack_imge.setVisibility(View.INVISIBLE);
                list.setVisibility(View.VISIBLE);
                // Copies row i from the four parallel lists into one model, the same for every
                // server; main_count_limit must not exceed any list's size, or the IndexOutOfBounds
                // handler below shows the empty-state image.
                for (int i = 0; i < main_count_limit; i++) {

                    final ListModelSearchTracks allm = new ListModelSearchTracks();
                    allm.setTitle(titletext.get(i));
                    allm.setSongsids(songsids.get(i));
                    allm.setAuthor(artistnametext.get(i));
                    allm.setImage(imgtext.get(i));

                    /*****  Set Models objects in Array List *****/
                    PlayerConstants.CustomListValuesSearchTracks.add(allm);
                }
            }

        } catch (IndexOutOfBoundsException e) {
            // Any of these exceptions stops filling partway and shows the empty-state image;
            // IllegalStateException is only logged.
            notrack_imge.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            notrack_imge.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * The rows' adapter; SearchMusic and SearchSongs hand in their own.
     */
    BaseAdapter createAdapter(Resources res) {
        return new CustomAdapter3(activity, PlayerConstants.CustomListValuesSearchTracks, res);
    }

    /**
     * Called from LoadingData.doInBackground, so its network calls run off the UI thread; it reads
     * server_calling_url as search() built it.
     */
    public void getListData() {
        try {

            // Clears the shared model list before any branch runs, so an exception leaves it empty
            // and not stale.
            PlayerConstants.CustomListValuesSearchTracks.clear();
            // Each branch clears the four lists, asks JsonApi for one source's result format, then
            // copies getCountValue() entries; for a count of 3 rows 0, 1 and 2 are copied.
            if (server.contains("server6")) {
                titletext.clear();
                imgtext.clear();
                artistnametext.clear();
                songsids.clear();
                obj = new JsonApi(server_calling_url);
                obj.fetchChiaTracks();
                while (obj.parsingComplete) ;
                main_count_limit = obj.getCountValue();
                for (int i = 0; i < main_count_limit; i++) {
                    titletext.add(obj.get_names().get(i));
                    imgtext.add(obj.get_images().get(i));
                    artistnametext.add(obj.get_artistNames().get(i));
                    songsids.add(obj.get_SongsIds().get(i));
                }


            }
            if (server.contains("server5")) { //Nach

                titletext.clear();
                imgtext.clear();
                artistnametext.clear();
                songsids.clear();
                obj = new JsonApi(server_calling_url);
                obj.fetchNachJSON();
                while (obj.parsingComplete) ;
                main_count_limit = obj.getCountValue();

                for (int i = 0; i < main_count_limit; i++) {
                    titletext.add(obj.get_names().get(i));
                    imgtext.add(obj.get_images().get(i));
                    songsids.add(obj.get_SongsIds().get(i));
                    artistnametext.add(obj.get_artistNames().get(i));
                }

                // main_count_limit is re-derived from the list actually filled.
                main_count_limit = songsids.size();

            }
            if (server.contains("server4")) { //Mgui

                titletext.clear();
                imgtext.clear();
                artistnametext.clear();
                songsids.clear();
                obj = new JsonApi(server_calling_url);
                obj.fetchMguiJSON();
                while (obj.parsingComplete) ;
                main_count_limit = obj.getCountValue();
                for (int i = 0; i < main_count_limit; i++) {
                    // Only results whose id contains "http" are kept, because server4 ids are used
                    // as stream and download addresses; with 10 results and 7 such ids,
                    // main_count_limit ends as 7 via titletext.size().
                    if (obj.get_SongsIds().get(i).contains("http")) {
                        titletext.add(obj.get_names().get(i));
                        imgtext.add(obj.get_images().get(i));
                        songsids.add(obj.get_SongsIds().get(i));
                        artistnametext.add(obj.get_artistNames().get(i));

                    }

                }
                main_count_limit = titletext.size();
            }
        } catch (IndexOutOfBoundsException e) {
            notrack_imge.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            notrack_imge.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void onItemClick(int mPosition) {
    }


    /**
     * The position indexes the same parallel lists that getListData filled. Without the storage
     * permission the download waits for the request's answer; onRequestPermissionsResult calls this
     * again once it is granted.
     */
    public void onDownloadBtnClick(int mPosition) {
        // Stored before the permission check so onRequestPermissionsResult can replay the same
        // row.
        PlayerConstants.SONG_NUMBER = mPosition;
        title = titletext.get(PlayerConstants.SONG_NUMBER);
        songid = songsids.get(PlayerConstants.SONG_NUMBER);

        if (!storageGranted()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST);
            return;
        }

        // With no network the click does nothing and shows no message.
        if (isConnected()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // For server6 and server5 the id is appended to that source's detail address, and
                // GettingTrackUrl resolves the file link before DownloadFileAsync queues it.
                if (server.contains("server6")) {
                    replcefunchiatrack();
                    server_calling_url = server_calling_url + songid;

                    // Thread-pool execution lets this task run alongside others instead of waiting
                    // in AsyncTask's serial queue.
                    new GettingTrackUrl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                if (server.contains("server5")) { //Nach

                    replcefunnachtrack();
                    server_calling_url = server_calling_url + songid;

                    new GettingTrackUrl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // server4 ids are already http addresses, as getListData kept only those, so they
                // are queued directly.
                if (server.contains("server4")) { //Mgui

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadFileAsync().execute(songid);
                    } else {
                        new DownloadFileAsync().execute(songid);
                    }
                }
            }

        }
    }

    /**
     * Whether downloads may write to storage; before Android M the manifest's permission is enough.
     */
    boolean storageGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**** Function on Button Click  ****/
    public void onPlayButtonClick(int mPosition) {
        // All four details are captured because openPlayer reads title, img, author_name and
        // songid from these fields.
        PlayerConstants.SONG_NUMBER = mPosition;
        songid = songsids.get(PlayerConstants.SONG_NUMBER);
        title = titletext.get(PlayerConstants.SONG_NUMBER);
        img = imgtext.get(PlayerConstants.SONG_NUMBER);
        author_name = artistnametext.get(PlayerConstants.SONG_NUMBER);

        if (isConnected()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // For server6 and server5, LoadingSong resolves the stream link into final_url and
                // then opens the player; for server4 the id itself is the stream address.
                if (server.contains("server6")) {
                    replcefunchiatrack();
                    server_calling_url = server_calling_url + songid;
                    new LoadingSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
                if (server.contains("server5")) { //Nach

                    replcefunnachtrack();
                    server_calling_url = server_calling_url + songid;
                    new LoadingSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
                if (server.contains("server4")) { //Mgui

                    openPlayer(songid);

                }
            }


        }
    }


    /**
     * Takes one address string, queues it with the system DownloadManager into a folder on
     * external storage, and returns the destination path, or null if building the request failed.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the static title, so a later click that changes it before this runs changes the
            // name shown.
            Toast.makeText(SearchMusic2.this, "Downloading:  " + title, Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            try {
                // A null or malformed address throws MalformedURLException here, so doInBackground
                // returns null and the failure toast appears.
                URL url = new URL(aurl[0]);
                Uri downloadUri = Uri.parse(url.toString());

                File myDir = new File(Environment.getExternalStorageDirectory(), "Music Downloader Free");
                // The mkdirs result is ignored; an existing folder is reused.
                myDir.mkdirs();
                // The file is named after the track title; for "AC/DC" the file is "AC_DC.mp3".
                File destFile = new File(myDir, fileNameOf(title) + ".mp3");

                DownloadManager.Request request = new DownloadManager.Request(downloadUri);

                request.setTitle(title + ".mp3");
                request.setDescription(getResources().getString(R.string.app_name));
                request.setDestinationUri(Uri.fromFile(destFile));
                request.setVisibleInDownloadsUi(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                DownloadManager manager = (DownloadManager) getSystemService(getApplicationContext().DOWNLOAD_SERVICE);
                // enqueue only hands the request to the system service, which downloads after this
                // returns, so a returned path means queued, not finished.
                manager.enqueue(request);
                return destFile.getPath();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String queued) {
            downloadState = 0;
            // null means the request could not be built or queued; a download that fails later in
            // DownloadManager does not reach here.
            if (queued == null) {
                Toast.makeText(SearchMusic2.this, "Download failed:  " + title, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static String fileNameOf(String name) {
        // Slashes and backslashes become underscores so the title cannot add folder levels;
        // "a/b\\c" gives "a_b_c", and a null title gives "null".
        return String.valueOf(name).replace('/', '_').replace('\\', '_');
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is read because only one permission is requested; when it is
        // denied nothing further happens.
        if (requestCode == MY_PERMISSIONS_REQUEST && grantResults.length > 0) {
            int grantPermissionResult = grantResults[0];
            if (grantPermissionResult == PackageManager.PERMISSION_GRANTED) {
                onDownloadBtnClick(PlayerConstants.SONG_NUMBER);
            }
        }
    }

    /**
     * Each replcefun method replaces server_calling_url with a fresh copy of a resource template
     * with one host name swapped, so ids or queries appended earlier are discarded; if loading
     * fails, the previous value stays.
     */
    private void replcefunchiasearch() {
        try {
            server_calling_url = getResources().getString(R.string.chia_search);
            server_calling_url = server_calling_url.replace("mpi.hiacneacia.com", "search.chiasenhac.vn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The track-detail template, to which click handlers append a song id.
     */
    private void replcefunchiatrack() {
        try {
            server_calling_url = getResources().getString(R.string.chia_song_detail);
            server_calling_url = server_calling_url.replace("mpi.hiacneacia.com", "old.chiasenhac.vn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The search template, to which search() appends the encoded query.
     */
    private void replcefunnachsearch() {
        try {
            server_calling_url = getResources().getString(R.string.nhac_search);
            server_calling_url = server_calling_url.replace("mpi.canh.com", "api.nhac.vn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The detail template used by play and download for server5.
     */
    private void replcefunnachtrack() {
        try {
            server_calling_url = getResources().getString(R.string.nhac_song_detail);
            server_calling_url = server_calling_url.replace("mpi.canh.com", "api.nhac.vn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // False when there is no active network, or when it exists but is not connected.
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press first, then the activity finishes and plays the exit
        // slide.
        startAppAd.onBackPressed();
        super.onBackPressed();
        overridePendingTransition(R.anim.finish_left_to_right, R.anim.finish_right_to_left);
    }


    /**
     * Resolves a server6 or server5 id into a file link on a worker thread, then passes it to
     * DownloadFileAsync.
     */
    class GettingTrackUrl extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Sprite wave = SpriteFactory.create(Style.WAVE);

            spinKitView.setIndeterminateDrawable(wave);
            spinKitView.setVisibility(View.VISIBLE);

        }

        protected Boolean doInBackground(String... args) {


            try {
                // server_calling_url was set by onDownloadBtnClick just before this task started.
                obj = new JsonApi(server_calling_url);
                if (server.contains("server6")) {
                    obj.fetchChiaTrack();
                }
                if (server.contains("server5")) {
                    obj.fetchNachTrack();
                }

                while (obj.parsingComplete) ;

                // file_link is read only after the spin wait above ends.
                final_url = obj.file_link;

            } catch (final Exception e) {
                SearchMusic2.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
            return null;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            dismissProgressDialog();
            // Started from onPostExecute on the UI thread, where AsyncTask.execute uses the serial
            // executor.
            new DownloadFileAsync().execute(final_url);

        }
    }

    /**
     * Shows the spinner, fetches results through getListData off the UI thread, then fills the
     * list and hides the spinner.
     */
    class LoadingData extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Sprite wave = SpriteFactory.create(Style.WAVE);

            spinKitView.setIndeterminateDrawable(wave);
            spinKitView.setVisibility(View.VISIBLE);

        }

        protected Boolean doInBackground(String... args) {
            try {

                // When offline, getListData is skipped and setListData still runs with the
                // previous main_count_limit.
                if (isConnected()) {
                    getListData();

                } else {
                    Toast toast = Toast.makeText(SearchMusic2.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // The list is filled before the spinner is hidden.
            setListData();
            dismissProgressDialog();
        }
    }

    /**
     * Fetches a location from the address in R.string.loc; its answer decides whether the search
     * continues to LoadingData.
     */
    class LoadingLoc extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Sprite wave = SpriteFactory.create(Style.WAVE);

            spinKitView.setIndeterminateDrawable(wave);
            spinKitView.setVisibility(View.VISIBLE);

        }

        protected Boolean doInBackground(String... args) {


            try {
                String serverloc = getResources().getString(R.string.loc);
                obj = new JsonApi(serverloc);
                obj.fetchLoc();
                while (obj.parsingComplete) ;
                location = obj.location;

            } catch (final Exception e) {
                SearchMusic2.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
            return null;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgressDialog();
            // A null, empty or "null" location, or one containing "IN", shows the empty-state
            // image and no search runs; "US", for example, goes on to LoadingData.
            if (location == null || location.contains("IN") || location.equals("IN") || location.isEmpty() || location.equals("null")) {
                notrack_imge.setVisibility(View.VISIBLE);
            } else {
                new LoadingData().execute("");
            }


        }
    }


    /**
     * Resolves a server6 or server5 id into a stream link, stops any running MusicService, then
     * opens the player.
     */
    class LoadingSong extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Sprite wave = SpriteFactory.create(Style.WAVE);

            spinKitView.setIndeterminateDrawable(wave);
            spinKitView.setVisibility(View.VISIBLE);

        }

        protected Boolean doInBackground(String... args) {


            try {
                obj = new JsonApi(server_calling_url);
                if (server.contains("server6")) {
                    obj.fetchChiaTrack();
                }
                if (server.contains("server5")) {
                    obj.fetchNachTrack();
                }

                while (obj.parsingComplete) ;

                final_url = obj.file_link;

                ListModel currentData = PlayerConstants.CustomListViewValuesArr.get(PlayerConstants.SONG_NUMBER);
                // A running MusicService is stopped so the player started next does not share it
                // with the previous track.
                isServiceRunning = UtilFunctions.isServiceRunning(MusicService.class.getName(), getApplicationContext());
                if (isServiceRunning) {
                    Intent i = new Intent(getApplicationContext(), MusicService.class);
                    stopService(i);
                }

            } catch (final Exception e) {
                SearchMusic2.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
            return null;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // If the network dropped during the fetch, the player is not opened and the spinner is
            // left showing.
            if (isConnected()) {
                dismissProgressDialog();
                openPlayer(final_url);
            }
        }
    }

    /**
     * Opens the player on the given stream address with the clicked track's details.
     */
    void openPlayer(String song) {
        Intent i = new Intent(SearchMusic2.this, MusicPlayer.class);
        // Sending song URL and details to the player
        i.putExtra("song", song);
        i.putExtra("name", title);
        i.putExtra("image", img);
        i.putExtra("author", author_name);
        i.putExtra("url", "jamendo");
        i.putExtra("song_id", songid);
        startActivity(i);

        overridePendingTransition(R.anim.start_slide_in_left, R.anim.start_slide_out_left);
    }

    private void dismissProgressDialog() {
        // isShown is true only when the spinner and its ancestors are visible; otherwise the call
        // does nothing.
        if (spinKitView != null && spinKitView.isShown()) {
            spinKitView.setVisibility(View.INVISIBLE);
        }
    }

    /*
    Search
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.


        getMenuInflater().inflate(R.menu.menu_home, menu);

        // Returning true makes the inflated menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, the search toolbar opens with a circular reveal centred
                    // near its right edge; older versions just show it.
                    circleReveal(R.id.searchtoolbar, 1, true, true);

                } else
                    searchtollbar.setVisibility(View.VISIBLE);
                // Expanding item_search opens its SearchView; item_search is set in
                // setSearchtollbar and is null when the search toolbar is absent.
                item_search.expandActionView();
                return true;


        }
        return super.onOptionsItemSelected(item);

    }

    public void setSearchtollbar() {

        // The search toolbar lives in the layout apart from the main toolbar and carries its own
        // menu.
        searchtollbar = (Toolbar) findViewById(R.id.searchtoolbar);
        if (searchtollbar != null) {

            searchtollbar.inflateMenu(R.menu.menu_search);
            search_menu = searchtollbar.getMenu();

            // The navigation button hides the search toolbar, with a shrinking reveal from
            // Lollipop on.
            searchtollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else
                        searchtollbar.setVisibility(View.GONE);
                }
            });

            item_search = search_menu.findItem(R.id.action_filter_search);

            // Collapsing the search item also hides the search toolbar, so back and the navigation
            // button end in the same state.
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Hide the search toolbar when collapsed
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else
                        searchtollbar.setVisibility(View.GONE);
                    return true;  // Return true to collapse action view
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;  // Return true to expand action view
                }
            });
            // Needs search_menu, so it runs only after the menu above is inflated.
            initSearchView();

        } else
            Log.d("toolbar", "setSearchtollbar: NULL");
    }


    public void initSearchView() {
        // The SearchView comes from the search toolbar's own menu, not from the action bar menu.
        SearchView searchView = (SearchView) search_menu.findItem(R.id.action_filter_search).getActionView();

        // Enable/Disable Submit button in the keyboard

        searchView.setSubmitButtonEnabled(false);

        // Change search close button image

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);
        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setHint("Search...");
        txtSearch.setHintTextColor(Color.DKGRAY);
        txtSearch.setTextColor(getResources().getColor(R.color.black));

        /*
        Suggestion
         */

        final AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

        // The suggestion adapter is created with the text present at setup time, which is empty
        // when this runs from onCreate.
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(this, searchTextView.getText().toString());
        searchTextView.setAdapter(suggestionAdapter);
        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A chosen suggestion is put in the box and searched at once with its spaces
                // encoded; "hello world" becomes "hello%20world".
                String item = (String) parent.getItemAtPosition(position);
                searchTextView.setText("" + item);
                String search_data_final = item.replaceAll(" ", "%20");
                if (isConnected()) {
                    search(search_data_final);
                    searchView.clearFocus();
                } else {
                    Toast toast = Toast.makeText(SearchMusic2.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


        // Change the search cursor drawable
        try {
            // Reflection sets TextView's private cursor drawable field; if that field is not
            // found, the exception is logged and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Offline submits show the centred internet message; online empty queries show the
                // empty-search message.
                if (isConnected()) {
                    if (query.isEmpty()) {
                        Toast.makeText(SearchMusic2.this, getResources().getString(R.string.emptysearch), Toast.LENGTH_LONG).show();
                    } else {
                        // The text is read from the text view and only spaces are encoded, so
                        // other special characters reach the address unchanged.
                        String search_data = searchTextView.getText().toString().replaceAll(" ", "%20");

                        search(search_data);
                    }
                    searchView.clearFocus();
                } else {
                    Toast toast = Toast.makeText(SearchMusic2.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // callSearch has no body, so typing triggers no search; only submit and suggestion
                // clicks do.
                callSearch(newText);
                return true;
            }

            public void callSearch(String query) {
            }

        });


    }

    /**
     * Builds this server's search address for the query, whose spaces are already %20, and starts
     * the location check that leads to the search.
     */
    void search(String search_data) {
        if (server.contains("server6")) {
            replcefunchiasearch();
            // server6 adds fixed parameters after the query, and the search waits for LoadingLoc's
            // location check like the other sources.
            server_calling_url = server_calling_url + search_data + "&code=YOUR_API_CODE&per_page=100";

            new LoadingLoc().execute("");
        }
        if (server.contains("server5")) { //Nach

            replcefunnachsearch();
            server_calling_url = server_calling_url + search_data;

            new LoadingLoc().execute("");
        }
        if (server.contains("server4")) { //Mgui

            replcefunnachsearch();
            String mgui = getResources().getString(R.string.mgui);
            // For server4 the address comes straight from R.string.mgui, with the query placed
            // before the fixed parameters.
            server_calling_url = mgui + search_data + "&type=2&rows=100";

            new LoadingLoc().execute("");

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        final View myView = findViewById(viewID);

        // cx starts at the view's width and moves left by half an action button for each position
        // from the right, then by the overflow button's width; with width 1080, buttons of 144 and
        // overflow 108, posFromRight 1 gives 1080 - (144 - 72) - 108 = 900.
        int width = myView.getWidth();
        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) -
                    (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        int cx = width;
        // The reveal is centred vertically in the toolbar.
        int cy = myView.getHeight() / 2;

        Animator anim;
        // Showing grows the radius from 0 to width; hiding shrinks it from width to 0.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width, 0);

        // Both directions last 220 milliseconds.
        anim.setDuration(220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden only after the shrink ends, because it must stay visible
                // while the animation draws.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Set visible before start so the growing circle can be drawn.
        if (isShow)
            myView.setVisibility(View.VISIBLE);


        anim.start();

    }


    @Override
    protected void onDestroy() {
        // Hides the spinner if a task left it showing as the activity goes away.
        dismissProgressDialog();
        super.onDestroy();
    }
}
