/*
 * Fetches search suggestions for a query from Google's suggest endpoint and returns them as
 * SuggestGetSet objects. getParseJsonWCF encodes the query into the request URL, reads one line of
 * the reply, parses it as a JSON array and wraps each string in that array's second element.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Suggestions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JsonParse
{

	double current_latitude;
	double current_longitude;

	public JsonParse()
	{
		super();
	}

	public JsonParse(double current_latitude, double current_longitude)
	{
		this.current_latitude = current_latitude;
		this.current_longitude = current_longitude;
	}


	public List<SuggestGetSet> getParseJsonWCF(String ServiceName)
	{
		List<SuggestGetSet> ListData = new ArrayList<SuggestGetSet>();
		try
		{
			/********* Create URL **********/
			String url_data = URLEncoder.encode(ServiceName, "UTF-8").replace("+", "%20");
			// Spaces end up as %20 rather than +, so "lo fi" is sent as "lo%20fi".
			url_data = "http://suggestqueries.google.com/complete/search?hl=en&ds=yt&q="+url_data+"&output=firefox" ;
			URL jsonURL = new URL(url_data);

			/** Open connection **/
			URLConnection jc = jsonURL.openConnection();

			/*********** For Get Response *************/
			BufferedReader reader = new BufferedReader( new InputStreamReader(jc.getInputStream()));
			// Only the first line of the reply is read, so the whole JSON array has to arrive on
			// that one line.
			String response;

			/********* Reads response ************/
			response = reader.readLine();
			reader.close();

			/******** Create Json array **********/
			JSONArray jRoot = new JSONArray(response);

			/*********** The second element holds the suggestion strings ***********/
			for (int i = 0; i < jRoot.getJSONArray(1).length(); i++)
			{
				// A reply shaped like ["abc",["abc song","abc lyrics"]] yields two entries.
				ListData.add(new SuggestGetSet(jRoot.getJSONArray(1).getString(i)));

			}


		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Any failure in encoding, the network or JSON parsing is printed, and the list built so
		// far is returned, which may be empty.
		return ListData;
	}

}
