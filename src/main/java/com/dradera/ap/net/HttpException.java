package com.dradera.ap.net;

/**
 * A failed request of the older API: the error code (a server code or one of HttpResponse's) and
 * its message.
 */
public class HttpException extends Exception {

    private final int errorCode;

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * A failure on this side (building the request), with HttpResponse.ERR_CODE_JSON_FORMAT.
     */
    public HttpException(String message) {
        this(HttpResponse.ERR_CODE_JSON_FORMAT, message);
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
        this.errorCode = HttpResponse.ERR_CODE_JSON_FORMAT;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
