/*
 * Holds app-wide values: the download folder name and a client id drawn at random from an array
 * once, when the interface is initialized.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants;

import java.util.Random;

public interface Constants {
	/**
	 * base app directory in SD Card
	 */
	String DOWNLOAD_DIRECTORY = "Music Downloader Free";

    String[] YOUTUNES_CLIENT_ID = {
            "YOUR_CLIENT_ID",
    };

    Random rn = new Random();
    /**
     * nextInt(length) yields 0 to length-1, so with one entry the index is always 0.
     */
    int randomNum2 = rn.nextInt(YOUTUNES_CLIENT_ID.length);
    String CLIENT_ID = YOUTUNES_CLIENT_ID[randomNum2];
}
