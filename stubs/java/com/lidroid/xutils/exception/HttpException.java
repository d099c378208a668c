// Stand-in for xUtils 2.x HttpException: the error HttpUtils hands to RequestCallBack.onFailure
// (an I/O failure or an answer outside 2xx); callers read only getMessage().
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * Has no exception code, unlike xUtils' getExceptionCode().
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
