/*
 * Single-method callback that reports a view change as an int.
 */
package com.quaveria.higo.activity;

public interface OnViewChangeListener {
	void OnViewChange(int view);
}
