/*
 * Holds one song entry as plain mutable strings, each stored by its setter with no checks and
 * returned unchanged by its getter. PlayerConstants keeps a shared static list of these, and
 * MusicPlayer reads the title and image of the entry at PlayerConstants.SONG_NUMBER.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api;

public class ListModel {
	
	private String Title;
	private String songsid;
	private String author;
	private String artistid;
	private String albumid;
	/**
	 * description and Url start as empty strings, so their getters return "" before any setter
	 * runs; every other field starts as null.
	 */
	private String description = "";
	
	private String Image;
	private String Url = "";
	
	
	public void setTitle(String title) {
		this.Title = title;
	}
	public void setSongsid(String songsid){this.songsid = songsid;}
	public void setAuthor(String author){this.author = author;}
	public void setArtistid(String artistid){this.artistid = artistid;}
	public void setAlbumid(String albumid){this.albumid = albumid;}
	public void setDescription(String description){this.description =description;}
	
	public void setImage(String image) {
		this.Image = image;
	}
	
	public void setUrl(String url) {
		this.Url = url;
	}
	
	
	public String getTitle() {
		return Title;
	}
	
	
	public String getDescrition() {
		return description;
	}
	public String getAuthor(){return author;}
	public String getSongsid(){return songsid;}
	public String getArtistid(){return artistid;}
	public String getAlbumid(){return albumid;}
	
	public String getImage() {
		return Image;
	}
	
	public String getUrl() {
		return Url;
	}
	

}
