// Stand-in for Easemob's EaseMobException (com.easemob is not served): a chat-service error with
// its error code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
