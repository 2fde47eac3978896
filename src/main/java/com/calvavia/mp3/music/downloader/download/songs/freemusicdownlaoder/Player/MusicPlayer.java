/*
 * Shows the now-playing screen for one song passed in by intent extras, and drives playback, an
 * equalizer panel and downloads around a separate MusicService. onCreate lays out the view, then
 * init copies the extras into static fields, looks up views and wires listeners; LoadingSong then
 * starts the service if it is not running. Views and song details are static, so static methods
 * such as changeUI, changeButton and updateProgressBar can reach them without an instance. A 100
 * ms Runnable posted to PlayerConstants.PROGRESSBAR_HANDLER keeps the time labels and seek bar in
 * step with MusicService.mp.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player;

import static com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.Constants.DOWNLOAD_DIRECTORY;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants.PlayerConstants;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.R;
import com.gauravk.audiovisualizer.visualizer.CircleLineVisualizer;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class MusicPlayer extends Activity implements OnSeekBarChangeListener {
	/**
	 * Replaced by the "url" extra in init; getViews hides the download button when it contains
	 * "local".
	 */
	public static String songurl = "nourl";
	public static TextView textNowPlaying;
    public static TextView textDuration;
    public static TextView textBufferDuration;
    public static TextView authot_textView;
	public static SeekBar progressBar;
	Intent incomingintent;
	static ImageButton equilizer_btn;
	public static String imgname;
	public static String author_name;
	/**
	 * Set to this activity in onCreate, before init runs.
	 */
	public static Context context;
	static ImageButton btnPause;
	static ImageButton btnPlay;
	ImageView download_btn;
	public static String song_name;
	/**
	 * The "song" extra: sent to MusicService under the same key and used as the download source
	 * URL.
	 */
	public static String playsting;
	public static ImageView songcover_small;
	/**
	 * Written by onResume, onBackPressed and LoadingSong's background thread, and read in
	 * LoadingSong.onPostExecute to decide whether to start the service.
	 */
	boolean isServiceRunning;
	public static String song_id;
	public static CircleLineVisualizer mVisualizer;
	/**
	 * In this file it is only written, reset to 0 after each download attempt.
	 */
	static int downloadState;

    /**
     * Created with this activity at construction; back presses are routed to it before the screen
     * closes.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before init, since getViews looks up views in this layout.
		super.onCreate(savedInstanceState);
		setStatusBarGradiant(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.audio_player);
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
		context = this;
   		init();
	}

	/**
	 * Static; created in init, shown by LoadingSong, and dismissed in LoadingSong.onPostExecute
	 * and onDestroy.
	 */
	public static ProgressDialog pDialog;

	/**
	 * Order matters: extras are read first, getViews fills the view fields, and setListeners then
	 * dereferences them. A NullPointerException anywhere ends setup at that point, so later
	 * listeners and LoadingSong are not started.
	 */
	private void init() {
		try {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            incomingintent = getIntent();

            equilizer_btn= (ImageButton)findViewById(R.id.equilizer_btn);
            mVisualizer= (CircleLineVisualizer)findViewById(R.id.blast);
			playsting = incomingintent.getStringExtra("song");
            song_name = incomingintent.getStringExtra("name");
            imgname = incomingintent.getStringExtra("image");
            songurl = incomingintent.getStringExtra("url");
			author_name = incomingintent.getStringExtra("author");
			song_id = incomingintent.getStringExtra("song_id");

			getViews();
			setListeners();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

    /**
     * On API 21 and above, makes the status bar transparent and draws the gradient drawable as the
     * window background behind it; older versions keep the default window.
     */
    protected void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);

        }
    }

	private void setListeners() {
        progressBar.setOnSeekBarChangeListener(this);

        textNowPlaying.setText(song_name);
        authot_textView.setText(author_name);
        // Builds the label text for underlining; the span starts at 11, the length of "CC
        // Licence:", so only the text after the prefix is underlined.
        String ccurlnew = getResources().getString(R.string.ccurl);
        String ccurlsk = "CC Licence:"+ccurlnew;
        SpannableString ss = new SpannableString(ccurlsk);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ss.setSpan(underlineSpan, 11, ss.length(),0);

        // Opens the system effect panel bound to MusicService.mp's audio session; any exception,
        // such as no panel to handle the intent or mp being null, shows a toast instead.
        equilizer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicService.mp.getAudioSessionId());
                    intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                    startActivityForResult( intent, 160 );
                }
                catch (Exception e){
                    Toast.makeText(MusicPlayer.this, R.string.no_equalizer, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Placeholder markers in the image string, or a blank one, select the bundled artwork. If
        // imgname is null (no "image" extra), this throws.
        if (imgname.contains("noimagefound") || imgname.contains("no_cover") || imgname.trim().isEmpty()) {
            Picasso.get().load(R.drawable.music_play).placeholder(R.drawable.music_play).
                    error(R.drawable.music_play).into(songcover_small);
        } else {
            Picasso.get().load(imgname).placeholder(R.drawable.music_play)
                    .error(R.drawable.music_play).into(songcover_small);
        }

            // Runs after the listeners above are set; it shows pDialog, then starts MusicService
            // on the UI thread if it is not running.
            new LoadingSong().execute();


		btnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons hand control to Controls with the application context; which of the
				// two is visible comes from changeButton.
				Controls.pauseControl(getApplicationContext());
			}
		});
		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Controls.playControl(getApplicationContext());

			}
		});
		download_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // The permission request is asynchronous, so the download waits for its answer;
                // onRequestPermissionsResult clicks again once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST);
                        return;
                    }
                }
                // Checked only after permission is held, so a granted request that re-clicks still
                // goes through this connectivity test.
                if(isConnected()) {
                    new DownloadFileAsync().execute(playsting);
                }
                else {
                    Toast toast=Toast.makeText(MusicPlayer.this,getResources().getString(R.string.internet),Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

			}
		});
	}

	/**
	 * Reads duration and position from MusicService.mp, shows both as timers, sets the seek bar
	 * percentage, then reposts itself 100 ms later, so it repeats about ten times a second until
	 * removed. Any exception, such as mp or the handler being null, is printed and ends the loop,
	 * since the repost is never reached.
	 */
	static Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			try {
                long totalDuration = MusicService.mp.getDuration();
				long currentDuration =  MusicService.mp.getCurrentPosition();

                textDuration.setText(Controls.milliSecondsToTimer(totalDuration));
                textBufferDuration.setText(Controls.milliSecondsToTimer(currentDuration));

                int progress = Controls.getProgressPercentage(currentDuration, totalDuration);
				progressBar.setProgress(progress);

				PlayerConstants.PROGRESSBAR_HANDLER.postDelayed(this, 100);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	};
	/**
	 * Refreshes title and artwork first, then shows play or pause from
	 * PlayerConstants.SONG_PAUSED.
	 */
	public static void changeUI()
	{
		updateUI();
		changeButton();

	}
	/**
	 * Finds every view used later by static methods. If songurl is null, the check below throws
	 * after the lookups, so the views are still set but the button keeps its layout visibility.
	 */
	private void getViews() {
		try {
			download_btn= (ImageView)findViewById(R.id.download_btn);
			btnPause = (ImageButton) findViewById(R.id.btnPause);
			songcover_small=(ImageView)findViewById(R.id.songs_cover_one);
			btnPlay = (ImageButton) findViewById(R.id.btnPlay);
			textNowPlaying = (TextView) findViewById(R.id.textNowPlaying);
            authot_textView = (TextView) findViewById(R.id.songs_artist_name);
			progressBar = (SeekBar) findViewById(R.id.progressBar);
            textBufferDuration=(TextView)findViewById(R.id.textBufferDuration);
            textDuration=(TextView)findViewById(R.id.textDuration);

				if(songurl.equals("local")|| songurl.contains("local")){
					download_btn.setVisibility(View.INVISIBLE);				
				}
				else{
					download_btn.setVisibility(View.VISIBLE);
				}
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage request made by
     * the download button.
     */
    private static final int MY_PERMISSIONS_REQUEST = 100;

    /**
     * Only the first result is read because only one permission is requested. On grant,
     * performClick reruns the download listener, which now passes the permission check; denial
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            if (grantResults.length > 0) {
                int storagePermission = grantResults[0];
                if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                    download_btn.performClick();
                }
            }
        }
    }

    /**
     * The title and artwork are refreshed only while the service runs, but the play/pause buttons
     * always follow PlayerConstants.SONG_PAUSED.
     */
    @Override
	protected void onResume() {
		super.onResume();
		try {
			isServiceRunning = UtilFunctions.isServiceRunning(MusicService.class.getName(), getApplicationContext());
			if (isServiceRunning) {
                updateUI();
			}
            changeButton();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Exactly one of the two buttons is shown; GONE removes the hidden one from layout so the
	 * other takes its place.
	 */
	public static void changeButton() {
		if (PlayerConstants.SONG_PAUSED) {
			btnPause.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);

		} else {
			btnPause.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.GONE);

		}
	}

	/**
	 * Two passes, each in its own try so an exception in one does not skip the other. The first
	 * sets the title from the list entry at SONG_NUMBER and reloads artwork from the current
	 * imgname; the second replaces imgname with that entry's image and loads it again. The artist
	 * text stays author_name from the intent.
	 */
	private static void updateUI() {


        try {


            String title = PlayerConstants.CustomListViewValuesArr.get(PlayerConstants.SONG_NUMBER).getTitle();


            textNowPlaying.setText(title);


            authot_textView.setText(author_name);


            if(imgname.contains("noimagefound") || imgname.contains("no_cover")) {

                Picasso.get().load(R.drawable.music_play).placeholder(R.drawable.music_play).
                        error(R.drawable.music_play).into(songcover_small);
            } else {

                Picasso.get().load(imgname).placeholder(R.drawable.music_play).
                        error(R.drawable.music_play).into(songcover_small);
            }

            }catch (Exception e){

            e.printStackTrace();
        }


        try {


            imgname = PlayerConstants.CustomListViewValuesArr.get(PlayerConstants.SONG_NUMBER).getImage();


            if(imgname.contains("noimagefound") || imgname.contains("no_cover")) {

                Picasso.get().load(R.drawable.music_play).placeholder(R.drawable.music_play).
                        error(R.drawable.music_play).into(songcover_small);
            } else {

                Picasso.get().load(imgname).placeholder(R.drawable.music_play).
                        error(R.drawable.music_play).into(songcover_small);
            }

        }catch (Exception e){

            e.printStackTrace();
        }


	}

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * gives false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

	/**
	 * Left empty: the seek is applied only when the drag ends, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Stops the update loop so it does not move the thumb back while the user drags.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		try {
			PlayerConstants.PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Removes any pending tick before updateProgressBar posts a new one, so only one copy of the
	 * loop runs. The bar's percentage is turned into milliseconds by Controls.progressToTimer
	 * before seeking.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		try {
			PlayerConstants.PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
			int totalDuration = MusicService.mp.getDuration();
			int currentPosition = Controls.progressToTimer(seekBar.getProgress(), totalDuration);

			// forward or backward to certain seconds
			MusicService.mp.seekTo(currentPosition);

			// update timer progress again
			updateProgressBar();
			// Sends a message with what 0 and the new position in milliseconds as its object to
			// the same handler.
			PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, currentPosition));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The first tick runs after 100 ms; an exception, such as a null handler, is ignored silently
	 * and no loop starts.
	 */
	public static void updateProgressBar() {
		try {
			PlayerConstants.PROGRESSBAR_HANDLER.postDelayed(mUpdateTimeTask, 100);
		} catch (Exception e) {
		}

	}



	/**
	 * Queues the file at the given URL with the system DownloadManager; doInBackground returns the
	 * target file URI, or null when nothing was queued.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		@SuppressLint({"ShowToast", "DefaultLocale"})
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(MusicPlayer.this, "Downloading " + song_name, Toast.LENGTH_LONG).show();
		}

		protected String doInBackground(String... aurl) {
			try {


				// An unparsable URL throws MalformedURLException here, caught below, so the result
				// is null and the failure toast appears.
				URL url = new URL(aurl[0]);
				Uri downloadUri = Uri.parse(url.toString());
				// The folder sits under the external storage root; mkdirs's result is not checked,
				// and the file is named song_name plus ".mp3".
				File direct = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIRECTORY);
                direct.mkdirs();
				File target = new File(direct, song_name + ".mp3");
				// Comparing canonical paths rejects names that resolve outside the folder:
				// song_name "../x" resolves to x.mp3 in the parent, which lacks the prefix, so
				// null is returned. The trailing separator stops a sibling folder whose name
				// begins with the same text from matching.
				String basePath = direct.getCanonicalPath() + File.separator;
				if (!target.getCanonicalPath().startsWith(basePath)) {
					return null;
				}
				String targetURI = Uri.fromFile(target).toString();

				DownloadManager.Request req = new DownloadManager.Request(downloadUri);

				req.setTitle(song_name+".mp3");
				req.setDescription(getResources().getString(R.string.app_name));
				req.setDestinationUri(Uri.parse(targetURI));
				req.setVisibleInDownloadsUi(true);
				// The notification stays visible while downloading and after it completes, and the
				// file is listed in the system downloads UI.
				req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

				DownloadManager dm = (DownloadManager) getSystemService(getApplicationContext().DOWNLOAD_SERVICE);
				dm.enqueue(req);
				// Returned as soon as the request is queued; the transfer continues in
				// DownloadManager, so a non-null result means only queued, not finished.
				return targetURI;

			} catch (MalformedURLException e) {
				e.printStackTrace();
          
        }

			catch (IOException e) {
				e.printStackTrace();
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * The result is null when nothing was enqueued, which the user is told; it also resets the
		 * download state.
		 */
		protected void onPostExecute(String queued) {
			// Runs on the UI thread for both outcomes, so the state is reset whether or not the
			// request was queued.
			downloadState=0;
			if (queued == null) {
				Toast.makeText(MusicPlayer.this, "Download failed: " + song_name, Toast.LENGTH_LONG).show();
			}
		}

	}



	@Override
    public void onBackPressed(){
        // Gives the ad SDK the back press first, then releases the visualizer and stops
        // MusicService so playback ends when the screen closes.
        startAppAd.onBackPressed();
		if(mVisualizer != null)
		{
			mVisualizer.release();
		}

		isServiceRunning = UtilFunctions.isServiceRunning(MusicService.class.getName(), getApplicationContext());
		if (isServiceRunning) {
			stopService(new Intent(getApplicationContext(), MusicService.class));
		}

        super.onBackPressed();
        // Called after super.onBackPressed so the custom animations apply to this activity's
        // finish transition.
        overridePendingTransition(R.anim.finish_left_to_right,R.anim.finish_right_to_left);
    }

	@Override
	protected void onDestroy() {
		if(mVisualizer != null)
		{
			mVisualizer.release();
		}
		// Dismissing a still-showing dialog here keeps it from outliving its activity's window.
		dismissProgressDialog();
		super.onDestroy();
	}

	private void dismissProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * doInBackground only marks playback as not paused and checks whether MusicService runs;
	 * starting the service and loading artwork happen in onPostExecute on the UI thread.
	 */
	class LoadingSong extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				PlayerConstants.SONG_PAUSED = false;
				isServiceRunning = UtilFunctions.isServiceRunning(MusicService.class.getName(), getApplicationContext());
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
			// The result is unused; onPostExecute reads isServiceRunning instead.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			// Only a service that is not running gets an intent, so when one already runs the new
			// song and name extras are not sent to it.
			if (!isServiceRunning) {

				Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
				serviceIntent.putExtra("song", playsting);
                serviceIntent.putExtra("songname", song_name);
				startService(serviceIntent);
			}
            // Same artwork rule as in setListeners: placeholder markers or a blank string select
            // the bundled image, anything else is loaded as a path or URL.
            if(imgname.contains("noimagefound") || imgname.contains("no_cover") || imgname.trim().isEmpty()) {

                Picasso.get().load(R.drawable.music_play).placeholder(R.drawable.music_play).
                        error(R.drawable.music_play).into(songcover_small);
            } else {

                Picasso.get().load(imgname).placeholder(R.drawable.music_play).
                        error(R.drawable.music_play).into(songcover_small);
            }
		}

	}
}
