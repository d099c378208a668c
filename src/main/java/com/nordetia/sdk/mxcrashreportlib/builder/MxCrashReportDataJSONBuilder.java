package com.nordetia.sdk.mxcrashreportlib.builder;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportJSONException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns collected report data into one JSON object keyed by the field names. Fields holding
 * "key = value" lines (see MxCrashReportField.containsKeyValuePairs) become nested objects.
 */
public final class MxCrashReportDataJSONBuilder {

    private MxCrashReportDataJSONBuilder() {
    }

    /**
     * Example: a key-value field holding "a = 1\nb = x=y" becomes {"a":"1","b":"x=y"}. Other
     * fields are stored as plain strings.
     */
    public static JSONObject buildJSONReport(MxCrashReportData data) throws MxCrashReportJSONException {
        final JSONObject json = new JSONObject();
        try {
            for (Map.Entry<MxCrashReportField, String> entry : data.entrySet()) {
                final MxCrashReportField field = entry.getKey();
                if (field.containsKeyValuePairs()) {
                    json.put(field.toString(), buildKeyValueObject(entry.getValue()));
                } else {
                    json.put(field.toString(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // Any failed put aborts the whole report rather than returning a partial object.
            throw new MxCrashReportJSONException("Could not create JSON object for " + data.getClass(), e);
        }
        return json;
    }

    private static JSONObject buildKeyValueObject(String lines) throws JSONException {
        final JSONObject object = new JSONObject();
        // Null gives an empty object rather than a JSON null.
        if (lines == null) {
            return object;
        }
        for (String line : lines.split("\n")) {
            final int separator = line.indexOf('=');
            // separator > 0 drops lines without '=' and lines starting with '=', which would give
            // an empty key. Only the first '=' splits, and a repeated key keeps its last value.
            if (separator > 0) {
                object.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
            }
        }
        return object;
    }
}
