/*
 * Runs the app's main list screen: it keeps a local SQLite copy of server records, shows them in a
 * list with a few fixed rows on top, and offers search, sorting, favorites, voting, error reports,
 * shortcuts and contact export. onCreate applies the saved language, sets up ads according to
 * stored flags, opens the database and, while registeredUser is 0, asks for an account, which
 * leads through getRegId and recordUser to checkUpdate. onStart decides between a full sync
 * (getAppData, when the day of month differs from gunFarki) and an advert refresh (getNewAdvert).
 * getAppData applies server changes keyed by revisionNo to the table and stores app settings in
 * preferences. Both tasks then send GUNCELLENDI to the handler, which rebuilds the list through
 * updateRecordList and listRecords. The recs array, listMode, the preference store and the shared
 * dbObject and cursor fields tie these steps together, and vote and report threads report back
 * only through the main-thread handler.
 */
package net.ralrano;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SearchView;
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
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.ralrano.populer.videolar.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Active extends Manager {
    private static final int LAUNCH_UNTIL_PROMPT = 3;
    private static final int DAYS_UNTIL_PROMPT = 5;
    private static final String APP_TITLE = "Test App";
    private static final String APP_PACKAGE_NAME = "com.example.test_app";
    /**
     * Message codes for the handler; handleMessage reacts only to GUNCELLENDI, HATA_BILDIRILDI,
     * OY_KULLANILDI and HATA_SORUNLU, so sending any other code here has no visible effect.
     */
    public static final int REKLAM_HAZIR = 10, OY_KULLANILDI = 13, HATA_BILDIRILDI = 4, GUNCELLEME_VAR = 1,
            GUNCELLEME_YOK = 0, GUNCELLENDI = 2, VAKIT_GUNCELLENDI = 9, GUNFARKI_YOK = 3, HATA_SORUNLU = 5;
    /**
     * Holds the last list type passed to updateRecordList; the value 3 (favorites view) switches
     * the first popup item from add-favorite to remove-favorite.
     */
    public int listMode = 0;
    private AdView adView;
    /**
     * Rows behind the current adapter, rebuilt by listRecords; the first one or two entries are
     * fixed rows, and click handlers index this array directly by position or view id.
     */
    public Dataobject[] recs;
    public static final String FORCE_LOCAL = "force_local";

    /**
     * Database helper opened in onCreate, closed in onDestroy and closed and reopened by
     * recordCount, so dbObject has to be fetched from it again after that call.
     */
    private Database vt;
    private SQLiteDatabase dbObject;
    /**
     * Cursor shared by listRecords and recordCount; each closes it right after reading.
     */
    private Cursor crsResult;
    Adaptor adapter;
    ListView list;
    Context context;
    ProgressDialog pDialog;
    SharedPreferences prefavs;
    private ActionBar actionBar;
    String packageName;
    public String gonderen = "";
    String gelenTVAdi = "";
    String SurumNo;
    String versionName = "1.0";
    int toplamAdet = 1;
    /**
     * Last JSON arrays parsed from the server: records ("r"), app settings ("app") and adverts
     * ("c"); kept only for the duration of onPostExecute parsing.
     */
    JSONArray databank = null;
    JSONArray datainfo = null;
    JSONArray dataadvert = null;
    // Google Analytics
    private Tracker track;

    // Google Cloud Message Paramaters
    GoogleCloudMessaging gcm;
    /**
     * Stays "0" until GCM registration succeeds, and recordUser sends whatever value it holds,
     * including this initial one after a failed registration.
     */
    String regid = "0";
    String PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

    private InterstitialAd interstitial;
    public static float i = 0;
    private Account[] accounts;
    private AccountManager accountManager;
    /**
     * Index chosen in the account dialogs, shared by selectUser and changeUser, so a later dialog
     * opens with the previous choice preselected.
     */
    private int selected = 0;
    /**
     * Collects the names of all accounts of type "com.google" and caches the manager and account
     * array in fields; returns an empty list when the device has no such account.
     */
    private ArrayList<String> getAccountList() {
        ArrayList<String> accountList = new ArrayList<String>();
        accountManager = AccountManager.get(getApplicationContext());
        accounts = accountManager.getAccountsByType("com.google");
        for (Account account : accounts) {
            Log.v("account", account.type);
            accountList.add(account.name);
        }
        return accountList;
    }
    /**
     * Asks whether to open the notification screen; yes starts Notifications with a slide
     * animation, no just closes. The handler calls this when the server's notification count is
     * above the device's.
     */
    public void checkUnreadNotify(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intNotify = new Intent(Active.this, Notifications.class);
                        startActivity(intNotify);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tagNotifications));
        builder.setIcon(R.drawable.notify);
        builder.setMessage(getString(R.string.msgNewNotifications) + "  " + getString(R.string.queShow)).setPositiveButton(getString(R.string.tagYes), dialogClickListener)
                .setNegativeButton(getString(R.string.tagNo), dialogClickListener).show();
    }
    /**
     * First-run account picker; it can't be cancelled, so the user has to press OK, which always
     * continues to getRegId whether or not an account was stored.
     */
    private void selectUser(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msgSelectAccount));
        final CharSequence[] choiceList = getAccountList().toArray(new CharSequence[getAccountList().size()]);
        builder.setSingleChoiceItems(choiceList, selected,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        selected = which;
                    }
                });
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no accounts the list is empty, selected stays 0 and 0 < 0 fails, so no
                // UserMail is written, yet registration still goes ahead.
                if (selected < choiceList.length) {
                    String userMail = choiceList[selected].toString();
                    setPref("UserMail",userMail);
                }
                // Starts the chain getRegId, recordUser, registeredUser increment, checkUpdate.
                getRegId();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Same picker as selectUser but reached from the menu; on OK it also confirms the change and
     * registers again, which raises registeredUser once more and runs checkUpdate.
     */
    private void changeUser(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msgSelectAccount));
        final CharSequence[] choiceList = getAccountList().toArray(new CharSequence[getAccountList().size()]);
        builder.setSingleChoiceItems(choiceList, selected,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        selected = which;
                    }
                });
        builder.setCancelable(false).setPositiveButton(getString(R.string.tagOk), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selected < choiceList.length) {
                    String userMail = choiceList[selected].toString();
                    setPref("UserMail",userMail);
                    showMesaj(getString(R.string.msgUserUpdated));
                }
                getRegId();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Shows the language list; the order of these labels must match the index-to-code mapping in
     * the click handler, so a new language has to go in at the same position in both.
     */
    private void changeLang() {
        final CharSequence[] items = {
                getString(R.string.tagArabic),
                getString(R.string.tagBulgarian),
                getString(R.string.tagEnglish),
                getString(R.string.tagGerman),
                getString(R.string.tagChinese),
                getString(R.string.tagCzech),
                getString(R.string.tagDutch),
                getString(R.string.tagFrench),
                getString(R.string.tagItalian),
                getString(R.string.tagJapanese),
                getString(R.string.tagKorean),
                getString(R.string.tagPolish),
                getString(R.string.tagRussian),
                getString(R.string.tagSpanish),
                getString(R.string.tagCatalan),
                getString(R.string.tagCroatian),
                getString(R.string.tagDanish),
                getString(R.string.tagFinnish),
                getString(R.string.tagGreek),
                getString(R.string.tagHebrew),
                getString(R.string.tagHindi),
                getString(R.string.tagHungarian),
                getString(R.string.tagIndonesian),
                getString(R.string.tagLatvian),
                getString(R.string.tagLithuanian),
                getString(R.string.tagNorwegian),
                getString(R.string.tagPortuguese),
                getString(R.string.tagRomanian),
                getString(R.string.tagSerbian),
                getString(R.string.tagSlovak),
                getString(R.string.tagSlovenian),
                getString(R.string.tagSwedish),
                getString(R.string.tagTagalog),
                getString(R.string.tagThai),
                getString(R.string.tagTurkish),
                getString(R.string.tagUkrainian),
                getString(R.string.tagVietnamese),
                getString(R.string.tagEstonian),
                getString(R.string.tagZulu),
                getString(R.string.tagSwahili),
                getString(R.string.tagBelarusian),
                getString(R.string.tagMalay),
                getString(R.string.tagAfrikaans),
                getString(R.string.tagPersian),
                getString(R.string.tagBengali),
                getString(R.string.taglangUrdu),
                getString(R.string.tagAzerbaijanese) };

        AlertDialog.Builder select = new AlertDialog.Builder(this);
        select.setTitle(getString(R.string.tagSelectLang));
        select.setCancelable(true);
        // Passing -1 as the checked item leaves no language preselected.
        select.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the clicked index to a Java language code, e.g. index 34 gives "tr"; the 47
                // labels cover indices 0 to 46, and Hebrew and Indonesian use the legacy Java
                // codes "iw" and "in".
                String selectedLang = "";
                if (which == 0) {selectedLang = "ar";dialog.dismiss();}
                if (which == 1) {selectedLang = "bg";dialog.dismiss();}
                if (which == 2) {selectedLang = "en";dialog.dismiss();}
                if (which == 3) {selectedLang = "de";dialog.dismiss();}
                if (which == 4) {selectedLang = "zh";dialog.dismiss();}
                if (which == 5) {selectedLang = "cs";dialog.dismiss();}
                if (which == 6) {selectedLang = "nl";dialog.dismiss();}
                if (which == 7) {selectedLang = "fr";dialog.dismiss();}
                if (which == 8) {selectedLang = "it";dialog.dismiss();}
                if (which == 9) {selectedLang = "ja";dialog.dismiss();}
                if (which == 10) {selectedLang = "ko";dialog.dismiss();}
                if (which == 11) {selectedLang = "pl";dialog.dismiss();}
                if (which == 12) {selectedLang = "ru";dialog.dismiss();}
                if (which == 13) {selectedLang = "es";dialog.dismiss();}
                if (which == 14) {selectedLang = "ca";dialog.dismiss();}
                if (which == 15) {selectedLang = "hr";dialog.dismiss();}
                if (which == 16) {selectedLang = "da";dialog.dismiss();}
                if (which == 17) {selectedLang = "fi";dialog.dismiss();}
                if (which == 18) {selectedLang = "el";dialog.dismiss();}
                if (which == 19) {selectedLang = "iw";dialog.dismiss();}
                if (which == 20) {selectedLang = "hi";dialog.dismiss();}
                if (which == 21) {selectedLang = "hu";dialog.dismiss();}
                if (which == 22) {selectedLang = "in";dialog.dismiss();}
                if (which == 23) {selectedLang = "lv";dialog.dismiss();}
                if (which == 24) {selectedLang = "lt";dialog.dismiss();}
                if (which == 25) {selectedLang = "nb";dialog.dismiss();}
                if (which == 26) {selectedLang = "pt";dialog.dismiss();}
                if (which == 27) {selectedLang = "ro";dialog.dismiss();}
                if (which == 28) {selectedLang = "sr";dialog.dismiss();}
                if (which == 29) {selectedLang = "sk";dialog.dismiss();}
                if (which == 30) {selectedLang = "sl";dialog.dismiss();}
                if (which == 31) {selectedLang = "sv";dialog.dismiss();}
                if (which == 32) {selectedLang = "tl";dialog.dismiss();}
                if (which == 33) {selectedLang = "th";dialog.dismiss();}
                if (which == 34) {selectedLang = "tr";dialog.dismiss();}
                if (which == 35) {selectedLang = "uk";dialog.dismiss();}
                if (which == 36) {selectedLang = "vi";dialog.dismiss();}
                if (which == 37) {selectedLang = "et";dialog.dismiss();}
                if (which == 38) {selectedLang = "zu";dialog.dismiss();}
                if (which == 39) {selectedLang = "sw";dialog.dismiss();}
                if (which == 40) {selectedLang = "be";dialog.dismiss();}
                if (which == 41) {selectedLang = "ms";dialog.dismiss();}
                if (which == 42) {selectedLang = "af";dialog.dismiss();}
                if (which == 43) {selectedLang = "fa";dialog.dismiss();}
                if (which == 44) {selectedLang = "bn";dialog.dismiss();}
                if (which == 45) {selectedLang = "ur";dialog.dismiss();}
                if (which == 46) {selectedLang = "az";dialog.dismiss();}
                // updateLanguage stores the code under FORCE_LOCAL and "Lang" is stored here for
                // onCreate; the activity then finishes and restarts with its own intent so every
                // string is loaded again in the new language.
                updateLanguage(getApplicationContext(), selectedLang);
                setPref("Lang", selectedLang);
                Toast.makeText(getBaseContext(),getString(R.string.msgLangChanged), Toast.LENGTH_SHORT).show();
                Intent intent = getIntent();finish();
                startActivity(intent);
            }
        });
        AlertDialog ad = select.create();
        ad.show();
    }

    /**
     * Restarts the activity with its current intent; transitions are suppressed both before finish
     * and before the new start so no animation plays in either direction.
     */
    public void reload() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Runs on every start, so for registered users the analytics login event is sent each time the
     * screen becomes visible, as long as the analytics id is not "0".
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Integer.valueOf throws NumberFormatException if registeredUser is not a number, which
        // would abort onStart.
        if(Integer.valueOf(getPref("registeredUser")) > 0 && !getPref("analytics").equalsIgnoreCase("0")){
        track = GoogleAnalytics.getInstance(this).getTracker(getPref("analytics"));
        track.send(MapBuilder
                .createEvent(getString(R.string.app_name),"Login",getEmail(getApplicationContext()),0L)
                .build());}
        // With dinamik set to "1" the revision is reset and the table emptied on every start, so
        // the next sync downloads the full data set.
        if(getPref("dinamik").equalsIgnoreCase("1")){
            setPref("revisionNo","0");
            clearRecords();}
        // Registered users get a full sync when the day changed since the last one; otherwise only
        // the advert is refreshed, and an empty table (no visible top-level rows) also triggers
        // resetDatabase, so two requests may run side by side.
        if(Integer.valueOf(getPref("registeredUser")) > 0){
            if(hasDayDifference()){
                checkUpdate();
            }
            else{
                getAdvert();
                if(recordCount()==0){
                    resetDatabase();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active);

        // "0" in Lang means no language was picked in changeLang, so the device locale stays.
        if (!getPref("Lang").equalsIgnoreCase("0")) {
            updateLanguage(this, getPref("Lang"));
        }
        actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.app_name));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Ad flags and unit ids come from settings saved by an earlier getAppData run, so a change
        // on the server applies only from the next onCreate.
        if (getPref("showadmob").equalsIgnoreCase("1")) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getPref("adMob"));
            LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        if (getPref("showinters").equalsIgnoreCase("1")) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getPref("interstitial"));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            // The interstitial is shown the moment it finishes loading, through
            // displayInterstitial.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }

        if (getPref("showmobilecore").equalsIgnoreCase("1")) {
            // MobileCore is set up and its interstitial shown only when the stored showmobilecore
            // flag is "1".
            MobileCore.init(this, getPref("mobilecore"), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
            MobileCore.showInterstitial(this, MobileCore.AD_UNIT_SHOW_TRIGGER.BUTTON_CLICK, null);
        }

        // Preference store used by the favorites methods; it has to be set before any of them run.
        prefavs = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // If the package lookup fails, versionName keeps its default "1.0", which listRecords
            // later parses as a number.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Force the overflow menu even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection on a hidden ViewConfiguration field; any exception is swallowed, so where
            // the field doesn't exist the default menu behavior stays.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        // Opens the record table used by every list, sync and count method.
        vt = new Database(getApplicationContext(), Config.DATABASE, null, Database.DATABASE_VERSION);
        dbObject = vt.getWritableDatabase();


        // These extras are present when the screen is opened from a shortcut built by addShortcut;
        // type arrives as a string, and "1000001" is passed to doAction as the address.
        final String title = getIntent().getStringExtra("title");
        final String content = getIntent().getStringExtra("content");
        final String type = getIntent().getStringExtra("type");
        if(title!=null) {
            Log.i("durum",type);
            doAction(type, title, content,"1000001");
        }
        context = getApplicationContext();

        // registeredUser 0 means registration never completed, so the account picker runs and the
        // app name and description from resources are stored.
        if(Integer.valueOf(getPref("registeredUser")) == 0){
            selectUser();
            setPref("appName",getString(R.string.app_name));
            setPref("appDesc",getString(R.string.app_desc));
        }
	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topmenu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                updateRecordList(2, newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                updateRecordList(5, "");
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                checkUpdate();
                return true;
            case R.id.action_search:
                return true;
            case R.id.mnFav:
                showFavorites();
                return true;
            case R.id.mnReset:
                resetDatabase();
                return true;
            case R.id.mnNotify:
                Intent intNotify = new Intent(this, Notifications.class);
                startActivity(intNotify);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            case R.id.ourApps:
                ourApps();
                return true;
            case R.id.mnUser:
                changeUser();
                return true;
            case R.id.mnLang:
                changeLang();
                return true;
            case R.id.mnAbout:
                Intent intInfo = new Intent(this, Information.class);
                startActivity(intInfo);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            case R.id.sortAlpha:
                updateRecordList(1, "");
                return true;
            case R.id.sortPop:
                updateRecordList(5, "");
                return true;
            case R.id.sortHit:
                updateRecordList(4, "");
                return true;
            case R.id.sortDate:
                updateRecordList(6, "");
                return true;
            case android.R.id.home:
                updateRecordList(5, "");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the revision to "0" and empties the table so getAppData downloads everything; when
     * offline the table stays empty and only the connection error is shown.
     */
    public void resetDatabase() {
        setPref("revisionNo","0");
        clearRecords();
        if (getInternetStatus()) {
            new getAppData().execute();
        } else {
            showConnectionError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vt.close();
    }

    /**
     * Rebuilds the list for a mode: stores toplamAdet as internetAdedi, records the mode, refills
     * recs through listRecords and attaches a new Adaptor and click listener every time.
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
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                // The click position indexes recs directly, so fixed top rows are clickable too;
                // the hit is counted for the record id, then doAction gets the content type,
                // title, decoded data and raw DATA value.
                Log.i("Tur : ",
                        String.valueOf(recs[position].getContentType()));
                incrementHit(String.valueOf(recs[position].getRecordId()));
                doAction(String.valueOf(recs[position].getContentType()),
                        recs[position].getTitle(),
                        recs[position].getData(),
                        recs[position].getAddress());
            }
        });
    }
    /**
     * Full sync: in dinamik mode the table is wiped first; when online the data task starts and
     * today's day of month is saved to gunFarki, so hasDayDifference stays false until the day
     * changes.
     */
    public void checkUpdate() {
        if(getPref("dinamik").equalsIgnoreCase("1")){
            setPref("revisionNo","0");
            clearRecords();
            Calendar cal = Calendar.getInstance();
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            String dayOfMonthStr = String.valueOf(dayOfMonth);
            // In dinamik mode gunFarki is updated even when offline, after the table was already
            // cleared.
            setPref("gunFarki",dayOfMonthStr);
        }
        if (getInternetStatus()) {
            // Internet var
            new getAppData().execute();
            Calendar cal = Calendar.getInstance();
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            String dayOfMonthStr = String.valueOf(dayOfMonth);
            setPref("gunFarki",dayOfMonthStr);
        } else {
            showConnectionError();
        }
    }

    /**
     * Refreshes only the advert row; when offline it shows the connection error and leaves the
     * stored advert as it is.
     */
    public void getAdvert() {
        if (getInternetStatus()) {
            // Internet var
            new getNewAdvert().execute();
        } else {
            showConnectionError();
        }
    }

  /**
   * Shares a plain-text message with the app name, installed version and a store link built from
   * packageName, through the system chooser.
   */
  public void shareApp() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)
                + " " + getString(R.string.tagLookPlayStore));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " v"
                + versionName + " " + getString(R.string.tagWasPublished)
                + " https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(intent, getString(R.string.tagShare)));
    }

    /**
     * Deletes every row of the table, including rows hidden with ULKE 0.
     */
    protected void clearRecords() {
        dbObject = vt.getWritableDatabase();
        dbObject.delete(Config.TABLE, null, null);
    }

    /**
     * Compares only the day of month as strings, e.g. stored "14" against today "15" gives true; a
     * launch on 14 April after an update on 14 March gives false.
     */
    boolean hasDayDifference(){
        boolean guncellemeVar = false;
        Calendar cal = Calendar.getInstance();
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        String dayOfMonthStr = String.valueOf(dayOfMonth);
        Log.i("Bug\u00fcn Tarih : " , dayOfMonthStr);
        Log.i("Cihaz Tarih  : " , getPref("gunFarki"));
        if(!dayOfMonthStr.equalsIgnoreCase(getPref("gunFarki"))) guncellemeVar = true;

        return  guncellemeVar;
    }

    /**
     * Sends an error report for a record, passing 1 as the third argument of reportTask.
     */
    public void reportError(int yayinno,String tvadi) {
        reportTask(yayinno,tvadi, 1);
    }

    /**
     * When online, a background thread requests the report endpoint with the record id and joins
     * the body lines; a body equal to "1" (case-insensitive) stores the title and posts
     * HATA_BILDIRILDI. Offline, nothing happens and no message is shown.
     */
    public void reportTask(final int yayinno,final String tvadi, final int hataBildirimDonusIstek) {
        if (getInternetStatus()) {
            gonderen = "sender@mail.example";
            Thread mesajla = new Thread() {
                public void run() {
                    try {
                        String gelenMetin = "";
                        HttpClient httpclient = new DefaultHttpClient();
                        try {
                            HttpGet request = new HttpGet(
                                    "http://api.example/api/Report.asp?y="
                                            + yayinno);
                            HttpResponse response = httpclient
                                    .execute(request);
                            InputStream instream = response.getEntity().getContent();
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(instream));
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
                            // The connection manager is shut down in finally, so this happens
                            // after both success and IOException.
                            httpclient.getConnectionManager().shutdown();
                        }

                        // After an IOException gelenMetin is still "", so no message is sent and
                        // the user sees nothing.
                        if (gelenMetin.equalsIgnoreCase("1"))
                        {
                            gelenTVAdi = tvadi;
                            // The handler was built on the main thread, so the toast is shown
                            // there rather than from this worker thread.
                            handler.sendEmptyMessage(HATA_BILDIRILDI);
                        }
                    } catch (Exception hata) {
                        Log.e("Thread hatasy", String.valueOf(hata.getMessage()));
                    }
                }
            };
            mesajla.start();
        }
    }

    /**
     * Sends the vote score with the record id in the same way as reportTask; a "1" answer stores
     * the title in gelenTVAdi and posts OY_KULLANILDI, whose toast includes that title.
     */
    public void voteThis(final int yayinno, final int puan, final String tvadi) {
        if (getInternetStatus()) {
            Thread mesajla = new Thread() {
                public void run() {
                    try {
                        String gelenMetin = "";
                        HttpClient httpclient = new DefaultHttpClient();
                        try {
                            HttpGet request = new HttpGet("http://api.example/api/Vote.asp?y=" + yayinno + "&p=" + puan);
                            HttpResponse response = httpclient.execute(request);
                            InputStream instream = response.getEntity().getContent();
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
                    } catch (Exception hata) {
                        Log.e("Thread hatasy", String.valueOf(hata.getMessage()));
                    }
                }
            };
            mesajla.start();
        }
    }

	/**
	 * The clicked view's id is used as an index into recs, so each row view's id has to equal its
	 * position. Content type 0 (the advert row) opens its link at once; every other row opens the
	 * action menu.
	 */
	public void popupMenuClicked(View v) {
		Log.i("S\u0131ra : ", "" + v.getId());
		if (recs[v.getId()].getContentType()==0){goWebsite(recs[v.getId()].getData());
		} else{
		showPopupMenu(recs[v.getId()].getRecordId(),
                recs[v.getId()].getTitle(), recs[v.getId()].getData() ,recs[v.getId()].getContentType());}
	}
	
	public void showPopupMenu(final int recordId,final String title, final String contentData, final int contentType) {
		final CharSequence[] items;
		
		String favWord = "";
		// In favorites mode (listMode 3) the first item removes the record from favorites,
		// otherwise it adds it.
		if (listMode == 3){ favWord = getString(R.string.tagRemoveFav); }  else  favWord = getString(R.string.tagAddFav);
		  // Content type 4 rows get a seventh item for adding to contacts; other rows get six, and
		  // the item positions 0 to 5 are the same in both lists.
		  if (contentType == 4)
		  { 
		  CharSequence[] itemsCalls = {favWord, getString(R.string.tagSetBookmark),getString(R.string.tagTell),  getString(R.string.tagVote) ,getString(R.string.tagReport),getString(R.string.tagShortcut),getString(R.string.tagAddContacts)};
		  items = itemsCalls;
		  }
		  else
		  {
		        CharSequence[] totalitems = {favWord, getString(R.string.tagSetBookmark),getString(R.string.tagTell),  getString(R.string.tagVote) ,getString(R.string.tagReport),getString(R.string.tagShortcut)};
				items = totalitems; 
		  }
		  
		AlertDialog.Builder select = new AlertDialog.Builder(this);
		select.setTitle(title);

		select.setCancelable(true);
		select.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which == 0) {
							if (listMode == 3) {
								// removeFavorite rebuilds the favorites list itself, while
								// addFavorite leaves the current list as it is.
								removeFavorite(recordId);
							} else {
								addFavorite(recordId);
							}
							// The value returned by getFavorite is not used here.
							getFavorite();
							dialog.dismiss();
						}
						if (which == 1) {
							// listRecords copies Bookmark into every row's type, so the list is
							// rebuilt in mode 5 to show the new bookmark.
							setPref("Bookmark", String.valueOf(recordId));
							updateRecordList(5, "");
							dialog.dismiss();
						}
						
						 if (which == 2) {
								 shareRecord(title); 
										dialog.dismiss();
							  }

						 
						if (which == 3) {
							showVoteDialog(recordId,title);
							dialog.dismiss();
						}
						
						if (which == 4) {
							reportError(recordId,title); 
									dialog.dismiss();
						  }
						
						if (which == 5) {
							addShortcut(title, contentData, contentType);
							dialog.dismiss();
						}
						
						if (contentType == 4)
						{
							// Index 6 is checked only for content type 4, because only that menu
							// has a seventh item.
							if (which == 6) {
								addContacts(title, contentData);
								dialog.dismiss();
							}
						}
					}

				});

		AlertDialog ad = select.create();
		ad.show();
	
	}	

    /**
     * Shares the record's title with the app name and a store link through the system chooser.
     */
    public void shareRecord(String yayinAdi) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.tagApplication));
        intent.putExtra(
                Intent.EXTRA_TEXT, yayinAdi + " available on the " +
                getString(R.string.app_name) + " App! \n\n" +
                "https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(intent, getString(R.string.tagShare)));
    }

     /**
      * Shows a star rating bar in a dialog; OK sends the bar's progress value to voteThis as the
      * score, and Cancel closes it without sending anything.
      */
     public void showVoteDialog(final int yayinno, final String tvadi) {
        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this); 
        final   RatingBar rating=new RatingBar(this); 
        rating.setMax(5);
        rating.setRating(0);
        rating.setStepSize(1);
        rating.setNumStars(0);
        popDialog.setIcon(android.R.drawable.btn_star_big_on);
        popDialog.setTitle(getString(R.string.tagVote));
        popDialog.setView(rating);
         popDialog.setPositiveButton( android.R.string.ok,  new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	voteThis(yayinno,rating.getProgress(),tvadi);
                        dialog.dismiss();
                          
                    } 

                })
                .setNegativeButton(getString(R.string.tagCancel), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
         popDialog.create();
         popDialog.show();
    } 
    
	/**
	 * Builds the list query for the given mode over rows with ULKE = 1 (hidden rows have 0); a
	 * mode outside 1 to 6 adds no filter or order, so rows with any DIZIN are listed.
	 */
	public void listRecords(int type, String query) {

		dbObject = vt.getReadableDatabase();
		String sql = "SELECT DATAID,TITLE,DATA,TUR,CONTENT,LOGO FROM " + Config.TABLE + " WHERE ULKE = 1 ";
		String[] selectionArgs = null;

		if (type == 1) {
			sql = sql + "  and DIZIN = 0 order by TITLE Asc ";

		}
		if (type == 2) {
			sql = sql + " AND TITLE LIKE ? order by TITLE Asc ";
			// The search text is bound as a parameter with wildcards on both sides, e.g. "ab"
			// matches titles containing "ab".
			selectionArgs = new String[] { "%" + query + "%" };

		}
		if (type == 3) {
			// The favorites string goes straight into the IN list, e.g. "0,12,7" gives IN
			// (0,12,7); its leading "0" keeps the list valid when no favorite was ever added.
			sql = sql + " AND DATAID in (" + getFavorite()
					+ ")  and DIZIN = 0 order by TITLE Asc ";
			Toast.makeText(getBaseContext(),getString(R.string.tagPressHome),Toast.LENGTH_SHORT).show();

		}
		if (type == 4) {
			sql = sql +  "  and DIZIN = 0 order by HIT DEsc ";
			Toast.makeText(getBaseContext(),getString(R.string.tagPressHome),Toast.LENGTH_SHORT).show();

		}
		if (type == 5) {
			sql = sql +  "  and DIZIN = 0 order by SIRA Asc ";

			
        }
        if (type == 6) {
            sql = sql + "  and DIZIN = 0 order by DATAID desc ";
            Toast.makeText(getBaseContext(), getString(R.string.tagPressHome), Toast.LENGTH_SHORT).show();


        }
	
		crsResult = dbObject.rawQuery(sql, selectionArgs);
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both versions are parsed as Double, e.g. installed "1.2" and server "1.3" give fark 2; a
        // value that isn't a plain number, such as "1.2.1", throws NumberFormatException here.
        Double mevcutSurum = Double.parseDouble(versionName);
        Double sonSurum = Double.parseDouble(getPref("versiyon"));
        // Leading fixed rows: update notice (if a newer version exists) and the advert
        int fark;
        // fark is the number of fixed rows before the database rows: an update notice plus the
        // advert when a newer version exists, otherwise only the advert.
        if (sonSurum > mevcutSurum) fark = 2;else fark = 1;
        // The array holds the query rows plus the fixed rows, so database rows start at index
        // fark.
        recs = new Dataobject[crsResult.getCount() + fark];

        if(fark==2){
            // Update notice row: content type 1, type 111, with a detail line that shows the newer
            // version number.
            recs[0] = new Dataobject();
            recs[0].setRecordId(0);
            recs[0].setTitle(getString(R.string.msgNewVersion));
            recs[0].setData("http://files.example/getfile.asp?a=" + getString(R.string.hyperAd) + "&t=12");
            recs[0].setAddress(getPref("advApp"));
            recs[0].setType(111);
            recs[0].setLogo("http://api.example/icons/updateApp.png");
            recs[0].setContentType(1);
            recs[0].setContentDetail(getString(R.string.tagClickDownload) + " " + getString(R.string.tagLastVersion) + " " + sonSurum);

            recs[1] = new Dataobject();
            recs[1].setRecordId(0);
            recs[1].setTitle(getPref("advTitle"));
            recs[1].setData(getPref("advLink"));
            recs[1].setAddress(getPref("advApp"));
            recs[1].setType(1);
            recs[1].setLogo(getPref("advLogo"));
            recs[1].setContentType(0);
            recs[1].setContentDetail(getPref("advDetail"));
        }
        else {
            // Advert row built from the advert preferences; content type 0 makes popupMenuClicked
            // open its link directly.
            recs[0] = new Dataobject();
        recs[0].setRecordId(0);
        recs[0].setTitle(getPref("advTitle"));
        recs[0].setData(getPref("advLink"));
            recs[0].setAddress(getPref("advApp"));
        recs[0].setType(1);
        recs[0].setLogo(getPref("advLogo"));
            recs[0].setContentType(0);
        recs[0].setContentDetail(getPref("advDetail"));

        }
        // The cursor starts before the first row and a negative move cannot go further back, so
        // moveToNext below begins at the first result.
        crsResult.move(-1);
        int i = fark;
		while (crsResult.moveToNext()) {
			recs[i] = new Dataobject();
			// DATAID is read as a string and parsed, so a non-numeric id would throw
			// NumberFormatException.
			recs[i].setRecordId(Integer.parseInt(crsResult.getString(0)));
			recs[i].setTitle(crsResult.getString(1));
			// Data holds the decoded DATA column for display and actions, while address keeps the
			// raw value.
			String extracted = getDecoded(crsResult.getString(2));
                recs[i].setData(extracted);
                recs[i].setAddress(crsResult.getString(2));
			// Every row's type is set to the stored Bookmark record id, not to a column of that
			// row.
			recs[i].setType(Integer.parseInt(getPref("Bookmark")));
			recs[i].setLogo(crsResult.getString(5));
			recs[i].setContentType(crsResult.getInt(3));

            int ConType = crsResult.getInt(3);
            // For content type 99 the data is replaced by the row's DATAID string, but the detail
            // line below still uses the decoded value.
            if (ConType == 99) {recs[i].setData(crsResult.getString(0));}
			recs[i].setContentDetail(getActionMessage(ConType,extracted));
			i++;
		}
		crsResult.close();
        // In favorites mode, when no database row was added after the fixed rows, a no-favorites
        // message is shown.
        if ((type==3) && (i==fark)){ Toast.makeText(getBaseContext(), getString(R.string.msgNoFavorites), Toast.LENGTH_SHORT).show(); }
	}

/**
 * Closes and reopens the helper, then counts visible top-level rows (ULKE 1, DIZIN 0); onStart
 * resets the data when this returns 0.
 */
public int recordCount()
{

	vt.close();
	vt = new Database(getApplicationContext(), Config.DATABASE, null, Database.DATABASE_VERSION);
	dbObject = vt.getWritableDatabase();
	dbObject = vt.getReadableDatabase();
	String sql = "SELECT DATAID,TITLE,DATA,TUR,CONTENT,LOGO FROM " + Config.TABLE + " WHERE ULKE = 1 and DIZIN = 0  ";
	crsResult = dbObject.rawQuery(sql, null);
	int count = crsResult.getCount();
	crsResult.close();
	return   count;
}
	// METODLAR
	// Ana sayfa için geri tuşuna kontrol
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first back press is handled here and consumed; repeated events while the key is
		// held go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Back button clicked event code here
			cikis();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Asks the launcher through a broadcast to add an icon that opens this activity with title,
	 * content and type extras; onCreate reads them back, so type is put as a string to match its
	 * getStringExtra.
	 */
	private void addShortcut(String connectText, String connectUrl,
			int connectType) {
		// Shortcut deklerasyonu
		Intent shortcutIntent = new Intent(getApplicationContext(), Active.class);

		shortcutIntent.putExtra("title", connectText);
		shortcutIntent.putExtra("content", connectUrl);
		shortcutIntent.putExtra("type", String.valueOf(connectType));

		shortcutIntent.setAction(Intent.ACTION_MAIN);

		/* Shortcut atamaları */
		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, connectText);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(
						getApplicationContext(),
						R.drawable.ic_launcher));

		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		getApplicationContext().sendBroadcast(addIntent);

	}
		
	/**
	 * Appends ",id" to the comma list, which starts from "0", e.g. "0,5" plus 7 gives "0,5,7";
	 * duplicates are not checked, so adding 5 again gives "0,5,5,7".
	 */
	public void addFavorite(int newFavorite)
	{
		String favorites = prefavs.getString("Favorites", "0");
		String totalFavorites = favorites + "," + String.valueOf(newFavorite);
		SharedPreferences.Editor editor = prefavs.edit();
		editor.putString("Favorites",totalFavorites);
		editor.commit();
		}

	public void removeFavorite(int favorite)
	{
		String favorites = prefavs.getString("Favorites", "0");
		// Removes every ",id" followed by a comma or the end, so removing 1 from "0,12,1" gives
		// "0,12" without touching 12; the leading "0" has no comma before it and is never removed.
		String totalFavorites = favorites.replaceAll("," + String.valueOf(favorite) + "(?=,|$)", "");
		SharedPreferences.Editor editor = prefavs.edit();
		editor.putString("Favorites",totalFavorites);
		editor.commit();
		updateRecordList(3,"");
	}

	public void showFavorites()
	{
		updateRecordList(3,"");

	}

	/**
	 * Returns the comma-separated favorite ids, "0" when none were ever stored; listRecords puts
	 * it directly into its IN clause.
	 */
	public String getFavorite()
	{
		String favorites = prefavs.getString("Favorites", "0");
		return favorites;
	}
	
	public String getSurumNo() {
		return SurumNo;
	}

	public void setSurumNo(String surumNo) {
		SurumNo = surumNo;
	}

    /**
     * Called from the ad listener once loading is done; the isLoaded check keeps show from running
     * on an ad that is not ready.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Adds a contact in one batch: the first insert creates the raw contact, and each later insert
     * refers back to it by its index in ops (0), so name, phone and e-mail rows attach to that new
     * contact.
     */
    public void addContacts(String ad,String tel)
    {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        int rawContactInsertIndex = ops.size();

        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, AccountManager.KEY_ACCOUNT_TYPE)
                .withValue(RawContacts.ACCOUNT_NAME, AccountManager.KEY_ACCOUNT_NAME)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI).withValueBackReference(
                ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, ad).build());

        ops.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, tel)
                .withValue(Phone.TYPE, "4343").build());

        ops.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(Email.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE,
                        Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, "")
                .withValue(Email.TYPE, "").build());

        // The success toast appears only if applyBatch returns; Remote and OperationApplication
        // exceptions are only printed, with no message to the user.
        try {
            getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
            showToast(ad + " " + getString(R.string.msgContactAdded));

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    // GCM
    public void getRegId(){
        if(getInternetStatus()) {
            new AsyncTask<Void,Void,String>(){
                @Override
                protected String doInBackground(Void... params) {
                    String msg = "";
                    try{
                        if (gcm == null) {
                            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                        }
                        regid = gcm.register(PROJECT_NUMBER);
                        Log.i("GCM",msg);
                    }catch (IOException ex) {
                        msg = "Error :" + ex.getMessage();
                    }
                    return msg;
                }
                @Override
                protected void onPostExecute(String msg){
                    recordUser(getPref("UserMail"),regid);
                    // Raises the counter by one, e.g. "0" becomes "1", after which onStart treats
                    // the user as registered.
                    setPref("registeredUser", String.valueOf(Integer.valueOf(getPref("registeredUser"))+1));
                    checkUpdate();
                }
            }.execute(null,null,null);
        }

    }

    // Uzak sunucuya kullanıcı ve push kaydı
    public void recordUser(final String mail, final String pushId) {
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... params) {
                String gelenMetin = "";
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    try {
                        // Mail, push id and model are URL-encoded as UTF-8; the app code from
                        // resources is appended as it is.
                        String url = "http://api.example/api/users.asp?k="+ URLEncoder.encode(mail, "UTF-8") + "&p="+ URLEncoder.encode(pushId, "UTF-8") + "&a=" +getString(R.string.hyperAd) + "&d=" + URLEncoder.encode(Build.MODEL.trim(), "UTF-8");
                        HttpGet request = new HttpGet(url);
                        Log.i("URL: ",request.getURI().getPath());
                        HttpResponse response = httpclient.execute(request);
                        InputStream instream = response.getEntity().getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(instream));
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
                        Log.e("Gelen Metin : ", gelenMetin);
                    }
                } catch (Exception hata) {
                    Log.e("Thread hatas\u0131", String.valueOf(hata.getMessage()));
                }
                return gelenMetin;

            }

            @Override
            protected void onPostExecute(String msg){
            }
        }.execute(null,null,null);

    }

    /**
     * Three cases: no stored language and null lang uses the device default and stores its first
     * two characters (e.g. "en_US" gives "en"); a given lang is applied and stored; otherwise the
     * stored value is applied. The result updates the resources of ctx.
     */
    public static void updateLanguage(Context ctx, String lang) {
        Configuration cfg = new Configuration();
        SharedPreferences force_pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String language = force_pref.getString(FORCE_LOCAL, "");
        if (TextUtils.isEmpty(language) && lang == null) {
            cfg.locale = Locale.getDefault();
            SharedPreferences.Editor edit = force_pref.edit();
            edit.putString(FORCE_LOCAL, Locale.getDefault().toString().substring(0, 2));
            edit.commit();
        } else if (lang != null) {
            cfg.locale = new Locale(lang);
            SharedPreferences.Editor edit = force_pref.edit();
            edit.putString(FORCE_LOCAL, lang);
            edit.commit();
        } else if (!TextUtils.isEmpty(language)) {
            cfg.locale = new Locale(language);
        }
        ctx.getResources().updateConfiguration(cfg, null);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The stored language is read before the super call and applied after it, so a system
		// change such as rotation doesn't bring back the device locale.
		String language = PreferenceManager.getDefaultSharedPreferences(getBaseContext().getApplicationContext()).getString(Active.FORCE_LOCAL, "");
		super.onConfigurationChanged(newConfig);
		updateLanguage(this, language);

	}

    /**
     * Fetches advert data in the background and saves each entry of array "c" in the adv
     * preferences; with several entries every one overwrites the last, so the final entry wins.
     */
    private class getNewAdvert extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Request to advert service and get JSON

            Parser jParser = new Parser();

            String updateUrl = "http://api.example/api/Jadvert.asp?c=" + getString(R.string.hyperAd);
            return jParser.getJSONFromUrl(updateUrl);

        }

        // After completing http call will call this method
        protected void onPostExecute(JSONObject json) {
            try {
                // A response without "c" throws JSONException, which is caught, and the list is
                // still refreshed with whatever advert is already stored.
                dataadvert = json.getJSONArray("c");
                if (dataadvert != null) {
                    // looping through adverts
                    if (dataadvert.length() > 0) {
                        for (int i = 0; i < dataadvert.length(); i++) {
                            JSONObject c = dataadvert.getJSONObject(i);
                            setPref("advTitle", c.getString("t"));
                            setPref("advDetail", c.getString("m"));
                            setPref("advLogo", c.getString("l"));
                            setPref("advLink", c.getString("d"));
                            setPref("advCamp", c.getString("i"));
                            setPref("advApp", c.getString("a"));
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even after a parse error, so the list is always rebuilt once this task ends.
            handler.sendEmptyMessage(GUNCELLENDI);
        }
    }

    /**
     * Full sync task: shows a cancelable progress dialog, downloads the changes since revisionNo,
     * applies them to the table, saves app settings and advert fields, then asks the handler to
     * rebuild the list.
     */
    private class getAppData extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Active.this);
            pDialog.setMessage(getString(R.string.tagLoading));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show(); // bilgi etiketi göster
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Request to databank and get JSON

            Parser jParser = new Parser();

            // revisionNo tells the server which changes the device already has; "0" asks for the
            // full data set.
            String updateUrl = "http://api.example/api/Jdatabank.asp?c=" + getString(R.string.hyperAd)
                    + "&g=" + getPref("revisionNo");
            return jParser.getJSONFromUrl(updateUrl);

        }

        // After completing http call will call this method
        protected void onPostExecute(JSONObject json) {
            try {
                // Each entry's "e" chooses the change: 0 inserts, 1 updates the row with the same
                // DATAID, 2 hides it. A JSONException stops the loop, but the entries already
                // applied and their revision stay saved.
                databank = json.getJSONArray("r");
                // looping through Databanks
                for (int i = 0; i < databank.length(); i++) {
                    JSONObject c = databank.getJSONObject(i);
                    dbObject = vt.getWritableDatabase();
                    ContentValues cvData = new ContentValues();
                    Log.i("revisionNo", getPref("revisionNo"));
                    Log.i("updateID", c.getString("g"));
                    // Insert
                    if (c.getInt("e") == 0) {
                        cvData.put("DATAID", c.getString("i"));
                        cvData.put("TITLE", c.getString("a"));
                        cvData.put("DATA", c.getString("d"));
                        // TUR and CONTENT both take the value of "c"; listRecords reads TUR as the
                        // content type.
                        cvData.put("TUR", c.getInt("c"));
                        cvData.put("DIZIN", c.getInt("k"));
                        cvData.put("HIT", c.getInt("h"));
                        cvData.put("SIRA", c.getInt("s"));
                        cvData.put("ULKE", 1);
                        cvData.put("CONTENT", c.getInt("c"));
                        cvData.put("LOGO", c.getString("l"));
                        try {
                            // Insert errors are only logged and the loop carries on with the next
                            // entry.
                            dbObject.insert(Config.TABLE, null, cvData);
                        } catch (Exception hata) {
                            Log.e("Hata : ", hata.getMessage());
                        }
                    }
                    // Update
                    if (c.getInt("e") == 1) {
                        cvData.put("DATAID", c.getString("i"));
                        cvData.put("TITLE", c.getString("a"));
                        cvData.put("DATA", c.getString("d"));
                        cvData.put("DIZIN", c.getInt("k"));
                        cvData.put("TUR", c.getInt("c"));
                        cvData.put("HIT", c.getInt("h"));
                        cvData.put("SIRA", c.getInt("s"));
                        cvData.put("ULKE", 1);
                        cvData.put("CONTENT", c.getInt("c"));
                        cvData.put("LOGO", c.getString("l"));
                        try {
                            // update returns the number of changed rows, logged to show whether a
                            // row with that DATAID existed.
                            int etki = dbObject.update(Config.TABLE,
                                    cvData, " DATAID = " + c.getInt("i"), null);
                            if (etki == 1) {
                                Log.e("Update Etki : ", "Var");
                            } else {
                                Log.e("Update Etki : ", "Yok");
                            }
                        } catch (Exception hata) {
                            Log.e("Hata : ", hata.getMessage());
                        }

                    }
                    // Delete (hide the record)
                    if (c.getInt("e") == 2) {
                        // Only ULKE is set to 0, so the row stays in the table but listRecords and
                        // recordCount skip it; a later update entry sets ULKE back to 1.
                        cvData.put("ULKE", 0);
                        try {
                            int etki = dbObject.update(Config.TABLE,
                                    cvData, " DATAID = " + c.getInt("i"), null);
                            if (etki == 1) {
                                Log.e("Delete Etki : ", "Var");
                            } else {
                                Log.e("Delete Etki : ", "Yok");
                            }
                        } catch (Exception hata) {
                            Log.e("Hata : ", hata.getMessage());
                        }

                    }
                    // The revision is saved after each entry, so an interrupted sync resumes from
                    // the last entry applied.
                    setPref("revisionNo", c.getString("g"));
                }

                // These settings are read elsewhere: ad flags and ids in onCreate, analytics and
                // dinamik in onStart, versiyon in listRecords and notify in the handler.
                datainfo = json.getJSONArray("app");
                for (int i = 0; i < datainfo.length(); i++) {
                    JSONObject c = datainfo.getJSONObject(i);
                    setPref("hyperAd", c.getString("hyperAd"));
                    setPref("appName", c.getString("appName"));
                    setPref("appDesc", c.getString("appDesc"));
                    setPref("appPack", c.getString("appPack"));
                    setPref("adMob", c.getString("adMob"));
                    setPref("showadmob", c.getString("showadmob"));
                    setPref("interstitial", c.getString("interstitial"));
                    setPref("showinters", c.getString("showinters"));
                    setPref("mobilecore", c.getString("mobilecore"));
                    setPref("showmobilecore", c.getString("showmobilecore"));
                    setPref("analytics", c.getString("analytics"));
                    setPref("dinamik", c.getString("dinamik"));
                    setPref("gcmkey", c.getString("gcmkey"));
                    setPref("playstore", c.getString("playstore"));
                    setPref("appmail", c.getString("appmail"));
                    setPref("versiyon", c.getString("versiyon"));
                    setPref("lastNetNotify", c.getString("notify"));

                }

                // Same advert fields as getNewAdvert, so a full sync also refreshes the advert
                // row.
                dataadvert = json.getJSONArray("c");

                // looping through adverts
                for (int i = 0; i < dataadvert.length(); i++) {
                    JSONObject c = dataadvert.getJSONObject(i);

                    setPref("advTitle", c.getString("t"));
                    setPref("advDetail", c.getString("m"));
                    setPref("advLogo", c.getString("l"));
                    setPref("advLink", c.getString("d"));
                    setPref("advCamp", c.getString("i"));
                    setPref("advApp", c.getString("a"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is dismissed and GUNCELLENDI sent even after a parse error, so the screen
            // never stays stuck on the progress dialog.
            pDialog.dismiss();
            handler.sendEmptyMessage(GUNCELLENDI);
        }
    }
	/**
	 * Created with the activity on the main thread, so worker threads and tasks reach the UI only
	 * through these messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what)
			{
	        case GUNCELLENDI:
				// After a sync the list is rebuilt in default order (mode 5), and the notification
				// prompt shows when the server count is higher, e.g. 7 against 5 on the device.
				updateRecordList(5, "");
	        	Log.i("Durum", "Guncelleme Kontrolu Tamalandi");
                if(Integer.valueOf(getPref("lastNetNotify")) >  Integer.valueOf(getPref("lastDeviceNotify"))) checkUnreadNotify();
	        	break; 
	        	
	        case HATA_BILDIRILDI:
	    		Toast.makeText(getBaseContext(), getString(R.string.msgErrorReported), Toast.LENGTH_SHORT).show();
	        	break;  
	        	
	        case OY_KULLANILDI:
		    		Toast.makeText(getBaseContext(), getString(R.string.msgVoteRecorded) +  " " + gelenTVAdi +", " + getString(R.string.tagThanks), Toast.LENGTH_SHORT).show();
		        	break; 
                case HATA_SORUNLU:
                    Toast.makeText(getBaseContext(), getString(R.string.tagErrorOccured), Toast.LENGTH_SHORT).show();
                    break;
			}
		}
		};

	
}
