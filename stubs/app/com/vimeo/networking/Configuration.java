/*
 * Stand-in for vimeo-networking (com.vimeo.networking), which the registry does not serve. It does
 * not reach api.vimeo.com: VimeoClient asks the app's back-end stand-in (base URL
 * AppNavigator.selectedCourseName) for the same paths the app asks Vimeo for (e.g. videos/<id>),
 * and maps the JSON answer onto these model classes. Only the members the app calls.
 */
package com.vimeo.networking;

import java.io.File;

/** The client's settings: access token, cache folder, certificate pinning and API base URL. */
public class Configuration {
    final String accessToken;
    final File cacheDirectory;
    final boolean certPinningEnabled;
    final String baseUrl;

    private Configuration(Builder builder) {
        accessToken = builder.accessToken;
        cacheDirectory = builder.cacheDirectory;
        certPinningEnabled = builder.certPinningEnabled;
        baseUrl = builder.baseUrl;
    }

    public static class Builder {
        private final String accessToken;
        private File cacheDirectory;
        private boolean certPinningEnabled = true;
        private String baseUrl;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder setCacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder enableCertPinning(boolean enabled) {
            this.certPinningEnabled = enabled;
            return this;
        }

        /** Kept with the settings; requests go to the back-end stand-in instead (see VimeoClient). */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
