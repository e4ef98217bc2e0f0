/*
 * Feeds a ListView with one row per string in the given list, each showing the text and a radio
 * button, and draws only the row whose position equals the index passed to the constructor as
 * checked.
 */
package com.vellalor.googleshortner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gm_tech.googleshortner.R;

import java.util.ArrayList;

//adapter for a list of emails with a single checked radio button

public class EmailAdapter extends BaseAdapter {

	private Context ctxt;
	private ArrayList<String>list;
	/**
	 * Index of the checked row; the default -1 matches no position, so no button is checked.
	 */
	private int checked_item=-1;
	public EmailAdapter(Context ctxt , ArrayList<String>list , int checked_item){
		this.ctxt=ctxt;
		this.list=list;
		this.checked_item=checked_item;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		
		// A freshly inflated row keeps its two views in a ViewHolder tag, so recycled rows skip
		// the findViewById lookups.
		if(convertView==null){			
			LayoutInflater inflater = (LayoutInflater)ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.email_adapter_layout, null);
			
			holder =new ViewHolder();
			holder.email_tv=(TextView)convertView.findViewById(R.id.email_tv);
			holder.radio_btn=(RadioButton)convertView.findViewById(R.id.email_radio_btn);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Cleared first because a recycled row may still show the check from the position it held
		// before.
		holder.radio_btn.setChecked(false);
		holder.email_tv.setText(list.get(position));
		if(position == checked_item){
			holder.radio_btn.setChecked(true);
		}
		
		return convertView;
	}
	
	public static class ViewHolder{
		TextView email_tv;
		RadioButton radio_btn;
	}

}
