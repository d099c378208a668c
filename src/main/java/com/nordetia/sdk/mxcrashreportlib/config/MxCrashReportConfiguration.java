/*
 * Holds the settings that drive crash reporting: upload URL, basic-auth credentials, report
 * fields, interceptor and sender factory classes, whether to pass exceptions on to the default
 * handler, client KeyStore, HTTP method, report format, timeouts and request headers. An instance
 * is made from a MxCrashReportConfigurationBuilder, whose getters are each read once in the
 * constructor. After that the object stays mutable through chaining setters that return this. The
 * header map is the only field whose contents are copied entry by entry, and it is handed out only
 * as a read-only view. customCrashReportFields() turns the stored array into the list of fields to
 * report, falling back to defaults when the array is empty.
 */
package com.nordetia.sdk.mxcrashreportlib.config;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.interceptor.IMxCrashReportInterceptorFactory;
import com.nordetia.sdk.mxcrashreportlib.sender.IMxCrashReportSenderFactory;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;
import com.nordetia.sdk.mxcrashreportlib.utils.FunctionalUtils;

import java.io.Serializable;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MxCrashReportConfiguration implements Serializable {

    /**
     * A fixed stream identifier, so serialized instances still match this class after edits to it;
     * changing the value makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -6773078441609468694L;


    /**
     * 保存异常报告到服务器的URL地址。必须设置该参数
     */
    private String commitHttpUrl;

    /**
     * 服务器地址基本身份验证的用户名。如果应用程序使用基本HTTP授权，请设置。
     */
    private String basicAuthUserName;

    /**
     * 服务器地址基本身份验证的密码。
     */
    private String basicAuthPassword;

    /**
     * 异常上报时需要上报的字段
     * <p/>
     * 为空时使用{@link MxCrashReportConstants#DEFAULT_REPORT_FIELDS}
     */
    private MxCrashReportField[] customCrashReportFields;



    /**
     * Factory class for interceptors, taken from the builder, which may have filled it from
     * MxCrashReportAnnotation. It is stored and returned as a Class only; nothing here
     * instantiates it.
     */
    private Class<? extends IMxCrashReportInterceptorFactory> crashReportInterceptorFactoryClass;

    /**
     * 设置为true,程序会被继续传递未知异常给系统默认的程序处理该异常.
     * <p/>
     * 默认值为false
     */
    private boolean isDispatchUncaughtExceptionToDefaultHandler = false;

    /**
     * 设置发送错误报告的Factory Class
     */
    private Class<? extends IMxCrashReportSenderFactory> crashReportSenderFactoryClass;

    /**
     * 设置HTTPS请求中的客户端证书。
     *
     */
    private KeyStore keyStore;

    /**
     * HTTP Request Method
     */
    private MxCrashReportSenderHttp.Method httpMethod;

    /**
     * 报表发送到服务器中的数据格式
     */
    private MxCrashReportSenderHttp.Type reportType;

    /**
     * Http 连接超时时间
     */
    private int connectionTimeout;

    /**
     * Http 读取数据超时时间
     */
    private int socketTimeout;

    /**
     * Http 请求Header
     */
    final private Map<String, String> httpHeaders = new HashMap<String, String>();


    /**
     * Takes a snapshot of the builder's current values, so builder setter calls made after build()
     * do not reach this instance. Scalars and references (KeyStore, classes, enums) are taken as
     * they are. The builder must be non-null.
     */
    public MxCrashReportConfiguration(MxCrashReportConfigurationBuilder crashReportConfigurationBuilder) {

        commitHttpUrl = crashReportConfigurationBuilder.getCommitHttpUrl();
        basicAuthUserName = crashReportConfigurationBuilder.getBasicAuthUserName();
        basicAuthPassword = crashReportConfigurationBuilder.getBasicAuthPassword();
        // The builder's array goes through FunctionalUtils.copy, unlike setCustomCrashReportFields
        // below, which stores the caller's array reference directly.
        customCrashReportFields = FunctionalUtils.copy(crashReportConfigurationBuilder.getCustomCrashReportFields());
        crashReportInterceptorFactoryClass = crashReportConfigurationBuilder.getCrashReportInterceptorFactoryClass();
        isDispatchUncaughtExceptionToDefaultHandler = crashReportConfigurationBuilder.getIsDispatchUncaughtExceptionToDefaultHandler();
        crashReportSenderFactoryClass = crashReportConfigurationBuilder.getCrashReportSenderFactoryClass();
        keyStore = crashReportConfigurationBuilder.getKeyStore();
        httpMethod = crashReportConfigurationBuilder.getHttpMethod();
        reportType = crashReportConfigurationBuilder.getReportType();
        connectionTimeout = crashReportConfigurationBuilder.getConnectionTimeout();
        socketTimeout = crashReportConfigurationBuilder.getSocketTimeout();
        // putAll copies the entries into this object's own final map, so later changes to the
        // builder's header map do not show up here, and the reverse holds too.
        httpHeaders.putAll(crashReportConfigurationBuilder.getHttpHeaders());

    }

    /**
     * Stores the given array as is. It must be non-null, because customCrashReportFields() reads
     * its length.
     */
    public MxCrashReportConfiguration setCustomCrashReportFields(MxCrashReportField[] customCrashReportFields) {
        this.customCrashReportFields = customCrashReportFields;
        return this;
    }

    /**
     * @return 获取需要上报的字段数组
     */
    public MxCrashReportField[] getCustomCrashReportFields() {
        return customCrashReportFields;
    }

    /**
     * @return 获取需要上报的字段列表
     */
    public List<MxCrashReportField> customCrashReportFields() {
        // Chooses between the configured fields and the defaults. For example, an empty array
        // (length 0) gives DEFAULT_REPORT_FIELDS, while {A, B} gives [A, B].
        MxCrashReportField[] customFields = getCustomCrashReportFields();
        MxCrashReportField[] fields;
        // A zero-length array, not null, is what selects the defaults. A null array throws
        // NullPointerException here.
        if (customFields.length != 0) {
            fields = customFields;
        } else {
            fields = MxCrashReportConstants.DEFAULT_REPORT_FIELDS;
        }
        // Arrays.asList returns a fixed-size list backed by the chosen array: set() writes through
        // to that array, and add or remove throw UnsupportedOperationException.
        return Arrays.asList(fields);
    }


    public MxCrashReportConfiguration setCrashReportInterceptorFactoryClass(Class<? extends IMxCrashReportInterceptorFactory> crashReportInterceptorFactoryClass) {
        this.crashReportInterceptorFactoryClass = crashReportInterceptorFactoryClass;
        return this;
    }


    /**
     * 设置保存异常报告到服务器的URL地址。
     */
    public MxCrashReportConfiguration setCommitHttpUrl(String commitHttpUrl) {
        this.commitHttpUrl = commitHttpUrl;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setCommitHttpUrl}
     */
    public String getCommitHttpUrl() {
        return commitHttpUrl;
    }

    /**
     * 服务器地址的基本身份验证用户名。如果应用程序使用基本HTTP授权，请设置。
     *
     * @return 设置服务器地址的基本身份验证的用户名。
     */
    public MxCrashReportConfiguration setBasicAuthUserName(String basicAuthUserName) {
        this.basicAuthUserName = basicAuthUserName;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setBasicAuthUserName}
     */
    public String getBasicAuthUserName() {
        return basicAuthUserName;
    }

    /**
     * 设置服务器地址的基本身份验证的密码。
     */
    public MxCrashReportConfiguration setBasicAuthPassword(String basicAuthPassword) {
        this.basicAuthPassword = basicAuthPassword;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setBasicAuthPassword}
     */
    public String getBasicAuthPassword() {
        return basicAuthPassword;
    }

    /**
     * @return 获取用 {@link com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation#crashReportInterceptorFactoryClass()}
     * 设置的IMxCrashReportInterceptorFactory 类
     */
    public Class<? extends IMxCrashReportInterceptorFactory> getCrashReportInterceptorFactoryClass() {
        return crashReportInterceptorFactoryClass;
    }


    /**
     * true 表示未捕获的异常应继续分派给系统默认的 UncaughtExceptionHandler。
     * <p/>
     * false 表示由本异常处理程序完全处理该异常。
     */
    public MxCrashReportConfiguration setIsDispatchUncaughtExceptionToDefaultHandler(boolean isDispatchUncaughtExceptionToDefaultHandler) {
        // When true, an uncaught exception is handed on to the system default handler after this
        // library's handling; when false, the library's handler is the last stop. The field
        // defaults to false.
        this.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
        return this;
    }

    public boolean getIsDispatchUncaughtExceptionToDefaultHandler() {
        return isDispatchUncaughtExceptionToDefaultHandler;
    }

    /**
     * 设置发送错误报告的Factory Class
     */
    public MxCrashReportConfiguration setCrashReportSenderFactoryClass(Class<? extends IMxCrashReportSenderFactory> crashReportSenderFactoryClass) {
        this.crashReportSenderFactoryClass = crashReportSenderFactoryClass;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setCrashReportSenderFactoryClass}
     */
    public Class<? extends IMxCrashReportSenderFactory> getCrashReportSenderFactoryClass() {
        return crashReportSenderFactoryClass;
    }

    /**
     * @return 设置HTTPS请求中的客户端证书。
     */
    public MxCrashReportConfiguration setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setKeyStore}
     */
    public KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * @return 设置报告发送到服务器使用的HTTP请求方法
     */
    public MxCrashReportConfiguration setHttpMethod(MxCrashReportSenderHttp.Method httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setHttpMethod}
     */
    public MxCrashReportSenderHttp.Method getHttpMethod() {
        return httpMethod;
    }

    /**
     * @return 设置报告发送到服务器使用指定的数据格式
     */
    public MxCrashReportConfiguration setReportType(MxCrashReportSenderHttp.Type reportType) {
        this.reportType = reportType;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setReportType}
     */
    public MxCrashReportSenderHttp.Type getReportType() {
        return reportType;
    }

    /**
     * @return 设置Http 连接超时时间
     */
    public MxCrashReportConfiguration setConnectionTimeout(int connectionTimeout) {
        // Stored without any range check. A builder without the annotation leaves this at 0.
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setConnectionTimeout}
     */
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * @return 设置Http 读取数据超时时间
     */
    public MxCrashReportConfiguration setSocketTimeout(int socketTimeout) {
        // Like the connection timeout, kept as given with no validation, and 0 when nothing set
        // it.
        this.socketTimeout = socketTimeout;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setSocketTimeout}
     */
    public int getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * @return 设置 Http 请求Header.
     */
    public MxCrashReportConfiguration setHttpHeaders(Map<String, String> httpHeaders) {
        // Replaces the whole header set: clear() runs first, so keys absent from the new map are
        // dropped, and passing an empty map removes every header.
        this.httpHeaders.clear();
        this.httpHeaders.putAll(httpHeaders);
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setHttpHeaders}
     */
    public Map<String, String> getHttpHeaders() {
        // Returns a read-only view, not a copy. It reflects later setHttpHeaders calls, but any
        // put or remove through it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(httpHeaders);
    }
}
