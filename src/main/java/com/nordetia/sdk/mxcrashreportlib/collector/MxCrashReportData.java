/*
 * Holds one crash report as an EnumMap from MxCrashReportField to string values. Entries iterate
 * in the enum's declaration order, and a null key is rejected. toJSON delegates to
 * MxCrashReportDataJSONBuilder.
 */
package com.nordetia.sdk.mxcrashreportlib.collector;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportDataJSONBuilder;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportJSONException;

import java.util.EnumMap;

import org.json.JSONObject;

public final class MxCrashReportData extends EnumMap<MxCrashReportField, String> {
    private static final long serialVersionUID = 3679768527450129182L;

    public MxCrashReportData() {
        super(MxCrashReportField.class);
    }

    /**
     * Typed alias of get; returns null when the field has no entry.
     */
    public String getProperty(MxCrashReportField key) {
        return super.get(key);
    }

    public JSONObject toJSON() throws MxCrashReportJSONException {
        return MxCrashReportDataJSONBuilder.buildJSONReport(this);
    }
}
