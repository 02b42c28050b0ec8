/*
 * Activity that lists the child records of one parent entry read from the local database. onCreate
 * stores the parent key from its extras in the "anaKayitNo" preference, sets up the ad networks
 * that preferences enable, opens the database and calls updateRecordList. That method fills recs
 * through listRecords, with a preference-built advert row first, and binds recs through a fresh
 * Adaptor. A row click calls the inherited incrementHit and doAction, and the row's icon path
 * popupMenuClicked → showPopupMenu offers share, vote and report. Vote and report run HTTP GETs on
 * worker threads and post message codes to handler, which shows the result on the UI thread.
 */
package net.ralrano;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ironsource.mobilcore.MobileCore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.ralrano.populer.videolar.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Detail extends Manager {
	Adaptor adapter;
	private Cursor crsResult;
	/**
	 * Holds the tur value of the last updateRecordList call.
	 */
	public int listMode = 0;

	public Dataobject[] recs;
	private SQLiteDatabase dbObject;
	private Database vt;
	public static final String FORCE_LOCAL = "force_local";
	ListView list;
	private ActionBar actionBar;
	private InterstitialAd interstitial;
	// Ads
	private AdView adView;
	// google analytics
	private Tracker track;

	Context context;
	GoogleCloudMessaging gcm;
	String regid;
	String SurumNo;
	SharedPreferences prefavs;
	String packageName;
	String versionName = "1.0";
	/**
	 * Written to the "internetAdedi" preference on every updateRecordList call.
	 */
	int toplamAdet = 1;
	String PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

	public static float i = 0;

	// handler message codes
	public static final int GUNCELLEME_VAR = 1;
	public static final int GUNCELLENDI = 2 ;
	public static final int GUNFARKI_YOK = 3;
	public static final int HATA_BILDIRILDI = 4;
	public static final int HATA_SORUNLU = 5;
	public static final int VAKIT_GUNCELLENDI = 9;
	public static final int REKLAM_HAZIR = 10;
	public static final int UYGULAMA_GUNCELLEME_YAPILDI = 11;
	public static final int UYGULAMA_GUNCELLEME_YAPILAMADI = 12;
	public static final int OY_KULLANILDI = 13;
	public static final int GUNCELLEME_YOK = 0;
	
	public String gonderen = ""; 
	String gelenTVAdi = "";

	/**
	 * Created by the activity on the main thread, so worker threads post codes here and the toasts
	 * and list rebuild run on the UI thread. Codes without a case fall to default and are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) { 
			case HATA_BILDIRILDI:
				Toast.makeText(Detail.this.getBaseContext(), getString(R.string.msgErrorReported), Toast.LENGTH_SHORT).show();
				break;
			case GUNCELLENDI:

				// Rebuilds the list with tur 5 and an empty parent key; 5 is not 7, so the rows
				// are not sorted by SIRA.
				updateRecordList(5, "");

				Log.i("Durum", "Guncelleme Kontrolu Tamalandi");

				break;
			case HATA_SORUNLU:
				Toast.makeText(Detail.this.getBaseContext(), getString(R.string.tagErrorOccured), Toast.LENGTH_SHORT).show();
				break;
			case OY_KULLANILDI: 
				// Reads gelenTVAdi, which the worker thread sets before it sends this code.
				Toast.makeText(Detail.this.getBaseContext(), getString(R.string.msgVoteRecorded) + " " + gelenTVAdi + ", " + getString(R.string.tagThanks) , Toast.LENGTH_SHORT).show();
				break;
			case UYGULAMA_GUNCELLEME_YAPILAMADI:
				pDialog.dismiss();
				Toast.makeText(Detail.this.getBaseContext(), getString(R.string.tagErrorOccured), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;

			}

		}
	};

	ProgressDialog pDialog;
	JSONArray databank = null;
	JSONArray datainfo = null;
	JSONArray dataadvert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active);
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();



		if (extras != null) {
			setPref("anaKayitNo", extras.getString("mainRecord"));
			setTitle(extras.getString("mainTitle"));
		}

		try {
			// If the lookup fails, versionName keeps "1.0" and packageName stays null, and both go
			// into share texts that way.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String squery = getString(R.string.app_pack);
		String segment = getString(R.string.app_name).split(" ")[0];
		// substring(3, 6) needs hyperAd to have at least six characters, and those three must be
		// digits, or onCreate throws.
		Integer jn = Integer.valueOf(getString(R.string.hyperAd).substring(3, 6));

		// Each ad network starts only when its flag preference equals "1", ignoring case, and it
		// takes its unit id from a second preference.
		if (getPref("showadmob").equalsIgnoreCase("1")) {
		// Create the adView

			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getPref("adMob"));

		// Lookup the LinearLayout with id mainLayout
			LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);

		// Add the adView to it
			layout.addView(adView);

		// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}



		if (getPref("showinters").equalsIgnoreCase("1")) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getPref("interstitial"));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			// Shows the interstitial as soon as it finishes loading.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
				}
			});

		}

		if (getPref("showmobilecore").equalsIgnoreCase("1")) {
			MobileCore.init(this, getPref("mobilecore"), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
		}
		
		prefavs = PreferenceManager.getDefaultSharedPreferences(Detail.this);
		
		// Opening the writable handle runs Database.onCreate on first use, so the table exists
		// before updateRecordList queries it.
		vt = new Database(getApplicationContext(), Config.DATABASE, null, Database.DATABASE_VERSION);
		dbObject = vt.getWritableDatabase();
		
		updateRecordList(7, getPref("anaKayitNo"));

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Tracking is off only when the preference is "0"; any other value is used as the tracker
		// id.
		if (!(getPref("analytics").equalsIgnoreCase("0"))) {
			track = GoogleAnalytics.getInstance(this).getTracker(getPref("analytics"));
			track.send(MapBuilder.createEvent(getString(R.string.app_name), "Login", getEmail(getApplicationContext()), 0L).build());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper whose handle was opened in onCreate.
		vt.close();
	}

	/**
	 * listRecords must run before the Adaptor is built, because the adapter keeps the recs array
	 * as it stands. Each call makes a new adapter and a new click listener, so the list shows only
	 * the latest query.
	 */
	public void updateRecordList(int tur, String aranan) {
		SharedPreferences internetAdedi = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editorAdet = internetAdedi.edit();
		editorAdet.putInt("internetAdedi", toplamAdet);
		editorAdet.commit();
		 
		listMode = tur;
		listRecords(tur, aranan);
		adapter = new Adaptor(this, recs);

		list = (ListView) findViewById(R.id.list); 
		list.setItemsCanFocus(true);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    Log.i("Tur : ", String.valueOf(recs[position].getContentType()));
			    // The click position indexes recs directly, because the adapter was built on that
			    // same array; position 0 is the advert row, with record id 0.
			    incrementHit(String.valueOf(recs[position].getRecordId()));
				doAction(String.valueOf(recs[position].getContentType()), recs[position].getTitle(), recs[position].getData(), recs[position].getAddress());
			}
		});

	}

	public void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.tagLookPlayStore));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " v" + versionName + " " + getString(R.string.tagWasPublished) + " https://play.google.com/store/apps/details?id=" + packageName);
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.tagShare)));
	}

	protected void clearRecords() {
		// A null where clause deletes every row of the table.
		dbObject = vt.getWritableDatabase();
		dbObject.delete(Config.TABLE , null, null);
	}

	public void reportError(int yayinno, String tvadi) {
		// The third argument, 1, is not read anywhere in reportTask.
		reportTask(yayinno, tvadi, 1);
	};

	public void reportTask(final int yayinno, final String tvadi, final int hataBildirimDonusIstek) {

		// With no connection nothing is sent and no message is posted.
		if (getInternetStatus()) {
			
			gonderen = "sender@mail.example";
			 
			new Thread() {
				public void run() {
					try {
						 
						String gelenMetin = "";
						
						HttpClient httpclient = new DefaultHttpClient();
						try {

							// Only the record id is sent; tvadi is kept for the toast.
							HttpGet request = new HttpGet("http://content.example/api/Report.asp?y=" + yayinno);

							HttpResponse response = httpclient.execute(request);

							HttpEntity entity = response.getEntity();
							InputStream instream = entity.getContent();

							BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
							StringBuilder str = new StringBuilder();
							String line = null;
							// readLine drops line breaks, so a body of "1\n" becomes "1".
							while ((line = reader.readLine()) != null) {
								str.append(line);
							}
							instream.close();
							gelenMetin = str.toString();

						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// Runs in finally, so the connection is released even when execute
							// throws.
							httpclient.getConnectionManager().shutdown();
						}

						// Success means a body of exactly "1", ignoring case. Any other body, or
						// an IOException that leaves gelenMetin empty, posts nothing, so the user
						// sees no message.
						if (gelenMetin.equalsIgnoreCase("1")) {

							gelenTVAdi = tvadi;
							handler.sendEmptyMessage(HATA_BILDIRILDI);
						}
					} catch (Exception e) {
						Log.e("Thread hatasy", String.valueOf(e.getMessage()));
					}
				      
				} 
			}.start();

		}
	}

	public void voteThis(final int yayinno, final int puan, final String tvadi) {

		if (getInternetStatus()) {

			new Thread() {
				public void run() {
					try {
						 
						String gelenMetin = "";

						HttpClient httpclient = new DefaultHttpClient();
						try {

							// Sends the record id and the score; the reply is handled the same way
							// as in reportTask.
							HttpGet request = new HttpGet("http://content.example/api/Vote.asp?y=" + yayinno + "&p="+puan);
							
							HttpResponse response = httpclient.execute(request);

							HttpEntity entity = response.getEntity();
							InputStream instream = entity.getContent();

							BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
							StringBuilder str = new StringBuilder();
							String line = null;
							while ((line = reader.readLine()) != null) {
								str.append(line);
							}
							instream.close();
							gelenMetin = str.toString();

						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							httpclient.getConnectionManager().shutdown();
						}

						if (gelenMetin.equalsIgnoreCase("1")) {
							gelenTVAdi = tvadi;
							handler.sendEmptyMessage(OY_KULLANILDI);
						}
					} catch (Exception e) {
						Log.e("Thread hatasy", String.valueOf(e.getMessage()));
					}
				}
			}.start();

		}

	}

	public void popupMenuClicked(View view) {
		Log.i("Sıra : ", String.valueOf(view.getId()));
		// The view id is the row position set by Adaptor.getView, so it indexes recs; the advert
		// row at id 0 reaches this too.
		showPopupMenu(recs[view.getId()].getRecordId(), recs[view.getId()].getTitle(), recs[view.getId()].getData(),  recs[view.getId()].getContentType());
		return;
	}

	public void showPopupMenu(final int recordId, final String title, final String contentData, final int contentType) {
		CharSequence items[] = new CharSequence[] { getString(R.string.tagTell), getString(R.string.tagVote), getString(R.string.tagReport)};

		AlertDialog.Builder select = new AlertDialog.Builder(Detail.this);
		select.setTitle(title);

		select.setCancelable(true);
		// Checked index -1 preselects nothing. Each choice starts its action and then dismisses
		// the menu; 0 shares, 1 votes, 2 reports.
		select.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// 0 Paylaş, 1 Oy ver, 2 Hata bildir
				if (which == 0) {
					shareRecord(title); 
					dialog.dismiss();
				} 

				if (which == 1) {

					showVoteDialog(recordId, title);

					dialog.dismiss();
				}

				if (which == 2) {

					reportError(recordId, title);

					dialog.dismiss();

				}

			}
		});
		select.create().show();

	}
	public void shareRecord(String yayinAdi) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.tagApplication));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, yayinAdi + " available on the "+ getString(R.string.app_name) +" App! \n\nhttps://play.google.com/store/apps/details?id="+packageName);
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.tagShare)));
	}

	public void showVoteDialog(final int yayinno,  final String tvadi) {

		AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		final RatingBar rating = new RatingBar(this);
		// getProgress is sent as the score, so with max 5 and step 1 it is a whole number from 0
		// to 5, e.g. three stars send p=3.
		rating.setMax(5);
		rating.setRating(0);
		rating.setStepSize(1);
		rating.setNumStars(0);
		popDialog.setIcon(android.R.drawable.btn_star_big_on);
		popDialog.setTitle(getString(R.string.tagVote));
		popDialog.setView(rating);

		// Button OK
		popDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				voteThis(yayinno, rating.getProgress(), tvadi);
				dialog.dismiss();
			}

		}).setNegativeButton(getString(R.string.tagCancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		popDialog.create();
		popDialog.show();

	}

	public void listRecords(int type, String query) {
		// liste sayfasını populate

		dbObject = vt.getReadableDatabase();
		// ULKE is fixed at 1 and DIZIN is bound as a parameter. Only type 7 adds ordering by SIRA;
		// other types get SQLite's unspecified row order.
		String sql = "SELECT DATAID,TITLE,DATA,TUR,CONTENT,LOGO FROM " + Config.TABLE + " WHERE ULKE = 1 AND DIZIN = ?";
		if (type == 7) {
			sql += " order by SIRA Asc ";
		}

		// A null query is bound as an empty string.
		crsResult = dbObject.rawQuery(sql, new String[] { query == null ? "" : query });

		// One slot more than the cursor has rows, because slot 0 holds the advert row; 4 matching
		// rows give an array of length 5, with rows in 1 to 4.
		recs = new Dataobject[crsResult.getCount() + 1];
	    recs[0] = new Dataobject();
		recs[0].setRecordId(0);
		recs[0].setTitle(getPref("advTitle"));
		recs[0].setData(getPref("advLink"));
		recs[0].setAddress(getPref("advLink"));
		// parseInt requires the "Bookmark" preference to hold an integer string; the same value
		// becomes the type of every row.
		recs[0].setType(Integer.parseInt(getPref("Bookmark")));
		recs[0].setLogo(getPref("advLogo"));
		recs[0].setContentType(0); // Advert
		recs[0].setContentDetail(getPref("advDetail"));

		crsResult.move(-1);
		int i = 1;
		while (crsResult.moveToNext()) {
			recs[i] = new Dataobject();
			// DATAID comes back as text and is parsed.
			recs[i].setRecordId(Integer.parseInt(crsResult.getString(0)));
			recs[i].setTitle(crsResult.getString(1));
			// Data holds the getDecoded result of the DATA column, while address keeps the raw
			// column text.
			String extracted = getDecoded(crsResult.getString(2));
			recs[i].setData(extracted);
			recs[i].setAddress(crsResult.getString(2));
			recs[i].setType(Integer.parseInt(getPref("Bookmark")));
			recs[i].setLogo(crsResult.getString(5));
			// Content type is read from TUR, index 3 in the SELECT, not from the CONTENT column.
			recs[i].setContentType(crsResult.getInt(3));
			int ConType = crsResult.getInt(3);
			
			// For type 99, data becomes the DATAID text, but the detail line below still uses the
			// decoded DATA.
			if (ConType == 99) {
				recs[i].setData(crsResult.getString(0));
			}
			recs[i].setContentDetail(getActionMessage(ConType, extracted));
			i++;
		}
		crsResult.close();
		// only the advert row was added
		if (type == 3 && i == 1) {
			Toast.makeText(Detail.this.getBaseContext(), getString(R.string.msgNoFavorites), Toast.LENGTH_SHORT).show();
		}

	}

	public void displayInterstitial() {
	  // show is called only once the ad reports it has loaded.
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}

	
}
