/*
 * Sends one crash report over HTTP. send resolves the target URL and basic-auth credentials, with
 * values given to this object taking precedence over the configuration. It then serializes the
 * report as JSON or as a form of selected fields and hands it to HttpRequestUtils with the
 * configured timeouts and headers. For PUT, the report ID is appended to the URL. Any IOException
 * or JSON exception during sending is silently swallowed.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;
import android.net.Uri;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportJSONException;
import com.nordetia.sdk.mxcrashreportlib.utils.FunctionalUtils;
import com.nordetia.sdk.mxcrashreportlib.utils.HttpRequestUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MxCrashReportSenderHttp implements IMxCrashReportSender {

    /**
     * Body encoding; each value supplies the Content-Type used for the request.
     */
    public enum Type {
        FORM {
            @Override
            public String getContentType() {
                return "application/x-www-form-urlencoded";
            }
        },
        JSON {
            @Override
            public String getContentType() {
                return "application/json";
            }
        };

        public abstract String getContentType();
    }

    public enum Method {
        POST,
        PUT
    }

    private final MxCrashReportConfiguration crashReportConfiguration;
    /**
     * POST - sends the report to the commit URL.
     * PUT - appends the report ID to the commit URL.
     */
    private final Method method;

    private final Type type;
    /**
     * Parsed once at construction. It is null when no URL was given, and then send reads the URL
     * from the configuration on each call.
     */
    private final Uri commitHttpUrl;
    private String username;
    private String password;


    public MxCrashReportSenderHttp(MxCrashReportConfiguration config, Method method,
                                Type type, String commitHttpUrl) {
        this.crashReportConfiguration = config;
        this.method = method;
        this.type = type;
        this.commitHttpUrl = commitHttpUrl == null ? null : Uri.parse(commitHttpUrl);
        this.username = null;
        this.password = null;
    }

    /**
     * Overrides the configured credentials field by field; passing null for one falls back to the
     * configuration for that field only.
     */
    public void setBasicAuth(String login, String password) {
        this.username = login;
        this.password = password;
    }

    @Override
    public void send(Context context, MxCrashReportData crashReportData) {

        // IOException, including one from a malformed URL, and MxCrashReportJSONException are
        // caught and ignored, so the caller never learns that a send failed. Unchecked exceptions
        // still propagate.
        try {
            final URL reportURL;
            if(this.commitHttpUrl == null) {
                reportURL = new URL(crashReportConfiguration.getCommitHttpUrl());
            } else
                reportURL = new URL(commitHttpUrl.toString());

            String login = null;
            String password = null;
            // Login and password are resolved independently. For example, setBasicAuth("u", null)
            // with a configured password "p" sends login u with password p. If neither source has
            // a value, the field stays null.
            if (this.username != null) {
                // User interactive settings
                login = this.username;
            } else if(!FunctionalUtils.isNull(crashReportConfiguration.getBasicAuthUserName())) {
                // User configuration.
                login = crashReportConfiguration.getBasicAuthUserName();
            }

            if (this.password != null) {
                // User interactive settings
                password = this.password;
            } else if(!FunctionalUtils.isNull(crashReportConfiguration.getBasicAuthPassword())) {
                // User configuration.
                password = crashReportConfiguration.getBasicAuthPassword();
            }

            final HttpRequestUtils httpRequest = new HttpRequestUtils(crashReportConfiguration);
            httpRequest.setConnectionTimeout(crashReportConfiguration.getConnectionTimeout())
                    .setSocketTimeout(crashReportConfiguration.getSocketTimeout())
                    .setLogin(login)
                    .setPassword(password).setHeaders(crashReportConfiguration.getHttpHeaders());

            final String reportAsString;
            // JSON serializes the whole report, while FORM keeps only the fields chosen by _remap.
            switch (this.type) {
                case JSON:
                    reportAsString = crashReportData.toJSON().toString();
                    break;
                case FORM:
                default:
                    final Map<String, String> finalReport = _remap(crashReportData);
                    reportAsString = FunctionalUtils.getParamsAsFormString(finalReport);
                    break;
            }
            final URL finalReportURL;
            switch (method) {
                case POST:
                    finalReportURL = reportURL;
                    break;
                case PUT:
                    // Add the report ID to the URL.
                    finalReportURL = new URL(reportURL.toString() + "/" + crashReportData.getProperty(MxCrashReportField.REPORT_ID));
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown method: " + method.name());
            }

            httpRequest.send(finalReportURL, method, reportAsString, type);
        } catch (IOException | MxCrashReportJSONException e) {
            // sending failures are ignored
        }
    }

    /**
     * Builds the form fields from the configured custom fields, or from the library defaults when
     * that array is empty. Keys are each field's toString(). A field missing from the report maps
     * to null, and a field listed twice yields one key.
     */
    private Map<String, String> _remap(final Map<MxCrashReportField, String> report) {
        MxCrashReportField[] fields = crashReportConfiguration.getCustomCrashReportFields();
        if (fields.length == 0) {
            fields = MxCrashReportConstants.DEFAULT_REPORT_FIELDS;
        }

        final Map<String, String> finalReport = new HashMap<String, String>(report.size());
        for (MxCrashReportField field : fields) {
            finalReport.put(field.toString(), report.get(field));
        }

        return finalReport;
    }

}
