/*
 * Empty root of the response hierarchy, extended by BaseResponse.
 */
package com.nordetia.sdk.net;

public class ResponseBase {
}
