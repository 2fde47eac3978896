package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player;

/**
 * Element type of PlayerConstants.SONGS_LIST.
 */
public class MediaItem {
}
