/*
 * Stand-in for the QQ Connect SDK's IUiListener: the answer of a QQ call (login, user info).
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
