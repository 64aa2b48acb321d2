package com.tencent.android.tpush;

/**
 * Stand-in of the push SDK (not served): the device token and account of a registration.
 */
public class XGPushRegisterResult {
    private final String token;
    private final String account;

    public XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }
}
