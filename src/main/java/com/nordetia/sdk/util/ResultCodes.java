/*
 * Integer order states that PayQueryTask compares against the code field of query responses.
 */
package com.nordetia.sdk.util;

public class ResultCodes {

    public interface Code {
        Integer SUCCESS = 0;

        Integer FAILED = 8;

        Integer PROCESSING = 7;
        Integer CONFIRMED = 1;

    }
}
