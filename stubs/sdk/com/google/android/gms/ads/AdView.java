// Stand-in for Google Play services' banner view (no registry here serves that SDK): a plain
// placeholder strip that shows where the banner sits; it fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#37474f"));
        setTextColor(Color.WHITE);
        setPadding(16, 16, 16, 16);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        setText("Ad " + adUnitId);
        Log.i("AdView", "banner " + adSize + " loaded for " + adUnitId);
    }
}
