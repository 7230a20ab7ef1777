// Stand-in for the Gemius AdOcean configuration (no registry here serves the SDK; ad services are
// not rebuilt); it does nothing.
package com.gemius.sdk.adocean;

public class AdOceanConfig {
    public static void setEmitterHost(String host) {
    }
}
