/*
 * Stand-in for the OpenTok Android SDK's OpentokError (com.opentok.android): what a listener's
 * onError gets. The stand-in's errors come from the session itself, with no exception behind them.
 */
package com.opentok.android;

public class OpentokError {
    public enum ErrorCode {
        InvalidSessionId,
        AuthorizationFailure,
        SessionNotConnected,
        StreamNotFound
    }

    private final ErrorCode errorCode;
    private final String message;

    OpentokError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /** The exception behind the error; null, as no stand-in error has one. */
    public Exception getException() {
        return null;
    }
}
