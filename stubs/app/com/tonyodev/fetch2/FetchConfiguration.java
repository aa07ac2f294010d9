/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2 / fetch2core), which the registry does not serve:
 * only the members the app calls, doing the real work (see FetchImpl).
 */
package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Settings of a Fetch instance. Instances share their downloads and listeners when they share
 * the namespace; the first configuration of a namespace sets its concurrent limit.
 */
public final class FetchConfiguration {
    final Context appContext;
    final String namespace;
    final int downloadConcurrentLimit;
    final boolean retryOnNetworkGain;
    final boolean loggingEnabled;

    private FetchConfiguration(Builder builder) {
        appContext = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        namespace = builder.namespace;
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        retryOnNetworkGain = builder.retryOnNetworkGain;
        loggingEnabled = builder.loggingEnabled;
    }

    public static final class Builder {
        private final Context context;
        private final String namespace = "LibGlobalFetchLib";
        private int downloadConcurrentLimit = 1;
        private boolean retryOnNetworkGain;
        private boolean loggingEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * How many downloads run at the same time.
         */
        public Builder setDownloadConcurrentLimit(int limit) {
            downloadConcurrentLimit = Math.max(1, limit);
            return this;
        }

        /**
         * Network changes are not watched here; the flag is kept.
         */
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            retryOnNetworkGain = enabled;
            return this;
        }

        /**
         * Logs each download event under the tag "Fetch2".
         */
        public Builder enableLogging(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
