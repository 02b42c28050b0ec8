/*
 * Fetches the notes in an AsyncTask, and only while a connection is up, then shows them as one
 * text. On failure Parser hands back an empty object, so getJSONArray throws and the error text is
 * shown instead.
 */
package net.ralrano;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.ralrano.populer.videolar.R;

/**
 * Lists the server's notifications and marks them read, which ends Active's prompt.
 */
public class Notifications extends Manager {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		((TextView) findViewById(R.id.subjectTitle)).setText(R.string.tagNotifications);

		if (getInternetStatus()) {
			new AsyncTask<Void, Void, JSONObject>() {
				protected JSONObject doInBackground(Void... params) {
					return new Parser().getJSONFromUrl("http://api.example/api/Jnotify.asp?c=" + getString(R.string.hyperAd));
				}

				protected void onPostExecute(JSONObject json) {
					StringBuilder text = new StringBuilder();
					try {
						JSONArray notes = json.getJSONArray("n");
						for (int i = 0; i < notes.length(); i++) {
							JSONObject n = notes.getJSONObject(i);
							// Each note adds its "t" line, its "m" line and a blank line, for
							// example "Welcome\nNew videos arrive every week.\n\n".
							text.append(n.getString("t")).append("\n").append(n.getString("m")).append("\n\n");
						}
						// This runs only after every note has parsed, so a failed fetch leaves the
						// notes unread.
						setPref("lastDeviceNotify", getPref("lastNetNotify"));
					} catch (JSONException e) {
						text.append(getString(R.string.tagErrorOccured));
					}
					((TextView) findViewById(R.id.subjectDetail)).setText(text);
				}
			}.execute();
		} else {
			// Offline, only the title is set and nothing is marked read.
			showConnectionError();
		}
	}
}
