/*
 * Drives MainActivity end to end under Robolectric against a local HTTP server that each test
 * starts fresh, serving one JSON history file per email. The start helper caches an account and
 * launches the activity, and rows waits for the background history load and lays the rows out. The
 * other helpers tap a row's popup menu, read a picker row's radio button and read a row's text.
 * The tests cover a loaded or rejected history, favorite stars, the row menu actions, the
 * favorites list, account picking and sign-out, the language switch and the ad listener.
 */
package com.vellalor.googleshortner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gm_tech.googleshortner.R;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.vellalor.googleshortner.database.DataBaseHelper;
import com.vellalor.googleshortner.managecacheing.ManageChachedEmail;
import com.vellalor.googleshortner.util.ToastAdListener;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShortenerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context app;
	private HttpServer server;

	@Before
	public void startStandIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The server listens on the port written in history_url, so the app's own requests reach
		// it without any change to the app.
		server = ShortenerStandIn.start(new File("src/test/resources/history"), Uri.parse(app.getString(R.string.history_url)).getPort());
	}

	@After
	public void stopStandIn() {
		// Stopping with no delay frees the port at once, so the next test's setup can bind it
		// again.
		server.stop(0);
	}

	@Test
	public void historyShowsEachUrlOfTheCachedAccount() throws Exception {
		ListView list = rows(start("ann@example.com"));
		assertEquals(2, list.getChildCount());
		// The loop only prints the laid-out rows to help when an assertion below fails.
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println("row " + i + ": " + text(list.getChildAt(i), R.id.urls_longUrl) + "  "
					+ text(list.getChildAt(i), R.id.urls_shortUrl) + "  " + text(list.getChildAt(i), R.id.urls_created));
		assertEquals("http://example.com/first", text(list.getChildAt(0), R.id.urls_longUrl));
		assertEquals("http://short.example/aaa", text(list.getChildAt(0), R.id.urls_shortUrl));
		// The adapter turns the raw ISO timestamp into month, day, year and then hours and
		// minutes, dropping the seconds, the fraction and the zone.
		assertEquals("Mar-05-2015  10:20", text(list.getChildAt(0), R.id.urls_created));
		assertEquals("Mar-06-2015  08:05", text(list.getChildAt(1), R.id.urls_created));
	}

	@Test
	public void rejectedHistoryLeavesTheListEmptyAndSaysSo() throws Exception {
		// The server does answer this account, but the parser rejects the body, so doInBackground
		// returns null and the activity shows an empty list and the failure toast.
		assertEquals(0, rows(start("bad@example.com")).getChildCount());
		assertEquals(app.getString(R.string.history_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favoriteStarSavesThenRemoves() throws Exception {
		View star = rows(start("ann@example.com")).getChildAt(0).findViewById(R.id.url_favorite_img);
		// The same star view toggles: the first click saves the entry as a favorite and the second
		// click removes it.
		star.performClick();
		assertEquals(1, new DataBaseHelper(app).getFavoriteURLS().size());
		star.performClick();
		assertEquals(0, new DataBaseHelper(app).getFavoriteURLS().size());
	}

	@Test
	public void rowMenuOpensCopiesAndShares() throws Exception {
		MainActivity activity = start("ann@example.com");
		View row = rows(activity).getChildAt(1);
		// Popup positions 0, 1 and 2 are open, copy and share; each one acts on the short URL of
		// the row.
		menuItem(row, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://short.example/bbb", open.getDataString());
		menuItem(row, 1);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://short.example/bbb", clipboard.getPrimaryClip().getItemAt(0).getText());
		menuItem(row, 2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser, and the intent it wraps carries the short URL as its
		// text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://short.example/bbb", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favoritesListDropsRemovedRows() throws Exception {
		MainActivity activity = start("ann@example.com");
		// The ListView is fetched once and stays the same object while the menu swaps its adapter,
		// so list is still valid after switching lists.
		ListView list = rows(activity);
		TextView no_favorites = activity.findViewById(R.id.no_favorites_tv);
		shadowOf(activity).clickMenuItem(R.id.menu_favorites);
		assertEquals(View.VISIBLE, no_favorites.getVisibility());
		shadowOf(activity).clickMenuItem(R.id.menu_history);
		assertEquals(View.GONE, no_favorites.getVisibility());
		rows(activity).getChildAt(0).findViewById(R.id.url_favorite_img).performClick();
		// rows on the line above already ran the layout, so the second row of the history can be
		// read straight from list.
		list.getChildAt(1).findViewById(R.id.url_favorite_img).performClick();
		shadowOf(activity).clickMenuItem(R.id.menu_favorites);
		assertEquals(2, rows(activity).getChildCount());
		assertEquals(View.GONE, no_favorites.getVisibility());
		// Each click removes its row from the favorites list, so index 0 reaches the next
		// remaining favorite every time.
		for (int i = 0; i < 2; i++)
			rows(activity).getChildAt(0).findViewById(R.id.url_favorite_img).performClick();
		assertEquals(0, rows(activity).getChildCount());
		assertEquals(View.VISIBLE, no_favorites.getVisibility());
	}

	@Test
	public void accountIsAskedPickedAndSignedOut() throws Exception {
		for (String email : new String[] { "ann@example.com", "bob@example.com" })
			shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
		// No email is cached, so onCreate opens the account picker instead of loading a history.
		MainActivity activity = start(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		// Position 1 picks the second account added above, whose history the server answers with a
		// different short URL.
		dialog.getListView().performItemClick(null, 1, 1);
		assertEquals("http://short.example/ccc", text(rows(activity).getChildAt(0), R.id.urls_shortUrl));
		shadowOf(activity).clickMenuItem(R.id.menu_account);
		// The picker checks the row whose email equals the cached one, which is the account picked
		// above.
		assertTrue(radio(1).isChecked());
		shadowOf(activity).clickMenuItem(R.id.menu_sign_out);
		assertEquals("x", new ManageChachedEmail(app).getAccountEmail());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// After sign-out the cached value is "x", which matches no account, so neither radio
		// button is checked.
		assertFalse(radio(0).isChecked() || radio(1).isChecked());
	}

	@Test
	@Config(qualifiers = "de")
	public void languageShowsDatesOfTheDeviceThenOfThePickedOne() throws Exception {
		MainActivity activity = start("ann@example.com");
		// With the device set to German and no saved language, dates use German month names.
		assertEquals("März-05-2015  10:20", text(rows(activity).getChildAt(0), R.id.urls_created));
		shadowOf(activity).clickMenuItem(R.id.menu_language);
		// Position 1 of the language list is saved as the app language, and the list is rebuilt so
		// the dates use that language's month names.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("mars-05-2015  10:20", text(rows(activity).getChildAt(0), R.id.urls_created));
	}

	@Test
	public void adBannerHasToastAdListener() {
		AdView ad_view = start("ann@example.com").findViewById(R.id.ad_view);
		assertTrue(ad_view.getAdListener() instanceof ToastAdListener);
	}

	/**
	 * A null email leaves the cache as it is. The launcher intent is checked first, so the
	 * manifest must make MainActivity the launcher entry, and setup runs the activity through
	 * create, start and resume.
	 */
	private MainActivity start(String email) {
		if (email != null)
			new ManageChachedEmail(app).setAccountEmail(email);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	// waits for the history from the stand-in, then lays the list's rows out
	private ListView rows(MainActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.urls_list);
		// This waits up to 200 times 20 ms, about four seconds: each sleep lets the background
		// download run, and each idle runs onPostExecute once it has been posted to the main
		// looper.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A last idle lets the new adapter's rows be laid out, so getChildCount and getChildAt see
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private void menuItem(View row, int position) {
		row.findViewById(R.id.url_option_img).performClick();
		// The row's option button opens a popup whose content is a ListView of the actions, and
		// this takes the newest popup from the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, position, position);
	}

	private RadioButton radio(int position) {
		ListView emails = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// getView builds a new row for the position, which is enough to read whether its radio
		// button is checked.
		return emails.getAdapter().getView(position, null, emails).findViewById(R.id.email_radio_btn);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

}
