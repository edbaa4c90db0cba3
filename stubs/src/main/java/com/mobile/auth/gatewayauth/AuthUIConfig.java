// Stand-in for the one-click phone sign-in SDK (com.mobile.auth.gatewayauth), which can't be had here.
package com.mobile.auth.gatewayauth;

/**
 * The look of the sign-in page. This stand-in never shows that page (the environment check fails),
 * so the builder takes the settings and keeps none of them.
 */
public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setPageBackgroundPath(String path) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setSwitchAccTextSize(int size) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setSwitchAccText(String text) { return this; }
        public Builder setSwitchOffsetY(int offset) { return this; }
        public Builder setSwitchAccTextColor(int color) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnBackgroundPath(String path) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int margin) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setStatusBarUIFlag(int flag) { return this; }

        /**
         * Returns a config that carries none of the settings above, unlike the SDK, whose built
         * config holds them for the sign-in page.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
