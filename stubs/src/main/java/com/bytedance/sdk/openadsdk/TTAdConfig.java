// Stand-in for the Pangle SDK (no network): the settings handed to init.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder() {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This and setGDPR drop their arguments here, unlike Pangle's builder, which keeps them.
         */
        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder setGDPR(int gdpr) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
