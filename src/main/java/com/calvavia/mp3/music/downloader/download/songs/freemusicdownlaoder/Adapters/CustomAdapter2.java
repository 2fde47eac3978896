/*
 * Feeds a ListView with search-result tracks for a SearchMusic activity. Each row shows a
 * ListModelSearchTracks title, cut short past 20 characters, its author and the picture at its
 * image address, loaded by Picasso. An empty list still yields one row from getCount, and getView
 * hides that row's content. A ViewHolder stored in each row's tag spares recycled rows the view
 * lookups, and each bind sets fresh listeners that pass the bound position to the activity's row,
 * download and play handlers. lastPosition, kept across getView calls, sets the slide-in
 * direction.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Api.ListModelSearchTracks;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.R;
import com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.SearchMusic;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CustomAdapter2 extends BaseAdapter implements View.OnClickListener {

	/* Variables */
	private Activity activity;
	private ArrayList<?> data;
	/**
	 * One inflater is shared by every instance; each new adapter overwrites it with its
	 * activity's.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	ListModelSearchTracks tempValues = null;
	View vi;
	int i = 0;
	private int lastPosition = -1;

	/*************  CustomAdapter2 Constructor *****************/
	public CustomAdapter2(Activity a, ArrayList<?> d, Resources resLocal) {

		/********** Take passed values **********/
		activity = a;
		data = d;
		res = resLocal;

		/***********  Layout inflator to call external xml layout ***********/
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	/******** Size of the passed list; one placeholder row when empty ************/
	public int getCount() {
		// With no data, 1 keeps a single row in the list, and getView hides its content instead of
		// reading the empty list.
		if (data.size() <= 0) {
			return 1;
		} else
			return data.size();
	}

	public Object getItem(int position) {
		// The position itself is returned in place of the model.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	/****** Depends upon data size called for each row , Create each ListView row *****/
	@Override
	public View getView(final int button_position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;

		this.vi = convertView;
		if (convertView == null) {
			/****** Inflate tracksitem_xml for each row *******/
			vi = inflater.inflate(R.layout.tracksitem_xml, null);
			this.vi = vi;

			/******** View Holder Object to contain tracksitem_xml elements ************/
			holder = new ViewHolder();
			holder.textview_title = (TextView) vi.findViewById(R.id.tv_title);
			holder.textView_artist = (TextView) vi.findViewById(R.id.tv_artist);
			holder.rel_layout = (RelativeLayout) vi.findViewById(R.id.rl_parent);
			holder.image_track = (CircleImageView) vi.findViewById(R.id.img_track);
			holder.download_btn = (Button) vi.findViewById(R.id.download_btn);

			/************  Store holder in the view's tag ************/
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		if (data.size() <= 0) {
			holder.rel_layout.setVisibility(View.INVISIBLE);

		} else {
			/***** Get each Model object from Arraylist ********/
			try {
				tempValues = null;
				// An IndexOutOfBoundsException here, or a NullPointerException from a null title
				// or image below, is caught at the end, and the rest of the binding, listeners
				// included, is then skipped.
				tempValues = (ListModelSearchTracks) data.get(button_position);

				/************  Set Model values in Holder elements ***********/
				String text = tempValues.getTitle();
				String imageText = tempValues.getImage();

				// Example: a 25-character title is shown as its first 19 characters and "...", 22
				// characters; titles of 20 or fewer are shown unchanged.
				if(text.length() > 20){
					text = Return_Trim_String(text);
				}

				holder.textview_title.setText(text);
				holder.textView_artist.setText(tempValues.getAuthor());

				// The music icon stands in while loading, for a blank address (which Picasso
				// refuses) and if loading fails.
				Picasso.get()
						.load(imageText.trim().isEmpty() ? null : imageText)
						.placeholder(R.drawable.music_icon)
						.error(R.drawable.music_icon)
						.into(holder.image_track);

				// Example: with lastPosition at 8, binding row 9 slides up from the bottom,
				// binding row 4 slides down from the top, and lastPosition becomes that row.
				Animation animation = AnimationUtils.loadAnimation(activity, (button_position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
				vi.startAnimation(animation);
				lastPosition = button_position;

				// Set again on each bind because rows are recycled; the activity must be a
				// SearchMusic, as every click casts it.
				vi.setOnClickListener(new OnItemClickListener(button_position));

				holder.download_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((SearchMusic) activity).onDownloadBtnClick(button_position);
					}
				});

				holder.rel_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((SearchMusic) activity).onPlayButtonClick(button_position);
					}
				});

			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return vi;
	}

	public String Return_Trim_String(String text) {
		// Needs a string of at least 19 characters; getView only calls this for titles longer than
		// 20.
		String trimmedText = text.substring(0, 19);
		trimmedText += "...";
		return trimmedText;
	}

	@Override
	public void onClick(View v) {

	}

	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View view) {
			((SearchMusic)activity).onItemClick(mPosition);
		}
	}

	public static class ViewHolder {
		public Button download_btn;
		public CircleImageView image_track;
		public RelativeLayout rel_layout;
		public TextView textView_artist;
		public TextView textview_title;
	}
}
