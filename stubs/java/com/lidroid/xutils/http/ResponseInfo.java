// Stand-in for xUtils 2.x ResponseInfo: carries the answer body (a String) to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /**
     * Only the body; xUtils' ResponseInfo also gives status code and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
