// Stand-in for the Google Mobile Ads library, which no registry here serves: no network, no real ads.
package com.google.android.gms.ads;

/**
 * Unlike the real AdListener, only onAdClosed is offered.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
