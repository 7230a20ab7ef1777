// Stand-in for the Gemius AdOcean ad state listener (no registry here serves the SDK).
package com.gemius.sdk.adocean;

public interface AdStateListener {
    void onAdClosed();

    void onFail(Throwable error);

    void onAdReady(boolean contentExists);

    void onContentReady();
}
