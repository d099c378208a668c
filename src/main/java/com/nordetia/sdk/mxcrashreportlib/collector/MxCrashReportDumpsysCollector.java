/*
 * Captures this process's memory report by running dumpsys meminfo with its own pid. The command's
 * standard output is returned as text, with each line ending in a newline.
 */
package com.nordetia.sdk.mxcrashreportlib.collector;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.utils.FunctionalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class MxCrashReportDumpsysCollector {


    public static String collectMemoryInfo() {
        final StringBuilder memoryInfo = new StringBuilder();
        BufferedReader reader = null;
        try {
            final List<String> cmdLine = new ArrayList<String>();
            cmdLine.add("dumpsys");
            cmdLine.add("meminfo");
            cmdLine.add(Integer.toString(android.os.Process.myPid()));

            final Process process = Runtime.getRuntime().exec(cmdLine.toArray(new String[cmdLine.size()]));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), MxCrashReportConstants.DEFAULT_BUFFER_SIZE_IN_BYTES);
            String line;
            // readLine strips line terminators, so a newline is added back. The loop ends when the
            // command closes its output.
            while ((line = reader.readLine()) != null) {
                memoryInfo.append(line).append("\n");
            }
        } catch (IOException e) {
            // After an IOException the lines read so far are still returned, so the result may be
            // partial or empty.
            MxCrashReport.log.e(MxCrashReport.LOG_TAG, "MxCrashReportDummysysCollector.meminfo failed retrieving data");
        }

        // Closing after the try also covers the failure path, where reader may still be null.
        FunctionalUtils.safeCloseReader(reader);

        return memoryInfo.toString();
    }
}
