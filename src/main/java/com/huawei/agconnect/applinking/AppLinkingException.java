package com.huawei.agconnect.applinking;

/**
 * A link that could not be resolved or made, with the library's or the server's code.
 */
public class AppLinkingException extends Exception {
    private final int errorCode;

    /**
     * errorCode is either a library code, such as 103 or 105, or the server's return code.
     */
    public AppLinkingException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
