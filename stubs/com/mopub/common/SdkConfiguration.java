// Stand-in for the MoPub ad service's configuration, built for the ad unit the service starts with.
package com.mopub.common;

public class SdkConfiguration {

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
