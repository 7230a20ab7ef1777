// Stand-in for the Gemius SDK entry point (no registry here serves the SDK); it does nothing.
package com.gemius.sdk;

import android.content.Context;

public class GemiusSdk {
    public static void init(Context context) {
    }
}
