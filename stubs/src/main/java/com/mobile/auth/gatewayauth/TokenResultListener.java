// Stand-in for the one-click phone sign-in SDK (com.mobile.auth.gatewayauth), which can't be had here.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
