/*
 * Gathers crash-report settings and turns them into an MxCrashReportConfiguration. The constructor
 * first seeds the fields from an MxCrashReportAnnotation on the target object's class, when one is
 * present. The chaining setters then override any field, and build() takes a snapshot of the
 * current values. Without the annotation every field keeps its Java default: null references, 0
 * timeouts, false for the dispatch flag, and an empty header map. The annotation never supplies
 * the KeyStore or headers, so those come only from the setters.
 */
package com.nordetia.sdk.mxcrashreportlib.config;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;
import com.nordetia.sdk.mxcrashreportlib.interceptor.IMxCrashReportInterceptorFactory;
import com.nordetia.sdk.mxcrashreportlib.sender.IMxCrashReportSenderFactory;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;

import java.lang.annotation.Annotation;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于创建 Crash Report 配置
 */
public final class MxCrashReportConfigurationBuilder {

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
     */
    private MxCrashReportField[] customCrashReportFields;

    /**
     * Interceptor factory class. It is seeded from the annotation and passed unchanged to the
     * configuration by build().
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
     * HTTP请求Method
     */
    private MxCrashReportSenderHttp.Method httpMethod;

    /**
     * 报表发送到服务器中的数据格式
     * see also
     * {@link MxCrashReportSenderHttp.Type}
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
     * Contains annotation type or null if no annotation was set.
     * Init it in constructor in case an annotation was set.
     *
     */
    final Class<? extends Annotation> annotationType;

    /**
     * Reads the annotation from target's runtime class. The target must be non-null, or getClass()
     * throws NullPointerException. Both branches assign annotationType because the field is final
     * and must be set exactly once on every path.
     */
    public MxCrashReportConfigurationBuilder(Object target) {
        final MxCrashReportAnnotation annotationConfiguration = target.getClass().getAnnotation(MxCrashReportAnnotation.class);

        if (annotationConfiguration != null) {

            // annotationType() on an annotation instance returns its interface, so this becomes
            // MxCrashReportAnnotation.class; getAnnotationType() therefore returns either that
            // class or null.
            annotationType = annotationConfiguration.annotationType();

            // Each annotation element overwrites the matching field, so these values count as the
            // starting point that later setter calls can replace.
            commitHttpUrl = annotationConfiguration.commitHttpUrl();
            basicAuthUserName = annotationConfiguration.basicAuthUserName();
            basicAuthPassword = annotationConfiguration.basicAuthPassword();
            customCrashReportFields = annotationConfiguration.customCrashReportFields();
            crashReportInterceptorFactoryClass = annotationConfiguration.crashReportInterceptorFactoryClass();
            isDispatchUncaughtExceptionToDefaultHandler = annotationConfiguration.isDispatchUncaughtExceptionToDefaultHandler();
            crashReportSenderFactoryClass = annotationConfiguration.crashReportSenderFactoryClass();
            httpMethod = annotationConfiguration.httpMethod();
            reportType = annotationConfiguration.reportType();
            // Timeouts are copied without checks. Whatever the annotation holds, including 0 or a
            // negative number, reaches the configuration unchanged.
            connectionTimeout = annotationConfiguration.connectionTimeout();
            socketTimeout = annotationConfiguration.socketTimeout();

        } else {
            // With no annotation, every setting except the dispatch flag (false) and headers
            // (empty) stays null or 0 until a setter is called.
            annotationType = null;
        }
    }

    /**
     * Each call creates a new configuration from the builder's state at that moment, so one
     * builder can produce several configurations. Setter calls after a build affect only later
     * builds, although the KeyStore object itself is shared by reference.
     */
    public MxCrashReportConfiguration build() {
        return new MxCrashReportConfiguration(this);
    }

    /**
     * @return 注解类型，未设置注解时为 null
     */
    public Class<? extends Annotation> getAnnotationType() {
        return annotationType;
    }

    /**
     * 保存异常报告到服务器的URL地址。必须设置该参数
     */
    public MxCrashReportConfigurationBuilder setCommitHttpUrl(String commitHttpUrl) {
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
     *  服务器地址的基本身份验证用户名。如果应用程序使用基本HTTP授权，请设置。
     *
     * @return 设置服务器地址的基本身份验证的用户名。
     */
    public MxCrashReportConfigurationBuilder setBasicAuthUserName(String basicAuthUserName) {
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
    public MxCrashReportConfigurationBuilder setBasicAuthPassword(String basicAuthPassword) {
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
     * 设置异常上报时需要上报的字段
     *
     */
    public MxCrashReportConfigurationBuilder setCustomCrashReportFields(MxCrashReportField[] customCrashReportFields) {
        // Stores the caller's array reference. Passing an empty array later makes
        // MxCrashReportConfiguration.customCrashReportFields() return the default fields instead.
        this.customCrashReportFields = customCrashReportFields;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setCustomCrashReportFields}
     */
    public MxCrashReportField[] getCustomCrashReportFields() {
        return customCrashReportFields;
    }

    public Class<? extends IMxCrashReportInterceptorFactory> getCrashReportInterceptorFactoryClass() {
        return crashReportInterceptorFactoryClass;
    }

    public MxCrashReportConfigurationBuilder setCrashReportInterceptorFactoryClass(Class<? extends IMxCrashReportInterceptorFactory> crashReportInterceptorFactoryClass) {
        this.crashReportInterceptorFactoryClass = crashReportInterceptorFactoryClass;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setIsDispatchUncaughtExceptionToDefaultHandler}
     */
    public MxCrashReportConfigurationBuilder setIsDispatchUncaughtExceptionToDefaultHandler(boolean isDispatchUncaughtExceptionToDefaultHandler) {
        // Overrides the annotation value. With no annotation and no call, the flag stays false.
        this.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setIsDispatchUncaughtExceptionToDefaultHandler}
     */
    public boolean getIsDispatchUncaughtExceptionToDefaultHandler() {
        return isDispatchUncaughtExceptionToDefaultHandler;
    }

    /**
     * 设置 {@link com.nordetia.sdk.mxcrashreportlib.sender.IMxCrashReportSender} Factory Class Name
     *
     * @return {@link MxCrashReportConfiguration#setCrashReportSenderFactoryClass}
     */
    public MxCrashReportConfigurationBuilder setCrashReportSenderFactoryClass(Class<? extends IMxCrashReportSenderFactory> crashReportSenderFactoryClass) {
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
    public MxCrashReportConfigurationBuilder setKeyStore(KeyStore keyStore) {
        // The annotation cannot supply a KeyStore, so this setter is the only way to give one to
        // the configuration.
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
    public MxCrashReportConfigurationBuilder setHttpMethod(MxCrashReportSenderHttp.Method httpMethod) {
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
    public MxCrashReportConfigurationBuilder setReportType(MxCrashReportSenderHttp.Type reportType) {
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
    public MxCrashReportConfigurationBuilder setConnectionTimeout(int connectionTimeout) {
        // No range check is done. The value is copied as is into the configuration at build().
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
    public MxCrashReportConfigurationBuilder setSocketTimeout(int socketTimeout) {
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
     * 设置 Http 请求Header
     */
    public MxCrashReportConfigurationBuilder setHttpHeaders(Map<String, String> httpHeaders) {
        // Clears before copying, so this replaces, not merges, any headers set earlier.
        this.httpHeaders.clear();
        this.httpHeaders.putAll(httpHeaders);
        return this;
    }

    /**
     * @return {@link MxCrashReportConfiguration#setHttpHeaders}
     */
    public Map<String, String> getHttpHeaders() {
        // Unlike MxCrashReportConfiguration.getHttpHeaders, this returns the live mutable map.
        // Changes made through it alter what the next build() copies.
        return httpHeaders;
    }
}
