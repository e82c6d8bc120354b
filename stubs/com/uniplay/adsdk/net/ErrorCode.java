// Stand-in for the feed ad SDK (com.uniplay.adsdk): its error codes and texts.
package com.uniplay.adsdk.net;

public enum ErrorCode {
    APPID_ERRO("1001", "appid is empty or invalid."),
    NOT_SEND_REQUEST_ONEHOUS_LIMIT("1002", "too many requests without an ad, try again later."),
    FOUND_AD_ERR("1003", "no usable ad found."),
    TRY_EXCEPTION("1004", "exception while requesting an ad.");

    private final String code;
    private final String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
