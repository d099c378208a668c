/*
 * Pairs a title and a tag with a Class reference, all set once by the constructor.
 */
package com.quaveria.higo.bean;

public final class ViewPageInfo {
	public final String title;
	public final String tag;
	public final Class<?> clss;

	public ViewPageInfo(String _title, String _tag, Class<?> _class) {
		title = _title;
		tag = _tag;
		clss = _class;
	}
}
