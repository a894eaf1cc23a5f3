// Stand-in for Fast Android Networking's error (see AndroidNetworking.java): the HTTP status (0 when
// no reply came), the reply body and a short reason.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail) {
        super(errorDetail);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
