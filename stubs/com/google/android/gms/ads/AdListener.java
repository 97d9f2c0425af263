// Stand-in for the ad service's listener, not the real library: ads are not served here. It holds
// only the callbacks that ActivityWrapper overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() { }

    public void onAdFailedToLoad(int errorCode) { }

    public void onAdLeftApplication() { }

    public void onAdOpened() { }

    public void onAdLoaded() { }
}
