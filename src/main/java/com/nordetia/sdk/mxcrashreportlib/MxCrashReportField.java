package com.nordetia.sdk.mxcrashreportlib;

public enum MxCrashReportField {
	REPORT_ID,
	
	ANDROID_VERSION,
	
	PACKAGE_NAME,
	
	PHONE_MODEL,
	
	STACK_TRACE,
	
	CUSTOM_DATA {
		@Override
		public boolean containsKeyValuePairs() {
			return true;
		}
	},
	USER_IP;
	
	public boolean containsKeyValuePairs() {
		return false;
	}

}
