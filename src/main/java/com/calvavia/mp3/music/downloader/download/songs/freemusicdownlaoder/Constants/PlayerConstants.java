/*
 * Static, process-wide state shared by the player code: song lists, the current song index,
 * play-state flags and Handlers. MusicPlayer reads the title and image at SONG_NUMBER from
 * CustomListViewValuesArr, shows play or pause from SONG_PAUSED, and runs its progress loop
 * through PROGRESSBAR_HANDLER.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Constants;

import android.os.Handler;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.ListModel;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.ListModelSearchTracks;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player.MediaItem;

import java.util.ArrayList;

public class PlayerConstants {

	public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
	public static ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();
	public static ArrayList<ListModelSearchTracks> CustomListValuesSearchTracks = new ArrayList<ListModelSearchTracks>();

	/**
	 * Must be a valid index into CustomListViewValuesArr when MusicPlayer.updateUI runs, or the
	 * lookup throws and is caught there.
	 */
	public static int SONG_NUMBER = 0;
	/**
	 * Starts true; MusicPlayer's LoadingSong sets it to false before starting playback.
	 */
	public static boolean SONG_PAUSED = true;
	public static boolean SONG_CHANGED = false;

	/**
	 * Handlers shared between the player screen and the playback service.
	 */
	public static Handler PROGRESSBAR_HANDLER = null;

	public static Handler PLAY_PAUSE_HANDLER = null;

	public static Handler SONG_CHANGE_HANDLER = null;

}
