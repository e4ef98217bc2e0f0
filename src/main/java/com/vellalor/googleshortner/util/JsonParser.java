package com.vellalor.googleshortner.util;

import com.vellalor.googleshortner.beans.URLSBeans;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	
	
	public ArrayList<URLSBeans> getListOfURLS (String response) throws JSONException,Exception
	{								
		
		ArrayList<URLSBeans> list = new ArrayList<URLSBeans>();		
		
		// keep only the first nested array of the response and close it again
		String g1=	response;
		// The response must start with a nested array of objects, with no ']' before that array
		// ends. For example, "[[{a},{b}],[c]]" becomes "[[{a},{b}]]".
		String[] asd=  g1.split("]");
		g1= asd[0]+"]]";
		JSONArray ja1 = new JSONArray(g1.trim());
		JSONArray ja = ja1.getJSONArray(0);
		for (int i = 0; i < ja.length(); i++) 
		{
			URLSBeans url_b = new URLSBeans();
			JSONObject jo = ja.getJSONObject(i);						
			// Every object needs all five keys, or a JSONException is thrown and no list is
			// returned.
			url_b.setCreated(jo.getString("created"));
			url_b.setId(jo.getString("id"));
			url_b.setKind(jo.getString("kind"));
			url_b.setLongUrl(jo.getString("longUrl"));
			url_b.setStatus(jo.getString("status"));
			list.add(url_b);			
			
		}		
	
		return list;			
	}

}
