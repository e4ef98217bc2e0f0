package com.vellalor.googleshortner.util;

import com.vellalor.googleshortner.beans.URLSBeans;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
	
	
	
	public ArrayList<URLSBeans> getListOfURLS (String response) throws JSONException,Exception
	{								
		
		ArrayList<URLSBeans> list = new ArrayList<URLSBeans>();		
		
		// keep only the first nested array of the response
		// The response must start with a nested array of objects; what follows that array is not
		// read. For example, "[[{a},{b}],[c]]" gives [{a},{b}].
		JSONTokener jt = new JSONTokener(response.trim());
		jt.nextClean();
		JSONArray ja = new JSONArray(jt);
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
