/*
 * Stand-in for UMeng social's SHARE_MEDIA: the platforms (only QQ is used).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ
}
