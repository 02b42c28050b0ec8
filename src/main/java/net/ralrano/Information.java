/*
 * Builds the About page once in onCreate and offers one always-shown action that opens Dmca with a
 * slide. The title and detail come from the installed version name and from two preferences read
 * through Manager.getPref, so an unset description or mail shows as "0".
 */
package net.ralrano;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import net.ralrano.populer.videolar.R;

/**
 * The About page: name, version, description and contact mail from the last sync; its action
 * bar leads to Dmca.
 */
public class Information extends Manager {
	/**
	 * ActiveTest clicks item 1 directly, so changing this id breaks that test.
	 */
	private static final int MENU_DMCA = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// This stays the version if the package lookup fails. The title then reads, for example,
		// "Popular Videos Version 1.0".
		String versionName = "1.0";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.subjectTitle)).setText(getString(R.string.app_name) + " " + getString(R.string.tagVersion) + " " + versionName);
		((TextView) findViewById(R.id.subjectDetail)).setText(getPref("appDesc") + "\n\n" + getString(R.string.tagContact) + " " + getPref("appmail"));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_DMCA, Menu.NONE, R.string.tagDmca).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_DMCA) {
			startActivity(new Intent(this, Dmca.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		}
		// Any other item, the up arrow included, gets the Activity default.
		return super.onOptionsItemSelected(item);
	}
}
