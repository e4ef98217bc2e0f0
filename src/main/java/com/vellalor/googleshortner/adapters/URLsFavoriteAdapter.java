/*
 * Binds favorite URLSBeans the same way as the main URL list, with each row showing both URLs, a
 * formatted time, a thumbnail from the shared ImageLoader and a popup to open, copy or share the
 * short URL. Tapping the favorite icon on a row that was a favorite when bound removes it from the
 * database and from the backing list, then redraws. Once no rows remain, the passed empty-state
 * TextView is shown. The context must be an Activity, because getView casts it when inflating.
 */
package com.vellalor.googleshortner.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gm_tech.googleshortner.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellalor.googleshortner.beans.URLSBeans;
import com.vellalor.googleshortner.database.DataBaseHelper;
import com.vellalor.googleshortner.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class URLsFavoriteAdapter extends BaseAdapter {

	private Context ctxt;
	private ArrayList<URLSBeans> list;
	DataBaseHelper db;
	/**
	 * View owned by the caller; this adapter only ever makes it visible and never hides it.
	 */
	private TextView no_f_tv;
	private String img_url;
	private String img_width="&width=200";
	private ImageLoader imageLoader;
	DisplayImageOptions options;

	public URLsFavoriteAdapter(Context ctxt, ArrayList<URLSBeans> list,TextView no_f_tv) {
		this.ctxt = ctxt;
		this.list=list;
		this.no_f_tv=no_f_tv;
		db= new DataBaseHelper(ctxt);
		img_url=ctxt.getString(R.string.thumbnail_url);
		imageLoader=ImageLoader.getInstance();
		// The launcher icon stands in while loading, for an empty URI and on failure. Each load
		// waits 1000 ms, bitmaps are cached in memory only, and they are decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher) // resource or drawable
		.showImageForEmptyUri(R.drawable.ic_launcher) // resource or drawable
		.showImageOnFail(R.drawable.ic_launcher) // resource or drawable
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after a removal every later row's id shifts down by one.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			
			// apply the app's chosen language before inflating the row
			String language=new Utils().getLocalization((Activity) ctxt);
			Locale locale = new Locale(language);
			// This sets the process-wide default locale and updates the shared resources, which
			// also sets the language of the month names in dateFromString.
			Locale.setDefault(locale);
			Configuration c = new Configuration(ctxt.getResources().getConfiguration());
			c.locale = locale;
			ctxt.getResources().updateConfiguration(c, ctxt.getResources().getDisplayMetrics());
			
			LayoutInflater inflater = (LayoutInflater) ctxt.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.urls_adapter_layout, null);
			
		}
		TextView long_url = (TextView) convertView.findViewById(R.id.urls_longUrl);
		TextView short_url = (TextView) convertView.findViewById(R.id.urls_shortUrl);
		TextView created = (TextView) convertView.findViewById(R.id.urls_created);
		ImageView favorite_img = (ImageView) convertView.findViewById(R.id.url_favorite_img);
		ImageView option_img = (ImageView) convertView.findViewById(R.id.url_option_img);
		ImageView thumbnail_img = (ImageView) convertView.findViewById(R.id.urls_webview);

		favorite_img.setImageResource(R.drawable.btn_save);
		long_url.setText(list.get(position).getLongUrl());
		// getId holds the short URL, the same value that the popup menu opens, copies and shares.
		short_url.setText(list.get(position).getId());
		created.setText(dateFromString(list.get(position).getCreated()));
		// Read once per bind; the click listener below tests this captured value instead of asking
		// the database again.
		final boolean is_favorite=db.isFavorite(list.get(position));
		if(is_favorite)
			favorite_img.setImageResource(R.drawable.btn_save_pressed);
		else
			favorite_img.setImageResource(R.drawable.btn_save);

		// The log shows the long URL unencoded, unlike the request below.
		Log.d("img_",img_url+list.get(position).getLongUrl()+img_width);
		// The thumbnail request is img_url, then the encoded long URL, then img_width.
		imageLoader.displayImage(img_url+Uri.encode(list.get(position).getLongUrl())+img_width, thumbnail_img,options);

		favorite_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Until the row is rebound, each tap follows this same branch, because is_favorite
				// does not change.
				if(!is_favorite){
					favorite_img.setImageResource(R.drawable.btn_save_pressed);
					// The icon shows pressed before the insert, and the insert's result only goes
					// to the log.
					Log.d("url adapter insert favorite",db.addFavoriteURL(list.get(position))+" number of row "+position);
				}
				else{
					if(db.removeFromFavorite(list.get(position))){
						favorite_img.setImageResource(R.drawable.btn_save);
						// Removes by index from the list object passed in, so the caller's list
						// shrinks too. For example, removing position 2 of 5 moves rows 3 and 4 up
						// to positions 2 and 3.
						list.remove(position);
						// Rebinding the visible rows also renews every captured position and
						// is_favorite value.
						notifyDataSetChanged();
						// Only the removal that empties the list shows the empty-state view.
						if(list.size()<1){
							no_f_tv.setVisibility(View.VISIBLE);
						}
					}

				}

			}
		});

		option_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				PopupMenu popup = new PopupMenu(ctxt, option_img);

				popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (item.getItemId() == R.id.open) {
							String url = list.get(position).getId();
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							ctxt.startActivity(i);
						} else if (item.getItemId() == R.id.copy) {
							// Before API 11 only the older text ClipboardManager exists; newer
							// systems take a ClipData clip.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { 
								ClipboardManager clipboard = (ClipboardManager) ctxt.getSystemService(Context.CLIPBOARD_SERVICE); 
								clipboard.setText(list.get(position).getId());
								Toast.makeText(ctxt, "copied to clipBoart", Toast.LENGTH_SHORT).show();
							} 
							else { 
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctxt.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText("text label",list.get(position).getId());
								clipboard.setPrimaryClip(clip);
								Toast.makeText(ctxt, "copied to clipBoart", Toast.LENGTH_SHORT).show();
							}
						} else if (item.getItemId() == R.id.share) {

							String shareBody = list.get(position).getId();
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
							sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
							ctxt.startActivity(Intent.createChooser(sharingIntent, "share_using"));

						}


						// Returning true marks the click as handled, even when no item id matched.
						return true;
					}
				});

				popup.show();
			}
		});


		return convertView;
	}
	/**
	 * Produces text in the form MMM-dd-yyyy  HH:mm, dropping the seconds; a time part of
	 * 10:05:30.123Z shows as 10:05. If parsing fails, date keeps its initial new Date() value, so
	 * the current time is shown. created must not be null, because split is called on it.
	 */
	private String dateFromString(String created) {

		// the part after the first '.' (fraction of seconds and zone) is dropped before parsing
		Date date=new Date();
		String[] parts = created.split("\\.");
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat formatter_2 = new SimpleDateFormat("MMM-dd-yyyy  HH:mm");
		try {
			date = formatter.parse(parts[0]);
			System.out.println(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return formatter_2.format(date);
	}
}
