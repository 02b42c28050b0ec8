// Stand-in for Google Play services' ad sizes (no registry here serves that SDK).
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
