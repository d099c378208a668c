package com.nordetia.sdk.mxcrashreportlib.collector;

import android.content.Context;
import android.os.Build;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportBuilder;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Collects one report: every configured field is filled from the app, the device and the
 * builder's exception and custom data.
 */
public final class MxCrashReportDataFactory {

    private final Context context;

    private final MxCrashReportConfiguration crashReportConfiguration;

    // When the interceptor was set up.
    private final Calendar appStartDate;

    public MxCrashReportDataFactory(Context context, MxCrashReportConfiguration crashReportConfiguration, Calendar appStartDate) {
        this.context = context;
        this.crashReportConfiguration = crashReportConfiguration;
        this.appStartDate = appStartDate;
    }

    /**
     * Only the fields listed in the configuration are filled, in their listed order. A listed
     * field without a case below is left out of the report.
     */
    public MxCrashReportData makeCrashReportData(MxCrashReportBuilder builder) {
        final MxCrashReportData crashReportData = new MxCrashReportData();
        final List<MxCrashReportField> fields = crashReportConfiguration.customCrashReportFields();
        for (MxCrashReportField field : fields) {
            switch (field) {
                case REPORT_ID:
                    // A new random id for each report, so two reports of the same crash still
                    // differ.
                    crashReportData.put(field, UUID.randomUUID().toString());
                    break;
                case ANDROID_VERSION:
                    crashReportData.put(field, Build.VERSION.RELEASE);
                    break;
                case PACKAGE_NAME:
                    crashReportData.put(field, context.getPackageName());
                    break;
                case PHONE_MODEL:
                    crashReportData.put(field, Build.MODEL);
                    break;
                case STACK_TRACE:
                    // The message comes before the trace. Either may be null, and with both null
                    // the field is an empty string.
                    crashReportData.put(field, getStackTrace(builder.getMessage(), builder.getUncaughtException()));
                    break;
                case CUSTOM_DATA:
                    // Written as "key = value" lines, the form the JSON builder splits back into
                    // an object. A key containing '=' or a value containing a newline does not
                    // come back unchanged.
                    crashReportData.put(field, getCustomData(builder.getCustomData()));
                    break;
                case USER_IP:
                    crashReportData.put(field, getLocalIpAddress());
                    break;
                default:
                    break;
            }
        }
        return crashReportData;
    }

    private String getStackTrace(String message, Throwable th) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        if (message != null) {
            printWriter.println(message);
        }
        if (th != null) {
            th.printStackTrace(printWriter);
        }
        printWriter.flush();
        return result.toString();
    }

    // One "key = value" line per entry.
    private String getCustomData(Map<String, String> customData) {
        final StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : customData.entrySet()) {
            result.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
        }
        return result.toString();
    }

    // The device's own (non-loopback) addresses, one per line.
    private String getLocalIpAddress() {
        final StringBuilder result = new StringBuilder();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when the device has no interfaces.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        // A newline goes only between addresses, so the result has no trailing
                        // newline.
                        if (result.length() > 0) {
                            result.append('\n');
                        }
                        result.append(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            // A listing failure is only logged. The addresses collected so far are returned,
            // possibly an empty string.
            MxCrashReport.log.w(MxCrashReport.LOG_TAG, e.toString());
        }
        return result.toString();
    }
}
