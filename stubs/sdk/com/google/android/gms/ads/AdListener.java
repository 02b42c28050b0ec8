// Stand-in for Google Play services' ad listener (no registry here serves that SDK).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
