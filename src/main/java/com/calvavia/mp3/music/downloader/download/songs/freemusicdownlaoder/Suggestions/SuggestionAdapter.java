/*
 * Backs an autocomplete dropdown with live search suggestions. The filter's performFiltering runs
 * on a background thread and calls JsonParse to fetch suggestions for the typed text.
 * publishResults then swaps the resulting string list into the suggestions field, which getCount
 * and getItem read. The super constructor gets no item list, so the adapter's data lives only in
 * that field.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Suggestions;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<String> {

	static protected final String TAG = "SuggestionAdapter";
	/**
	 * publishResults replaces this list as a whole rather than changing it in place; it starts
	 * empty, so getCount is 0 until the first results arrive.
	 */
	private List<String> suggestions = new ArrayList<String>();
	String suggest;

	public SuggestionAdapter(Activity context, String nameFilter) {
		super(context, android.R.layout.simple_dropdown_item_1line);
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public String getItem(int index) {
		try {

			suggest=suggestions.get(index);
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}

		return suggest;
	}

	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				JsonParse jsonParseData = new JsonParse();

				// A null constraint gives a count of 0 and leaves the previous suggestions in
				// place. The new ones go into a list of their own, which publishResults puts in
				// place on the UI thread.
				if (constraint != null) {
					List<SuggestGetSet> array = jsonParseData.getParseJsonWCF(constraint.toString());
					List<String> found = new ArrayList<String>();

					for (int i = 0;i < array.size(); i++) {
						found.add(array.get(i).getName());
					}

					filterResults.values = found;
					filterResults.count = found.size();
				}

				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence contraint, FilterResults results) {
				if (results != null && results.values != null) {
					suggestions = (List<String>) results.values;
				}
				// A count of 0, from a null constraint or a failed fetch, invalidates the dropdown
				// instead of refreshing it.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				}
				else {
					notifyDataSetInvalidated();
				}
			}
		};
		return myFilter;
	}
}
