/*
 * Fills each list row with an icon, a title and a description from a list of AboutListViewItem
 * objects. It inflates the about_listitem layout only when no recycled row is offered. Screen
 * metrics are read once in the constructor and reused by every getView call to size the icon.
 */
package com.talrira.game;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.racing.hill.R;

import java.util.List;

public class AboutViewListAdapter extends ArrayAdapter<AboutListViewItem> {
	
	Activity mContext;
	List<AboutListViewItem> mObjects;
	DisplayMetrics mMetrics = new DisplayMetrics();
	
	public AboutViewListAdapter (Activity context, int resource, List<AboutListViewItem> objects) {
		super(context, resource, objects);
		mContext = context;
		mObjects = objects;
		// The metrics are filled only here, so every row built later uses the display values from
		// construction time.
		mContext.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
	}
	
	@Override
	public int getCount() {
		return mObjects.size();
	}
	
	@Override
	public AboutListViewItem getItem(int position) {
		return mObjects.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
		// A recycled row is reused as it is, and all three views are rebound below, so nothing
		// from its previous item remains.
		if(rowView == null) {
			LayoutInflater inflater = 
					(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.about_listitem, parent, false);
		}
		
		AboutListViewItem item = getItem(position);
		ImageView image = (ImageView)rowView.findViewById(R.id.about_item_icon);
		TextView title = (TextView)rowView.findViewById(R.id.about_item_name);
		TextView description = (TextView)rowView.findViewById(R.id.about_item_desc);
		
		image.setImageResource(item.mIconID);
		
		// The icon is forced to 64 scaled pixels square; with scaledDensity 2.0 that is (int)(64 *
		// 2.0) = 128 pixels per side.
		image.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(64 * mMetrics.scaledDensity),
				(int)(64 * mMetrics.scaledDensity)));
		
		title.setText(item.mTitle);
		description.setText(item.mDescription);
		
		return rowView;
	}
}
