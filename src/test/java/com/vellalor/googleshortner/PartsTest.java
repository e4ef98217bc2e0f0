/*
 * Tests the history JSON parser, the favorites database helper and the two preference holders on
 * their own, under Robolectric, without starting MainActivity. The parser reads the same fixture
 * files the local server hands to the app in the other tests. The url helper builds entries with
 * only an id and a created string, which is all the favorites checks need.
 */
package com.vellalor.googleshortner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vellalor.googleshortner.beans.URLSBeans;
import com.vellalor.googleshortner.database.DataBaseHelper;
import com.vellalor.googleshortner.managecacheing.ManageChachedEmail;
import com.vellalor.googleshortner.util.JsonParser;
import com.vellalor.googleshortner.util.ManageLocalization;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Test
	public void parserGivesEachUrlAndRejectsAnObjectLackingAKey() throws Exception {
		// This file is the one served for the same account in MainActivityTest, so both tests see
		// the same two entries.
		ArrayList<URLSBeans> list = new JsonParser().getListOfURLS(history("ann@example.com"));
		assertEquals(2, list.size());
		assertEquals("http://short.example/bbb", list.get(1).getId());
		assertEquals("http://example.com/second", list.get(1).getLongUrl());
		assertEquals("2015-03-06T08:05:00.456+00:00", list.get(1).getCreated());
		assertEquals("OK", list.get(1).getStatus());
		// The parser accepts an array nested inside an array, and it keeps the square brackets
		// inside the longUrl value as they are.
		assertEquals("http://example.com/?tags[]=a", new JsonParser().getListOfURLS("[[{\"kind\": \"k\", \"id\": \"i\", "
				+ "\"longUrl\": \"http://example.com/?tags[]=a\", \"created\": \"c\", \"status\": \"OK\"}]]").get(0).getLongUrl());
		try {
			new JsonParser().getListOfURLS(history("bad@example.com"));
			// Reaching this line means the rejected file parsed without error, which fails the
			// test.
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void favoritesMatchOnCreatedAndRemoveSaysWhetherARowWent() {
		// The helper needs a context, and a bare activity built by Robolectric provides one.
		DataBaseHelper db = new DataBaseHelper(Robolectric.setupActivity(Activity.class));
		db.addFavoriteURL(url("http://short.example/a", "2015-03-05T10:20:30.123+00:00"));
		// A favorite matches on its created string alone: a different id with the same created
		// still counts, while the same id with another created does not.
		assertTrue(db.isFavorite(url("http://short.example/other", "2015-03-05T10:20:30.123+00:00")));
		assertFalse(db.isFavorite(url("http://short.example/a", "2016-01-01T00:00:00.000+00:00")));
		assertTrue(db.removeFromFavorite(url("http://short.example/a", "2015-03-05T10:20:30.123+00:00")));
		// The second removal finds no row, so the return value tells whether a row was actually
		// deleted.
		assertFalse(db.removeFromFavorite(url("http://short.example/a", "2015-03-05T10:20:30.123+00:00")));
		assertEquals(0, db.getFavoriteURLS().size());
	}

	@Test
	public void xMeansUnset() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ManageLocalization localization = new ManageLocalization(activity);
		assertFalse(localization.user_language_isexist());
		localization.setLanguage("fr");
		assertTrue(localization.user_language_isexist());
		// Saving "x" counts as clearing the language, the same value the email cache uses to mean
		// no account.
		localization.setLanguage("x");
		assertFalse(localization.user_language_isexist());
		ManageChachedEmail cache = new ManageChachedEmail(activity);
		assertEquals("x", cache.getAccountEmail());
		cache.setAccountEmail("ann@example.com");
		assertEquals("ann@example.com", cache.getAccountEmail());
		cache.clearAccount();
		assertEquals("x", cache.getAccountEmail());
	}

	private static String history(String email) throws Exception {
		// The fixture file is named after the email with a .json suffix, matching how the server
		// looks up each account.
		return new String(Files.readAllBytes(Paths.get("src/test/resources/history", email + ".json")), "UTF-8");
	}

	private static URLSBeans url(String id, String created) {
		URLSBeans url = new URLSBeans();
		url.setId(id);
		url.setCreated(created);
		return url;
	}

}
