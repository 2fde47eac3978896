/*
 * Holds one track entry as plain mutable strings, like ListModel but with songsids and an album
 * name; setters store values unchecked and getters return them as stored. PlayerConstants keeps a
 * shared static list of these.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api;

public class ListModelSearchTracks {
	
	private String Title;
	private String songsids;
	private String author;
	private String artistid;
	private String albumid;
	private String albumname;
	/**
	 * description and Url default to empty strings, so their getters return "" rather than null
	 * until set; the other fields start null.
	 */
	private String description = "";
	
	private String Image;
	private String Url = "";
	
	
	public void setTitle(String title) {
		this.Title = title;
	}
	public void setAuthor(String author){this.author = author;}
	public void setSongsids(String songsids){this.songsids = songsids;}
	public void setAlbumname(String albumname){this.albumname = albumname;}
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
	public String getSongsids(){return songsids;}
	public String getArtistid(){return artistid;}
	public String getAlbumname(){return albumname;}
	public String getAlbumid(){return albumid;}
	
	public String getImage() {
		return Image;
	}
	
	public String getUrl() {
		return Url;
	}
	

}
