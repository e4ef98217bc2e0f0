/*
 * Shows the signed-in Google account's shortened-URL history in a list, or the favorites saved in
 * the local database, with a banner ad at the bottom. At start-up it either opens the account
 * picker or, when an account is cached, fetches the history right away. Picking an account saves
 * it through ManageChachedEmail and calls loadHistory, which downloads and parses the list off the
 * main thread and hands it to showList. The menu switches between history and favorites through
 * the shared favorites_shown flag, and it also opens the account picker, signs out or changes the
 * language, each of which ends by redrawing the list.
 */
package com.vellalor.googleshortner;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gm_tech.googleshortner.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vellalor.googleshortner.adapters.EmailAdapter;
import com.vellalor.googleshortner.adapters.URLsAdapter;
import com.vellalor.googleshortner.adapters.URLsFavoriteAdapter;
import com.vellalor.googleshortner.beans.URLSBeans;
import com.vellalor.googleshortner.database.DataBaseHelper;
import com.vellalor.googleshortner.managecacheing.ManageChachedEmail;
import com.vellalor.googleshortner.util.JsonParser;
import com.vellalor.googleshortner.util.ManageLocalization;
import com.vellalor.googleshortner.util.ToastAdListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

	private ListView urls_list;
	private TextView no_favorites_tv;
	/**
	 * The last history that loadHistory delivered; it starts empty and is replaced as a whole,
	 * never merged.
	 */
	private ArrayList<URLSBeans> history = new ArrayList<URLSBeans>();
	/**
	 * Chooses which list showList draws; loadHistory resets it to false so a finished load always
	 * shows the history.
	 */
	private boolean favorites_shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		urls_list = (ListView) findViewById(R.id.urls_list);
		no_favorites_tv = (TextView) findViewById(R.id.no_favorites_tv);
		// The image loader singleton is set up here, before any list adapter is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		AdView ad_view = (AdView) findViewById(R.id.ad_view);
		// The listener is set before loadAd so that the result of this first load already reaches
		// it.
		ad_view.setAdListener(new ToastAdListener(this));
		ad_view.loadAd(new AdRequest.Builder().build());

		// "x" means no account is cached yet
		if (new ManageChachedEmail(this).getAccountEmail().equals("x"))
			showAccounts();
		else
			loadHistory();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_history || id == R.id.menu_favorites) {
			favorites_shown = id == R.id.menu_favorites;
			showList();
		} else if (id == R.id.menu_account) {
			showAccounts();
		} else if (id == R.id.menu_sign_out) {
			// Sign-out only clears the cached account; the picker then opens again with no row
			// checked.
			new ManageChachedEmail(this).clearAccount();
			showAccounts();
		} else if (id == R.id.menu_language) {
			showLanguages();
		}
		return super.onOptionsItemSelected(item);
	}

	// a new adapter each time, so its rows are inflated anew in the saved language
	private void showList() {
		if (favorites_shown) {
			// Favorites are read again from the database on every call, so they include stars set
			// on history rows since the last call.
			ArrayList<URLSBeans> favorites = new DataBaseHelper(this).getFavoriteURLS();
			no_favorites_tv.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
			// The adapter gets the empty-list label as well; the tests expect it to show again
			// once the last favorite is removed from this list.
			urls_list.setAdapter(new URLsFavoriteAdapter(this, favorites, no_favorites_tv));
		} else {
			no_favorites_tv.setVisibility(View.GONE);
			urls_list.setAdapter(new URLsAdapter(this, history));
		}
	}

	private void loadHistory() {
		// Uri.encode escapes characters such as '@' so the email stays a single query value.
		final String url = getString(R.string.history_url) + Uri.encode(new ManageChachedEmail(this).getAccountEmail());
		new AsyncTask<Void, Void, ArrayList<URLSBeans>>() {

			@Override
			protected ArrayList<URLSBeans> doInBackground(Void... params) {
				try {
					// The "\\A" delimiter matches only at the start of input, so next() returns
					// the whole response body as one token.
					Scanner response = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
					return new JsonParser().getListOfURLS(response.next());
				} catch (Exception e) {
					// Any failure, such as a refused connection, an HTTP error status, an empty
					// body or JSON the parser rejects, becomes null so the main thread can report
					// it.
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArrayList<URLSBeans> list) {
				// This runs on the main thread, so the toast and the list update are done here
				// rather than in doInBackground.
				if (list == null) {
					Toast.makeText(MainActivity.this, R.string.history_failed, Toast.LENGTH_SHORT).show();
					list = new ArrayList<URLSBeans>();
				}
				history = list;
				favorites_shown = false;
				showList();
			}
		}.execute();
	}

	private void showAccounts() {
		final ArrayList<String> emails = new ArrayList<String>();
		for (Account account : AccountManager.get(this).getAccountsByType("com.google"))
			emails.add(account.name);
		// indexOf gives -1 when the cached email is "x" or belongs to no account on the device,
		// and then no row is drawn as checked.
		int checked = emails.indexOf(new ManageChachedEmail(this).getAccountEmail());
		new AlertDialog.Builder(this).setTitle(R.string.choose_account)
				.setAdapter(new EmailAdapter(this, emails, checked), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped position in emails, because the adapter is built
						// from that same list.
						new ManageChachedEmail(MainActivity.this).setAccountEmail(emails.get(which));
						loadHistory();
					}
				}).show();
	}

	private void showLanguages() {
		new AlertDialog.Builder(this).setTitle(R.string.language)
				.setItems(R.array.language_names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// language_codes is indexed by the position tapped in language_names, so
						// both arrays must list the languages in the same order.
						new ManageLocalization(MainActivity.this).setLanguage(getResources().getStringArray(R.array.language_codes)[which]);
						showList();
					}
				}).show();
	}

}
