/*
 * Adapter that lets a caller override only the Callback methods it needs: both completion hooks do
 * nothing, and onError logs the message under the tag callback.
 */
package com.nordetia.sdk.net;

import android.util.Log;

public abstract class SimpleCallback<E extends ApiResponse>
		implements
			RequestTask.Callback<E> {

	private static final long serialVersionUID = 3682725956091187240L;
	
	private String TAG = "callback";

	@Override
	public void onCompleted(E response) {

	}

	@Override
	public void onCompletedUIBiz(E response) {

	}

	@Override
	public void onError(String message) {
		Log.e(TAG, message);
	}
}
