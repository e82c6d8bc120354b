/*
 * Integer error codes: 1900 marks network failures, while 1801 to 1804 cover empty or invalid
 * parameters, invalid responses and signature failures.
 */
package com.ixvotec.sig;

/**
 * 错误码。
 */
public class SigErrorCodes {
    // 网络异常 1900
    public static final int NETWORK_ERROR = 1900;

    // 参数与签名错误
    public static final int PARAMETER_EMPTY = 1801;
    public static final int PARAMETER_INVALID = 1802;
    public static final int RESPONSE_DATA_INVALID = 1803;
    public static final int MAKE_SIGNATURE_ERROR = 1804;

    private static final long SIGNATURE_SERIAL_UID = -1679458253208555786L;
}
