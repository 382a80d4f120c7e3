// Stand-in for the Google Mobile Ads AdListener: the ads service is neither served here nor rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
