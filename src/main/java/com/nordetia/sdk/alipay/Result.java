package com.nordetia.sdk.alipay;

/**
 * 支付宝支付结果解析，结果串形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

	private final String rawResult;

	private String resultStatus;

	private String memo;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		// A null raw string leaves resultStatus and memo null.
		if (rawResult == null) {
			return;
		}
		// 以 "};" 加下一个 "键={" 分段，值中可含 ; 和 }
		String[] parts = rawResult.trim().split("\\};(?=\\w+=\\{)");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			int start = part.indexOf("={");
			if (start < 0) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2);
			// The split already removed the closing brace of every part but the last, so only the
			// last part still ends with "}".
			if (i == parts.length - 1 && value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
