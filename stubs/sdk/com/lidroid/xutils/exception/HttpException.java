// Replacement for xUtils' request failure: an HTTP status other than 200, or a connection error.
package com.lidroid.xutils.exception;

/**
 * Holds no status code, unlike xUtils' getExceptionCode.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
