package net.ralrano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

import net.ralrano.populer.videolar.R;

/**
 * Base of every screen: preferences, messages, the local hit count and the action of a record.
 */
public class Manager extends Activity {

	/** A preference string; a key never set reads "0". */
	public String getPref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(key, "0");
	}

	public void setPref(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, value).commit();
	}

	public boolean getInternetStatus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public void showConnectionError() {
		showToast(getString(R.string.msgNoConnection));
	}

	/** The account chosen in the account dialog. */
	public String getEmail(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("UserMail", "");
	}

	public void showToast(String text) {
		Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void showMesaj(String text) {
		new AlertDialog.Builder(this).setMessage(text).setPositiveButton(getString(R.string.tagOk), null).show();
	}

	public void goWebsite(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void ourApps() {
		goWebsite(getPref("playstore"));
	}

	/** Back key on the main screen. */
	public void cikis() {
		finish();
	}

	public void incrementHit(String recordId) {
		Database vt = new Database(getApplicationContext(), Config.DATABASE, null, Database.DATABASE_VERSION);
		vt.getWritableDatabase().execSQL("UPDATE " + Config.TABLE + " SET HIT = HIT + 1 WHERE DATAID = ?", new Object[] { recordId });
		vt.close();
	}

	/** The server sends each record's data as Base64 of its UTF-8 text. */
	public String getDecoded(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/** The second line of a row, for the kinds that doAction tells apart. */
	public String getActionMessage(int contentType, String decoded) {
		if (contentType == 99) return getString(R.string.msgFolder);
		if (contentType == 4) return getString(R.string.msgCall) + " " + decoded;
		return getString(R.string.msgOpen) + " " + decoded;
	}

	/**
	 * 99 is a folder, whose data is its DATAID; 4 is a phone number; anything else (the advert,
	 * the new-version row, links and videos) is opened as a web address.
	 */
	public void doAction(String type, String title, String data, String address) {
		if (type.equals("99")) {
			Intent intent = new Intent(this, Detail.class);
			intent.putExtra("mainRecord", data);
			intent.putExtra("mainTitle", title);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (type.equals("4")) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
		} else {
			goWebsite(data);
		}
	}
}
