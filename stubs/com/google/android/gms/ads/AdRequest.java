// Stand-in for the Google Mobile Ads AdRequest: the ads service is neither served here nor rebuilt.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
