/*
 * Checked exception that carries only a message.
 */
package com.nordetia.sdk.exception;

public class SdkException extends Exception {
	
	public SdkException(String msg) {
		super(msg);
	}

}
