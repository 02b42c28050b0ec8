// Stand-in for Google Play services' ad request (no registry here serves that SDK).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
