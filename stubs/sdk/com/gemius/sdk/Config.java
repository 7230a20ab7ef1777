// Stand-in for the Gemius SDK configuration (no registry here serves the SDK); it does nothing.
package com.gemius.sdk;

public class Config {
    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void setAppInfo(String name, String version) {
    }
}
