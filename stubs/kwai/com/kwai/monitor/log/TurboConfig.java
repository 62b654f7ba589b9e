/*
 * Stand-in for the Kwai ad-attribution SDK's com.kwai.monitor.log.TurboConfig, written for this app
 * from MainActivity. Not the library's own code. A plain stand-in: the builder keeps nothing.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    private TurboConfig() {
    }

    public static class TurboConfigBuilder {

        private TurboConfigBuilder() {
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig();
        }
    }
}
