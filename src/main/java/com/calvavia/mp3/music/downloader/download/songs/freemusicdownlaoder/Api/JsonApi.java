/*
 * Downloads JSON text from one URL on a background thread and turns it into parallel lists of ids,
 * names, artists, album fields, image links and stream links, or into single-track fields, for
 * several response layouts. Each fetch method starts a thread that sends an HTTP GET, reads the
 * whole body into the shared data field through convertStreamToString, and passes it to the
 * matching parser. The parser appends one entry per item to each list it fills, sets the static
 * count_limit, and then sets parsingComplete to false, which signals that work has ended whether
 * it succeeded or not. Most fetch methods set the flag to true before their thread starts, so
 * results are complete only once the flag turns false again. The lists are never cleared, so each
 * later parse on the same instance appends to the rows already there.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance is bound to one URL, and every field below belongs to that instance except
 * count_limit, which all instances share.
 */
public class JsonApi {

	/**
	 * Single-track results. baiduTrack and xiamiTrack write all three fields, while chiaTrack and
	 * nachTrack write only file_link. The list parsers never touch these fields, so they keep
	 * whatever the last single-track parse left in them.
	 */
	public String file_link, author_name, song_image;
	/**
	 * Holds the last response body read by a fetch thread and is reset to null at the start of
	 * each attempt. readJamendo_Album_Artist_Tracks also overwrites it with each result's tracks
	 * JSON, so after that parser runs it no longer holds the full response.
	 */
	String data;
	/**
	 * Because this field is static, every JsonApi instance reads and writes the same value. A
	 * parse on one instance therefore changes what getCountValue returns on all the others. It is
	 * set to a list size after a parse, or to 0 when the expected container key is missing or a
	 * request fails.
	 */
	public static int count_limit;
	/**
	 * The target of every fetch method's GET, set once by the constructor.
	 */
	private String urlString = null;

	
	/**
	 * Parallel result lists. A parser adds one entry per item to each list it fills, using
	 * placeholder text when a field is absent or empty, so position i across those lists describes
	 * the same item. Each parser fills its own subset, and the lists it skips keep their old size.
	 * If getString throws partway through an item, the lists already written for that item end up
	 * one entry longer than the rest.
	 */
	ArrayList<String> artistids =new ArrayList<String>();
	ArrayList<String> albumids =new ArrayList<String>();
	ArrayList<String> albumnames =new ArrayList<String>();
	ArrayList<String> allNames =new ArrayList<String>();
	ArrayList<String> authorNames =new ArrayList<String>();
	ArrayList<String> allimages =new ArrayList<String>();
	ArrayList<String> allurls =new ArrayList<String>();
	ArrayList<String> allsongsids =new ArrayList<String>();
	
	/**
	 * A parser sets this to false when it returns, including after an exception, so false means
	 * "finished", not "failed". Because the field is volatile, a write made on the worker thread
	 * is visible to any thread that polls it.
	 */
	public volatile boolean parsingComplete = true;

	/**
	 * The constructor only stores the URL; no request is sent until a fetch method runs.
	 */
	public JsonApi(String url) {
		this.urlString = url;
	}
	
	/**
	 * This getter and the others below return the field itself rather than a copy, so a list the
	 * caller holds keeps growing when a later parse on this instance appends to it.
	 */
	public ArrayList<String> get_ArtistIds(){
		return artistids;	
	}
	public ArrayList<String> get_SongsIds(){
		return allsongsids;
	}
	public ArrayList<String> get_Albumids(){
		return albumids;
	}
	public ArrayList<String> get_AlbumNames(){
		return albumnames;
	}
	public  ArrayList<String> get_names(){
		return allNames;
	}
	/**
	 * Returns the static count, which reflects the most recent parse on any instance, not
	 * necessarily this one.
	 */
	public int getCountValue(){
		return count_limit;
	}
	/**
	 * For most parsers this list holds song, album or artist ids. readJamendo_Album_Artist_Tracks,
	 * readAndParseJamendoTracks and xiamiSearchTracks store audio links in it instead, so what an
	 * entry means depends on which parser filled it.
	 */
	public  ArrayList<String> Listurls(){
		return allurls;
	}
	
	public ArrayList<String> get_artistNames(){
		return authorNames;
	}
	public ArrayList<String> get_images(){
		return allimages;
	}

	@SuppressLint("NewApi")
	public void baidauapi(String data) {
		try {
			JSONObject getroot = new JSONObject(data);
			
			String result = getroot.getString("result");
			JSONObject getresult = new JSONObject(result);
			
			if(getresult.has("song_info")){
				String info = getresult.getString("song_info");
				JSONObject getsonginfo = new JSONObject(info);		
				JSONArray getarray = getsonginfo.getJSONArray("song_list");
				
				for (int i = 0; i < getarray.length(); i++) {
					JSONObject objectdata=getarray.getJSONObject(i);
					if(objectdata.has("song_id")){
						// An empty value is handled the same way as a missing key: both branches
						// add the placeholder, so the lists stay the same length. Every similar
						// check below follows this pattern.
						if (!objectdata.getString("song_id").isEmpty() && !objectdata.getString("song_id").equals("") && objectdata.getString("song_id")!= null) {
							String songid =objectdata.getString("song_id");		
							allurls.add(songid);     
						}else{
							allurls.add("No Url Found");							
						}
					}else{
						allurls.add("No Url Found");
					}
									
					if(objectdata.has("title")){
						if (!objectdata.getString("title").isEmpty() && !objectdata.getString("title").equals("") && objectdata.getString("title")!= null) {
							String title =objectdata.getString("title");	    		
				    		allNames.add(title);
						}else{
							allNames.add("No Name Found");							
						}
					}else{
						allNames.add("No Name Found");
					}
					
					if(objectdata.has("author")){
						if (!objectdata.getString("author").isEmpty() && !objectdata.getString("author").equals("") && objectdata.getString("author")!= null) {
							String author =objectdata.getString("author");	    		
							authorNames.add(author);
						}else{
							authorNames.add("No Author Found");							
						}	
					}else{
						authorNames.add("No Author Found");
					}
					
					if(objectdata.has("artist_id")){
						if (!objectdata.getString("artist_id").isEmpty() && !objectdata.getString("artist_id").equals("") && objectdata.getString("artist_id")!= null) {
							String artistid = objectdata.getString("artist_id");	    		
				    		artistids.add(artistid);
						}else{
							artistids.add("No Artist ID Found");							
						}
					}else{
						artistids.add("No Artist ID Found");
					}
					
					if(objectdata.has("album_id")){
						if (!objectdata.getString("album_id").isEmpty() && !objectdata.getString("album_id").equals("") && objectdata.getString("album_id")!= null) {
							String albumid = objectdata.getString("album_id");	    		
				    		albumids.add(albumid);
						}else{
							albumids.add("No Album ID Found");							
						}
					}else{
						albumids.add("No Album ID Found");
					}
					
					if(objectdata.has("album_title")){
						if (!objectdata.getString("album_title").isEmpty() && !objectdata.getString("album_title").equals("") && objectdata.getString("album_title")!= null) {
							String albumname = objectdata.getString("album_title");	    		
							albumnames.add(albumname);
						}else{
							albumnames.add("No Album Name Found");							
						}
					}else{
						albumnames.add("No Album Name Found");
					}
					
					// pic_small is the last field read for each song, so allimages is the final
					// list that must gain an entry for the row to be complete.
					if(objectdata.has("pic_small")){
						if (!objectdata.getString("pic_small").isEmpty() && !objectdata.getString("pic_small").equals("") && objectdata.getString("pic_small")!= null) {
							String image =objectdata.getString("pic_small");	
				    		allimages.add(image);
						}else{
							allimages.add("noimagefound");					
						}
					}else{
						allimages.add("noimagefound");
					}
				}
				// allurls also holds rows from earlier parses on this instance, so the count is
				// cumulative. For example, 3 old rows plus 2 new songs set count_limit to 5.
				count_limit=allurls.size();	
			}else{
				count_limit = 0;
			}
			
			// Also set in the catch, so a parse that throws still reads as done.
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void baidauAlbumapi(String data) {
		try {
			JSONObject getroot = new JSONObject(data);
			
			String result = getroot.getString("result");
			JSONObject getresult = new JSONObject(result);
			
			if(getresult.has("album_info")){
				String info = getresult.getString("album_info");
				JSONObject getsonginfo = new JSONObject(info);		
				JSONArray getarray = getsonginfo.getJSONArray("album_list");
				for (int i = 0; i < getarray.length(); i++) {
					JSONObject objectdata=getarray.getJSONObject(i);
							
					if(objectdata.has("album_id")){
						if (!objectdata.getString("album_id").isEmpty() && !objectdata.getString("album_id").equals("") && objectdata.getString("album_id")!= null) {
							String songid =objectdata.getString("album_id");	
				    		allurls.add(songid);						
						}else{
							allurls.add("No Url Found");							
						}
					}else{
						allurls.add("No Url Found");
					}
					
					if(objectdata.has("pic_small")){
						if (!objectdata.getString("pic_small").isEmpty() && !objectdata.getString("pic_small").equals("") && objectdata.getString("pic_small")!= null) {
							String image =objectdata.getString("pic_small");	
				    		allimages.add(image);
						}else{
							allimages.add("noimagefound");					
						}
					}else{
						allimages.add("noimagefound");
					}
					
					if(objectdata.has("title")){
						if (!objectdata.getString("title").isEmpty() && !objectdata.getString("title").equals("") && objectdata.getString("title")!= null) {
							String ti =objectdata.getString("title");	
							// Removes <em> and </em> highlight markers, so "<em>Blue</em> Moon"
							// becomes "Blue Moon". replaceAll takes a regex, but neither pattern
							// contains a special character, so each matches the literal tag only.
							String title =ti.toString().replaceAll("<em>", "").replaceAll("</em>", "");					
				    		allNames.add(title);
						}else{
							allNames.add("No Name Found");							
						}
					}else{
						allNames.add("No Name Found");
					}
				}
				// The count is taken from allurls, which gains exactly one entry per album in the
				// loop above.
				count_limit=allurls.size();	
			}else{
				count_limit = 0;
			}
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void baidauArtistapi(String data) {
		try {
			JSONObject getroot = new JSONObject(data);
			
			String result = getroot.getString("result");
			JSONObject getresult = new JSONObject(result);
			
			if(getresult.has("artist_info")){
				String info = getresult.getString("artist_info");
				JSONObject getsonginfo = new JSONObject(info);		
				JSONArray getarray = getsonginfo.getJSONArray("artist_list");
				for (int i = 0; i < getarray.length(); i++) {
					JSONObject objectdata=getarray.getJSONObject(i);
					if(objectdata.has("artist_id")){
						if (!objectdata.getString("artist_id").isEmpty() && !objectdata.getString("artist_id").equals("") && objectdata.getString("artist_id")!= null) {
							String songid =objectdata.getString("artist_id");						
				    		allurls.add(songid);
						}else{
							allurls.add("No Url Found");							
						}
					}else{
						allurls.add("No Url Found");
					}
					
					
					if(objectdata.has("avatar_middle")){
						if (!objectdata.getString("avatar_middle").isEmpty() && !objectdata.getString("avatar_middle").equals("") && objectdata.getString("avatar_middle")!= null) {
							String image =objectdata.getString("avatar_middle");						
							allimages.add(image);
						}else{
							allimages.add("noimagefound");					
						}
					}else{
						allimages.add("noimagefound");
					}
								
					if(objectdata.has("author")){
						if (!objectdata.getString("author").isEmpty() && !objectdata.getString("author").equals("") && objectdata.getString("author")!= null) {
							String ti =objectdata.getString("author");
							// Applies the same tag removal as the album titles, so a highlighted
							// artist name is stored without markup.
							String title =ti.toString().replaceAll("<em>", "").replaceAll("</em>", "");
							allNames.add(title);
						}else{
							allNames.add("No Name Found");							
						}
					}else{
						allNames.add("No Name Found");
					}
				}
				count_limit=allurls.size();	
			}else{
				count_limit = 0;
			}	
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void xiamiAlbumSongs(String data) {
		try {
			
			JSONObject readroot = new JSONObject(data);
			String result = readroot.getString("data");			
			JSONObject getdata = new JSONObject(result);			
			JSONArray getarray = getdata.getJSONArray("songs");
			
			for (int i = 0; i < getarray.length(); i++) {
				JSONObject getid=getarray.getJSONObject(i);			
				if(getid.has("song_name")){
					if (!getid.getString("song_name").isEmpty() && !getid.getString("song_name").equals("") && getid.getString("song_name")!= null) {
						String name = getid.getString("song_name");
						allNames.add(name);						
					}else{
						allNames.add("No Name Found");
					}
				}else{
					allNames.add("No Name Found");
				}
							
				if(getid.has("song_id")){
					if (!getid.getString("song_id").isEmpty() && !getid.getString("song_id").equals("") && getid.getString("song_id")!= null) {
						String id = getid.getString("song_id");				
						allsongsids.add(id);
					}else{
						allsongsids.add("No Id Found");
					}							
				}else{
					allsongsids.add("No Id Found");	
				}
			}							
			   // allsongsids gains one entry per song, so with no earlier rows the count equals
			   // the length of the songs array.
			   count_limit=allsongsids.size();
			 
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void baidauArtistSongs(String data) {
		try {			
			JSONObject getroot = new JSONObject(data);
			if(getroot.has("songlist")){
				JSONArray getarray = getroot.getJSONArray("songlist");			
				for (int i = 0; i < getarray.length(); i++) {
					JSONObject objectdata=getarray.getJSONObject(i);
					if(objectdata.has("song_id")){
						if (!objectdata.getString("song_id").isEmpty() && !objectdata.getString("song_id").equals("") && objectdata.getString("song_id")!= null) {
							String songid =objectdata.getString("song_id");	
				    		allurls.add(songid);
						}else{
							allurls.add("No Url Found");							
						}
					}else{
						allurls.add("No Url Found");
					}
										
					if(objectdata.has("pic_small")){
						if (!objectdata.getString("pic_small").isEmpty() && !objectdata.getString("pic_small").equals("") && objectdata.getString("pic_small")!= null) {
							String image =objectdata.getString("pic_small");	
				    		allimages.add(image);
						}else{
							allimages.add("noimagefound");					
						}
					}else{
						allimages.add("noimagefound");
					}
					
					if(objectdata.has("title")){
						if (!objectdata.getString("title").isEmpty() && !objectdata.getString("title").equals("") && objectdata.getString("title")!= null) {								
							String ti =objectdata.getString("title");	
							String title =ti.toString().replaceAll("<em>", "").replaceAll("</em>", "");					
				    		allNames.add(title);
						}else{
							allNames.add("No Name Found");							
						}
					}else{
						allNames.add("No Name Found");
					}				
				}
				count_limit=allurls.size();	
			}else{
				count_limit =0;
			}
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void baidauArtistList(String data) {
		try {
			
			JSONObject getroot = new JSONObject(data);
			if(getroot.has("artist")){
				JSONArray getarray = getroot.getJSONArray("artist");			
				for (int i = 0; i < getarray.length(); i++) {
					JSONObject objectdata=getarray.getJSONObject(i);
					if(objectdata.has("artist_id")){
						if (!objectdata.getString("artist_id").isEmpty() && !objectdata.getString("artist_id").equals("") && objectdata.getString("artist_id")!= null) {
							String songid =objectdata.getString("artist_id");	
				    		allurls.add(songid);
						}else{
							allurls.add("No Url Found");							
						}
					}else{
						allurls.add("No Url Found");
					}
										
					if(objectdata.has("avatar_middle")){
						if (!objectdata.getString("avatar_middle").isEmpty() && !objectdata.getString("avatar_middle").equals("") && objectdata.getString("avatar_middle")!= null) {
							String image =objectdata.getString("avatar_middle");	
				    		allimages.add(image);
						}else{
							allimages.add("noimagefound");					
						}
					}else{
						allimages.add("noimagefound");
					}
					
					if(objectdata.has("name")){
						if (!objectdata.getString("name").isEmpty() && !objectdata.getString("name").equals("") && objectdata.getString("name")!= null) {								
							String ti =objectdata.getString("name");	
							String title =ti.toString().replaceAll("<em>", "").replaceAll("</em>", "");					
				    		allNames.add(title);
						}else{
							allNames.add("No Name Found");							
						}
					}else{
						allNames.add("No Name Found");
					}				
				}
				count_limit=allurls.size();	
			}else{
				count_limit =0;
			}
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void xiamiArtistSongs(String data) {
		try {
						
			JSONObject readroot = new JSONObject(data);
			JSONArray getarray = readroot.getJSONArray("data");
			
			for (int i = 0; i < getarray.length(); i++) {
				JSONObject objectdata=getarray.getJSONObject(i);
				if(objectdata.has("song_id")){
					if (!objectdata.getString("song_id").isEmpty() && !objectdata.getString("song_id").equals("") && objectdata.getString("song_id")!= null) {
						String url = objectdata.getString("song_id");
						allsongsids.add(url);					
					}else{
						allsongsids.add("No ID Found");
					}
				}else{
					allsongsids.add("No ID Found");
				}
							
				if(objectdata.has("song_name")){
					if (!objectdata.getString("song_name").isEmpty() && !objectdata.getString("song_name").equals("") && objectdata.getString("song_name")!= null) {
						String name = objectdata.getString("song_name");
						allNames.add(name);
					}else{
						allNames.add("No name Found");
					}
				}else{
					allNames.add("No name Found");
				}
			}
					
			// The count comes from allsongsids, matching xiamiAlbumSongs, so both song-list
			// layouts report the same kind of count.
			count_limit=allsongsids.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}

	}
	@SuppressLint("NewApi")
	public void baidauAlbumList(String data) {
		try {
			
			JSONObject getroot = new JSONObject(data);
			if(getroot.has("albumList")){
				JSONArray getarray = getroot.getJSONArray("albumList");			
				for (int i = 0; i < getarray.length(); i++) {
					JSONObject objectdata=getarray.getJSONObject(i);
					
					if(objectdata.has("album_id")){
						if (!objectdata.getString("album_id").isEmpty() && !objectdata.getString("album_id").equals("") && objectdata.getString("album_id")!= null) {
							String songid =objectdata.getString("album_id");	
				    		allurls.add(songid);
						}else{
							allurls.add("No Url Found");							
						}
					}else{
						allurls.add("No Url Found");
					}
											
					if(objectdata.has("pic_big")){
						if (!objectdata.getString("pic_big").isEmpty() && !objectdata.getString("pic_big").equals("") && objectdata.getString("pic_big")!= null) {
							String image =objectdata.getString("pic_big");	
				    		allimages.add(image);
						}else{
							allimages.add("noimagefound");					
						}
					}else{
						allimages.add("noimagefound");
					}
					
					if(objectdata.has("title")){
						if (!objectdata.getString("title").isEmpty() && !objectdata.getString("title").equals("") && objectdata.getString("title")!= null) {								
							String ti =objectdata.getString("title");	
							String title =ti.toString().replaceAll("<em>", "").replaceAll("</em>", "");					
				    		allNames.add(title);
						}else{
							allNames.add("No Name Found");							
						}
					}else{
						allNames.add("No Name Found");
					}				
				}
				count_limit=allurls.size();	
			}else{
				count_limit =0;
			}
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void baiduTrack(String data) {
		try {
			
			JSONObject getroot = new JSONObject(data);				
			String bitrate = getroot.getString("bitrate");
			JSONObject getbitrate = new JSONObject(bitrate);
			// file_link is assigned before songinfo is read. If songinfo is missing, the catch
			// runs with file_link already updated, while author_name and song_image keep their
			// earlier values.
			if(getbitrate.has("file_link")){
				String url = getbitrate.getString("file_link");
				file_link = url;
			}else{
				file_link ="no url found";
			}
						
			String songinfo = getroot.getString("songinfo");
			JSONObject getsonginfo = new JSONObject(songinfo);
			if(getsonginfo.has("author")){
				author_name = getsonginfo.getString("author");
			}else{
				author_name = "no author found";
			}
				
			// pic_premium is tried only when pic_huge exists but is empty. When pic_huge is
			// absent, song_image is not assigned and keeps its earlier value, which is null on a
			// fresh instance. For example, {"pic_huge":"","pic_premium":"p.jpg"} gives "p.jpg",
			// while {"pic_premium":"p.jpg"} alone leaves song_image unchanged.
			if(getsonginfo.has("pic_huge")){
				if (!getsonginfo.getString("pic_huge").isEmpty() && !getsonginfo.getString("pic_huge").equals("") && getsonginfo.getString("pic_huge")!= null) {
					song_image =getsonginfo.getString("pic_huge");
				}else{
					if(getsonginfo.has("pic_premium")){
						if (!getsonginfo.getString("pic_premium").isEmpty() && !getsonginfo.getString("pic_premium").equals("") && getsonginfo.getString("pic_premium")!= null) {
							song_image =getsonginfo.getString("pic_premium");
						}else{
							song_image = "noimagefound";
						}
					}else{
						song_image = "noimagefound";
					}
				}
			}
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}

	}
	
	@SuppressLint("NewApi")
	public void xiamiTrack(String data) {
		try {
						
			JSONObject readroot = new JSONObject(data);
			String getData = readroot.getString("data");
			
			JSONObject dataobj = new JSONObject(getData);
			String getsong = dataobj.getString("song");
			
			JSONObject songobj = new JSONObject(getsong);
			
			String url = songobj.getString("listen_file");
			file_link = url;
						
			String image = songobj.getString("logo");
			song_image = image;
			
			String author = songobj.getString("artist_name");
			author_name = author;
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}

	}
	
	@SuppressLint("NewApi")
	public void chiaTrack(String data) {
		try {
			JSONObject readroot = new JSONObject(data);
			String getdata = readroot.getString("music_info");
			
			JSONObject data_object = new JSONObject(getdata);
			
			String getpremiumurl = data_object.getString("file_320_url");			

			// isEmpty is true only for "". For example, "" selects file_url, while any non-empty
			// text, including whitespace, is used as the link.
			if(getpremiumurl.isEmpty()){
				String getnormalurl = data_object.getString("file_url");
				file_link = getnormalurl;
				parsingComplete = false;
			}else{
				file_link = getpremiumurl;
			}
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void nachTrack(String data) {
		try {
			JSONObject readroot = new JSONObject(data);
			String getdata = readroot.getString("data");
			
			JSONObject data_object = new JSONObject(getdata);
			
			file_link = data_object.getString("streaming_url");			
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void qqSearchTracks(String data) {
		try {
			
			JSONObject readtotal = new JSONObject(data);	
			JSONArray getarray = readtotal.getJSONArray("songList");
			
			for (int i = 0; i < getarray.length(); i++) {
				JSONObject getdata=getarray.getJSONObject(i);
							
				if(getdata.has("name")){
					if (!getdata.getString("name").isEmpty() && !getdata.getString("name").equals("") && getdata.getString("name")!= null) {
						String name = getdata.getString("name");
						allNames.add(name);
					}else{
						allNames.add("No Name Found");
					}
				}else{
					allNames.add("No Name Found");
				}	
				 
				if(getdata.has("id")){
					if (!getdata.getString("id").isEmpty() && !getdata.getString("id").equals("") && getdata.getString("id")!= null) {
						String id = getdata.getString("id");
						allurls.add(id);
					}else{
						allurls.add("No Url Found");
					}
				}else{
					allurls.add("No Url Found");
				}
			}
			count_limit=allurls.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void readJamendo_Album_Artist_Tracks(String data) {
		try {
			JSONObject readdata = new JSONObject(data);
			String result = readdata.getString("results");
			
			JSONArray getarray = new JSONArray(result);
			for (int i = 0; i < getarray.length(); i++) {
				JSONObject getdata=getarray.getJSONObject(i);
				// The result's image and name are added once per track below, so that index i of
				// every list is the same track.
				String image, artistname;
				
				// A result's image and name are read once, before its tracks, and reused for each
				// of those tracks.
				if(getdata.has("image")){
					if (!getdata.getString("image").isEmpty() && !getdata.getString("image").equals("") && getdata.getString("image")!= null) {
						image = getdata.getString("image");
					}else{image = "noimagefound";
					}
				}else{image = "noimagefound";
				}							
				
				if(getdata.has("name")){
					if (!getdata.getString("name").isEmpty() && !getdata.getString("name").equals("") && getdata.getString("name")!= null) {
						artistname = getdata.getString("name");
					}else{ artistname = "No Artist Name Found";
					}
				}else{ artistname = "No Artist Name Found";
				}							
				
				// The tracks JSON is kept in the shared data field. A result with no "tracks" has
				// none, so it adds no rows.
				if(getdata.has("tracks")){
					this.data = getdata.getString("tracks");
				}else{
					this.data = "[]";
				}
				JSONArray getarray2 = new JSONArray(this.data);				
				for (int j = 0; j < getarray2.length(); j++) {
					JSONObject getdataInner = getarray2.getJSONObject(j);	
					allimages.add(image);
					authorNames.add(artistname);
					
					// The track id is stored even when it is an empty string; only a missing key
					// gets the placeholder.
					if(getdataInner.has("id")){						
						String songid = getdataInner.getString("id");
						allsongsids.add(songid);
					}else{allsongsids.add("No id Found");
					}
					
					if(getdataInner.has("name")){
						if (!getdataInner.getString("name").isEmpty() && !getdataInner.getString("name").equals("") && getdataInner.getString("name")!= null) {
							String name = getdataInner.getString("name");
							allNames.add(name);
						}else{allNames.add("No Name Found");
						}
					}else{allNames.add("No Name Found");
					}
					
					if(getdataInner.has("audio")){
						if (!getdataInner.getString("audio").isEmpty() && !getdataInner.getString("audio").equals("") && getdataInner.getString("audio")!= null) {
							String url = getdataInner.getString("audio");
							allurls.add(url);
						}else{allurls.add("No Url Found");
						}
					}else{allurls.add("No Url Found");}
				}		
			}			
			// allsongsids gains one entry per track, so the count is the total number of tracks
			// across all results plus any rows added earlier.
			count_limit = allsongsids.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void readAndParseJamendoTracks(String data) {
		try {
			JSONObject readdata = new JSONObject(data);
			String result = readdata.getString("results");
			
			JSONArray getarray = new JSONArray(result);
			for (int i = 0; i < getarray.length(); i++) {
				JSONObject getdata=getarray.getJSONObject(i);
				
				// As in the nested parser, an empty id is kept as it is; only an absent key gets
				// "No id Found".
				if(getdata.has("id")){			
					String songids = getdata.getString("id");
					allsongsids.add(songids);
				}else{allsongsids.add("No id Found");
				}
				
				if(getdata.has("image")){
					if (!getdata.getString("image").isEmpty() && !getdata.getString("image").equals("") && getdata.getString("image")!= null) {
						String image = getdata.getString("image");
						allimages.add(image);
					}else{allimages.add("noimagefound");
					}
				}else{ allimages.add("noimagefound");
				}
				
				if(getdata.has("audio")){
					if (!getdata.getString("audio").isEmpty() && !getdata.getString("audio").equals("") && getdata.getString("audio")!= null) {
						String audio = getdata.getString("audio");
						allurls.add(audio);
					}else{allurls.add("No Url Found");
					}
				}else{allurls.add("No Url Found");
				}
				
				if(getdata.has("name")){
					if (!getdata.getString("name").isEmpty() && !getdata.getString("name").equals("") && getdata.getString("name")!= null) {
						String name = getdata.getString("name");
						allNames.add(name);
					}else{allNames.add("No Name Found");
					}
				}else{allNames.add("No Name Found");
				}
				
				if(getdata.has("artist_name")){
					if (!getdata.getString("artist_name").isEmpty() && !getdata.getString("artist_name").equals("") && getdata.getString("artist_name")!= null) {
						String artist = getdata.getString("artist_name");
						authorNames.add(artist);
					}else{ authorNames.add("No Artist Found");
					}
				}else{ authorNames.add("No Artist Found");
				}
				
				if(getdata.has("album_name")){
					if (!getdata.getString("album_name").isEmpty() && !getdata.getString("album_name").equals("") && getdata.getString("album_name")!= null) {
						String album = getdata.getString("album_name");
						albumnames.add(album);
					}else{albumnames.add("No Album Found");
					}
				}else{albumnames.add("No Album Found");
				}
			}			
			count_limit = allsongsids.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void xiamiSearchTracks(String data) {
		try {
						
			JSONObject readroot = new JSONObject(data);
			String getData = readroot.getString("data");
			
			JSONObject getSongs = new JSONObject(getData);		
			JSONArray getarray = getSongs.getJSONArray("songs");
			
			for (int i = 0; i < getarray.length(); i++) {
				JSONObject getdata=getarray.getJSONObject(i);
			
				if(getdata.has("song_name")){
					if (!getdata.getString("song_name").isEmpty() && !getdata.getString("song_name").equals("") && getdata.getString("song_name")!= null) {
						String name = getdata.getString("song_name");
						allNames.add(name);
					}else{
						allNames.add("No Name Found");
					}
				}else{
					allNames.add("No Name Found");
				}
							
				if(getdata.has("listen_file")){
					if (!getdata.getString("listen_file").isEmpty() && !getdata.getString("listen_file").equals("") && getdata.getString("listen_file")!= null) {
						String url = getdata.getString("listen_file");
						allurls.add(url);
					}else{
						allurls.add("No Url Found");
					}
				}else{
					allurls.add("No Url Found");
				}
				
				if(getdata.has("album_logo")){
					if (!getdata.getString("album_logo").isEmpty() && !getdata.getString("album_logo").equals("") && getdata.getString("album_logo")!= null) {
						String image = getdata.getString("album_logo");
						allimages.add(image);
					}else{
						allimages.add("No image Found");
					}
				}else{
					allimages.add("No image Found");
				}
				
				if(getdata.has("artist_name")){
					if (!getdata.getString("artist_name").isEmpty() && !getdata.getString("artist_name").equals("") && getdata.getString("artist_name")!= null) {
						String artist = getdata.getString("artist_name");
						authorNames.add(artist);
					}else{
						authorNames.add("No artist Found");
					}
				}else{
					authorNames.add("No artist Found");
				}							
			}
					
			// The count comes from allurls, which gains one entry per song.
			count_limit=allurls.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}

	}

	/**
	 * Starts a worker thread that sends a GET to urlString and passes the body to baidauAlbumList.
	 * Unlike most fetch methods, it does not set parsingComplete to true first, so the flag keeps
	 * whatever value it had before the call until the thread writes it.
	 */
	public void fetchAlbumList(){
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Up to three attempts; the first answer read ends the loop, so its rows are
				// appended once.
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						// Cleared on every attempt so that a failed attempt does not leave an
						// earlier body in data.
						data = null;
						// A new client is built on each attempt; nothing is reused between
						// attempts.
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						HttpResponse response = httpclient.execute(httpget);
						
						// Any status other than 200 marks the work done with zero rows and lets
						// the loop try again. A later attempt can still succeed and append rows,
						// so the flag may read false before the last attempt has run.
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							// This sets the flag but still calls the parser. convertStreamToString
							// never returns null, so only "" reaches this branch; JSONObject then
							// throws inside the parser, which catches it, and the loop ends with
							// no rows.
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							// The parser catches its own exceptions, so a 200 response with bad
							// JSON still reaches break. The loop retries only on a non-200 status
							// or on errors from the request or the stream.
							baidauAlbumList(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		// MAX_PRIORITY is only a hint to the scheduler. start returns at once, so this method does
		// not wait for the request.
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Uses the same three-attempt loop as fetchAlbumList, but adds a Referer header and parses
	 * with baidauArtistList. It also leaves parsingComplete unchanged before starting the thread.
	 */
	public void fetchArtistList(){
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						// The request carries a fixed Referer header. Only this method,
						// fetchTrack, fetchJSON, fetchAlbumSongsJSON and fetchArtistSongsJSON send
						// it.
						httpget.setHeader("Referer","http://m.xiami.com");
						HttpResponse response = httpclient.execute(httpget);
						
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							baidauArtistList(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	@SuppressLint("NewApi")
	public void readAndParseChiaTracks(String data) { 
		
		try {
			JSONObject readroot = new JSONObject(data);
			String getmusiclist = readroot.getString("music_list");
			
			JSONArray dataobj = new JSONArray(getmusiclist);
			
			for (int i = 0; i < dataobj.length(); i++) {
				JSONObject getData=dataobj.getJSONObject(i);
				
				if(getData.has("music_id")){
					String songid = getData.getString("music_id");
					allsongsids.add(songid);
				}else{
					allsongsids.add("No id Found");
				}
				
				if(getData.has("cover_img")){
					if (!getData.getString("cover_img").isEmpty() && !getData.getString("cover_img").equals("") && getData.getString("cover_img")!= null) {
						String image = getData.getString("cover_img");
						allimages.add(image);
					}else{
						allimages.add("noimagefound");
					}
				}else{
					allimages.add("noimagefound");
				}
				
				if(getData.has("music_title")){
					if (!getData.getString("music_title").isEmpty() && !getData.getString("music_title").equals("") && getData.getString("music_title")!= null) {
						String name = getData.getString("music_title");
						allNames.add(name);
					}else{
						allNames.add("No Name Found");
					}
				}else{
					allNames.add("No Name Found");
				}
				
				if(getData.has("music_artist")){
					if (!getData.getString("music_artist").isEmpty() && !getData.getString("music_artist").equals("") && getData.getString("music_artist")!= null) {
						String artist = getData.getString("music_artist");
						authorNames.add(artist);
					}else{
						authorNames.add("No Artist Found");
					}
				}else{
					authorNames.add("No Artist Found");
				}				
			}
			
			// The count comes from allsongsids, which gains one entry per item.
			count_limit=allsongsids.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}	
	}
	
	@SuppressLint("NewApi")
	public void readAndParseNachTracks(String data) { 
		
		try {
			JSONObject readroot = new JSONObject(data);
			String getmusiclist = readroot.getString("data");
			
			JSONArray dataobj = new JSONArray(getmusiclist);
			
			for (int i = 0; i < dataobj.length(); i++) {
				JSONObject getData=dataobj.getJSONObject(i);
				
				if(getData.has("id")){
					String songid = getData.getString("id");
					allsongsids.add(songid);
				}else{
					allsongsids.add("No id Found");
				}
				
				if(getData.has("image_url_large")){
					if (!getData.getString("image_url_large").isEmpty() && !getData.getString("image_url_large").equals("") && getData.getString("image_url_large")!= null) {
						String image = getData.getString("image_url_large");
						allimages.add(image);
					}else{
						allimages.add("noimagefound");
					}
				}else{
					allimages.add("noimagefound");
				}
				
				if(getData.has("title")){
					if (!getData.getString("title").isEmpty() && !getData.getString("title").equals("") && getData.getString("title")!= null) {
						String name = getData.getString("title");
						allNames.add(name);
					}else{
						allNames.add("No Name Found");
					}
				}else{
					allNames.add("No Name Found");
				}
				
				if(getData.has("artist_title")){
					if (!getData.getString("artist_title").isEmpty() && !getData.getString("artist_title").equals("") && getData.getString("artist_title")!= null) {
						String artist = getData.getString("artist_title");
						authorNames.add(artist);
					}else{
						authorNames.add("No Artist Found");
					}
				}else{
					authorNames.add("No Artist Found");
				}				
			}
			
			count_limit=allsongsids.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}	
	}
	
	@SuppressLint("NewApi")
	public void readAndParseMguiTracks(String data) { 
		
		try {
			JSONObject readroot = new JSONObject(data);
			String getmusiclist = readroot.getString("musics");
			
			JSONArray dataobj = new JSONArray(getmusiclist);
			
			for (int i = 0; i < dataobj.length(); i++) {
				JSONObject getData=dataobj.getJSONObject(i);
				
				if(getData.has("mp3")){
					String songid = getData.getString("mp3");
					allsongsids.add(songid);
				}else{
					allsongsids.add("No id Found");
				}
				
				if(getData.has("cover")){
					if (!getData.getString("cover").isEmpty() && !getData.getString("cover").equals("") && getData.getString("cover")!= null) {
						String image = getData.getString("cover");
						allimages.add(image);
					}else{
						allimages.add("noimagefound");
					}
				}else{
					allimages.add("noimagefound");
				}
				
				if(getData.has("songName")){
					if (!getData.getString("songName").isEmpty() && !getData.getString("songName").equals("") && getData.getString("songName")!= null) {
						String name = getData.getString("songName");
						allNames.add(name);
					}else{
						allNames.add("No Name Found");
					}
				}else{
					allNames.add("No Name Found");
				}
				
				if(getData.has("singerName")){
					if (!getData.getString("singerName").isEmpty() && !getData.getString("singerName").equals("") && getData.getString("singerName")!= null) {
						String artist = getData.getString("singerName");
						authorNames.add(artist);
					}else{
						authorNames.add("No Artist Found");
					}
				}else{
					authorNames.add("No Artist Found");
				}				
			}
			
			// Both allNames and allsongsids gain one entry per item here, so either would count
			// the new rows the same way. Both also include rows from earlier parses on this
			// instance.
			count_limit=allNames.size();
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}	
	}
	
	/**
	 * Sets the flag to true before starting the thread, so a poller waits for this request. The
	 * thread fills file_link through chiaTrack with up to three attempts.
	 */
	public void fetchChiaTrack(){
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						HttpResponse response = httpclient.execute(httpget);
						
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							chiaTrack(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							// count_limit is zeroed on failure here too, even though chiaTrack
							// itself never writes it, so a failed single-track fetch also resets
							// the shared list count.
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	
	/**
	 * Same flow as fetchChiaTrack, but parses with nachTrack, which sets only file_link from
	 * streaming_url.
	 */
	public void fetchNachTrack(){
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						HttpResponse response = httpclient.execute(httpget);
						
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							nachTrack(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Fetches one track with the Referer header and fills file_link, song_image and author_name
	 * through xiamiTrack. After a failed run these fields keep their earlier values.
	 */
	public void fetchTrack(){
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						httpget.setHeader("Referer","http://m.xiami.com");
						HttpResponse response = httpclient.execute(httpget);
						
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							xiamiTrack(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Runs a song search with the Referer header and appends the rows through xiamiSearchTracks.
	 */
	public void fetchJSON() {
		// Set before the thread starts so that a poller checking right after this call does not
		// see the false left by an earlier run.
		parsingComplete = true;

		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						data = null;
						
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						httpget.setHeader("Referer","http://m.xiami.com");
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
								// This branch also zeroes count_limit. The parser that runs next
								// throws on "" and catches it without assigning count_limit, so
								// the zero stays.
								count_limit=0;
							}
							
							xiamiSearchTracks(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Fetches a track list without a Referer header and appends the rows through
	 * readAndParseNachTracks.
	 */
	public void fetchNachJSON() {
		parsingComplete = true;

		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						data = null;
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
								count_limit=0;
							}
							readAndParseNachTracks(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Fetches a list in the musics layout and appends the rows through readAndParseMguiTracks,
	 * counting by allNames.
	 */
	public void fetchMguiJSON() {
		parsingComplete = true;

		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						data = null;
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
								count_limit=0;
							}
							readAndParseMguiTracks(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
		
	/**
	 * Fetches album or artist results that contain nested tracks, and flattens them through
	 * readJamendo_Album_Artist_Tracks. data holds the last result's tracks JSON once parsing ends.
	 */
	public void fetchJamendo_Artist_Albums_Tracks(){
		parsingComplete = true;

		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						data = null;
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						HttpResponse response = httpclient.execute(httpget);
						
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
								count_limit=0;
							}	
							readJamendo_Album_Artist_Tracks(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();		
	}
	
	/**
	 * Fetches a flat track list and appends six parallel lists through readAndParseJamendoTracks.
	 */
	public void fetchJamendoTracks(){
		parsingComplete = true;

		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						data = null;
						
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
								count_limit=0;
							}
							readAndParseJamendoTracks(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	
	/**
	 * Fetches an album search answer and appends the album rows through baidauAlbumapi. There is
	 * no Referer header.
	 */
	public void fetchAlbumQueryJSON() {
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							baidauAlbumapi(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Fetches an album's songs with the Referer header and fills allNames and allsongsids through
	 * xiamiAlbumSongs.
	 */
	public void fetchAlbumSongsJSON() {
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						httpget.setHeader("Referer","http://m.xiami.com");
												
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							xiamiAlbumSongs(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Fetches an artist's songs with the Referer header and fills allsongsids and allNames through
	 * xiamiArtistSongs.
	 */
	public void fetchArtistSongsJSON(){
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						httpget.setHeader("Referer","http://m.xiami.com");
												
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							xiamiArtistSongs(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Holds the country code set by readAndParseLoc. It stays null until a parse succeeds and
	 * keeps its old value after a failed one.
	 */
	public String location;
	
	@SuppressLint("NewApi")
	public void readAndParseLoc(String data) {
		try {
			
			JSONObject getroot = new JSONObject(data);
			String location_data = getroot.getString("countryCode");
			location = location_data;
			
			parsingComplete = false;
		} catch (Exception e) {
			parsingComplete = false;
			e.printStackTrace();
		}

	}
	
	/**
	 * Makes a single attempt with no retry loop. Every path still ends with parsingComplete set to
	 * false, and a failure also zeroes the shared count_limit.
	 */
	public void fetchLoc() {
		parsingComplete = true;

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					
					data = null;
					DefaultHttpClient httpclient = new DefaultHttpClient();
					HttpGet httpget = new HttpGet(urlString);
					HttpResponse response = httpclient.execute(httpget);
										
					if(response.getStatusLine().getStatusCode()== 200){
						InputStream inputStream  = response.getEntity().getContent();
						data = convertStreamToString(inputStream);
						if(data == null || data.isEmpty()){
							parsingComplete = false;
							count_limit=0;
						}
						
						// This runs without a preceding break or loop, so an empty body simply
						// reaches the parser, whose catch ends the work.
						readAndParseLoc(data);
						inputStream.close();
					}else{
						parsingComplete = false;
						count_limit=0;
					}
					
				} catch (Exception e) {						
					parsingComplete = false;
					count_limit=0;
					e.printStackTrace();
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	
	/**
	 * Fetches an artist search answer and appends the artist rows through baidauArtistapi. Like
	 * fetchAlbumQueryJSON, the empty-body branch leaves count_limit unchanged.
	 */
	public void fetchArtistQueryJSON() {
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						data = null;
						
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
							}
							baidauArtistapi(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	
	/**
	 * Fetches a list in the music_list layout and appends four parallel lists through
	 * readAndParseChiaTracks.
	 */
	public void fetchChiaTracks(){
		parsingComplete = true;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int attempts = 0; attempts < 3; attempts++) {
					try {
						
						data = null;
						
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(urlString);
						HttpResponse response = httpclient.execute(httpget);
											
						if(response.getStatusLine().getStatusCode()== 200){
							InputStream inputStream  = response.getEntity().getContent();
							data = convertStreamToString(inputStream);
							if(data == null || data.isEmpty()){
								parsingComplete = false;
								count_limit=0;
							}
							
							readAndParseChiaTracks(data);
							inputStream.close();
							break;
						}else{
							parsingComplete = false;
							count_limit=0;
						}
						
					} catch (Exception e) {						
						parsingComplete = false;
						count_limit=0;
						e.printStackTrace();
					}
				}
			}
		});
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	/**
	 * The "\\A" delimiter matches only the start of input, so the Scanner's single token is the
	 * whole stream. An empty stream has no token and yields "", never null. The text is decoded
	 * with Scanner's default charset.
	 */
	static String convertStreamToString(java.io.InputStream is) {
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

}
