package com.ixvotec.sig;

/**
 * 
 * SDK内部调用异常。
 */
public class OpensnsException extends Exception {
    private static final long serialVersionUID = 8243127099991355146L;
    private int code;

    /**
     * 
     * @param code 错误码
     * @param exception
     */
    public OpensnsException(int code, Exception exception) {
        // Keeps the cause so its stack trace stays available.
        super(exception);
        // The code is stored apart from the message; read it back with getErrorCode.
        this.code = code;
    }

    /**
     * 
     * @param code 错误码
     * @param errMsg
     */
    public OpensnsException(int code, String errMsg) {
        super(errMsg);
        this.code = code;
    }

    /**
     * 
     * @return 错误码
     */
    public int getErrorCode() {
        return code;
    }
}
