/*
 * Shows a menu of six buttons, each opening a search screen for one source. Each button's listener
 * first calls isConnected. When a network is up, it starts SearchMusic, SearchMusic2 or
 * SearchSongs with a "server" extra naming the source, then plays a slide animation. When offline,
 * it shows a centred toast instead. Buttons 1, 3 and 6 also show a StartApp interstitial through
 * the shared ad field, which onBackPressed uses as well. On Lollipop and later the status bar and
 * window background are tinted green.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;
import android.widget.Toolbar;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SearchServers extends AppCompatActivity {


    /**
     * Bound in onCreate after setContentView. The listeners differ only in target activity, extras
     * and whether an ad is shown.
     */
    Button search_btn1, search_btn2, search_btn3, search_btn4, search_btn5, search_btn6;
    Toolbar toolbar;

    /**
     * Created during field initialisation with this activity. It is shared by the button listeners
     * and onBackPressed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);



    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only changes window flags and colours, so it does not depend on the layout being
        // inflated.
        setStatusBarGradiant(this);

        setContentView(R.layout.search_servers);


        // Records consent with the ad SDK before any showAd call can happen: a consent type
        // string, the current time as its timestamp, and true as the granted flag.
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                true);





        // findViewById can only find these ids once setContentView has inflated the layout above.
        search_btn1 = (Button) findViewById(R.id.search_btn1);
        search_btn2 = (Button) findViewById(R.id.search_btn2);
        search_btn3 = (Button) findViewById(R.id.search_btn3);
        search_btn4 = (Button) findViewById(R.id.search_btn4);
        search_btn5 = (Button) findViewById(R.id.search_btn5);
        search_btn6 = (Button) findViewById(R.id.search_btn6);

        search_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {





                // Without an active connection nothing is launched. The else branch shows a toast
                // and the user stays on this screen.
                if (isConnected()) {
                    //Change the activity.

                    Intent i = new Intent(SearchServers.this, SearchMusic.class);

                    // The target reads this extra to pick its source. Button 1 is the only one
                    // that opens SearchMusic and passes "server3".
                    i.putExtra("server", "server3");

                    startActivity(i);

                    // Called after startActivity, so the ad appears as the new screen opens.
                    // Buttons 2, 4 and 5 skip this call.
                    startAppAd.showAd();

                    // Must come right after startActivity for Android to apply these animations to
                    // that transition.
                    overridePendingTransition(R.anim.start_slide_in_left, R.anim.start_slide_out_left);
                } //Else display a message to turn on Internet
                else {
                    // Uses the shared "internet" string resource; each offline branch builds the
                    // same toast.
                    Toast toast = Toast.makeText(SearchServers.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });

        search_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isConnected()) {
                    //Change the activity.

                    Intent i = new Intent(SearchServers.this, SearchMusic2.class);

                    // Button 2 opens SearchMusic2 with "server4" and shows no ad.
                    i.putExtra("server", "server4");
                    startActivity(i);

                    overridePendingTransition(R.anim.start_slide_in_left, R.anim.start_slide_out_left);
                } //Else display a message to turn on Internet
                else {
                    Toast toast = Toast.makeText(SearchServers.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });

        search_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (isConnected()) {
                    //Change the activity.

                    Intent i = new Intent(SearchServers.this, SearchMusic2.class);

                    // Same target as button 2. Only the extra ("server5") and the ad call differ.
                    i.putExtra("server", "server5");

                    startActivity(i);

                    startAppAd.showAd();

                    overridePendingTransition(R.anim.start_slide_in_left, R.anim.start_slide_out_left);
                } //Else display a message to turn on Internet
                else {
                    Toast toast = Toast.makeText(SearchServers.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        search_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isConnected()) {
                    //Change the activity.

                    Intent i = new Intent(SearchServers.this, SearchMusic2.class);

                    // Button 4 opens SearchMusic2 with "server6" and shows no ad.
                    i.putExtra("server", "server6");

                    startActivity(i);

                    overridePendingTransition(R.anim.start_slide_in_left, R.anim.start_slide_out_left);
                } //Else display a message to turn on Internet
                else {
                    Toast toast = Toast.makeText(SearchServers.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }



            }
        });

        search_btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {








                if (isConnected()) {
                    //Change the activity.

                Intent i = new Intent(SearchServers.this, SearchSongs.class);

                i.putExtra("server", "server1");
                // SearchSongs also gets a "queryserver" extra, set to "noquery" here.
                i.putExtra("queryserver", "noquery");

                startActivity(i);

                    overridePendingTransition(R.anim.start_slide_in_left, R.anim.start_slide_out_left);
                } //Else display a message to turn on Internet
                else {
                    Toast toast = Toast.makeText(SearchServers.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }



            }
        });

        search_btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {





                if (isConnected()) {
                    //Change the activity.

                Intent i = new Intent(SearchServers.this, SearchSongs.class);

                // Button 6 opens the same SearchSongs screen as button 5 but with "server2", and
                // it also shows an ad.
                i.putExtra("server", "server2");
                i.putExtra("queryserver", "noquery");

                startActivity(i);

                    startAppAd.showAd();

                    overridePendingTransition(R.anim.start_slide_in_left, R.anim.start_slide_out_left);
                } //Else display a message to turn on Internet
                else {
                    Toast toast = Toast.makeText(SearchServers.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });




    }

    @SuppressLint("NewApi")
    protected void setStatusBarGradiant(Activity activity) {
        // setStatusBarColor exists only from API 21. This guard is why the NewApi lint warning is
        // suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The status bar colour is only drawn when the window draws the system bar
            // backgrounds, so this flag is set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.snack_bar_green));
            window.setBackgroundDrawableResource(R.color.snack_bar_green);
        }
    }

    public boolean isConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. isConnected is false
        // while a network is still connecting, so both cases give false.
        if (activeNetwork!=null && activeNetwork.isConnected())
            return true;
        else
            return  false;
    }

    @Override
    public void onBackPressed() {
        // The ad SDK gets the back press before super finishes the activity. The transition is set
        // after super so it applies to that finish.
        startAppAd.onBackPressed();
        super.onBackPressed();
        overridePendingTransition(R.anim.finish_left_to_right, R.anim.finish_right_to_left);
    }
}
