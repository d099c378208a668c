package com.nordetia.sdk.mxcrashreportlib;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfigurationBuilder;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportException;
import com.nordetia.sdk.mxcrashreportlib.interceptor.IMxCrashReportInterceptorFactory;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorAbstract;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorProxy;
import com.nordetia.sdk.mxcrashreportlib.log.IMxCrashReportLog;
import com.nordetia.sdk.mxcrashreportlib.log.MxCrashReportDefaultLog;

public class MxCrashReport {

	public static IMxCrashReportLog log = new MxCrashReportDefaultLog();
	public static final String LOG_TAG = MxCrashReport.class.getSimpleName();
	
	private static MxCrashReportConfiguration crashReportConfiguration;
	private static Context context = null;
	
	public static void initCrashReport(Context ctx) {
		initCrashReport(ctx, ctx);
	}
	
	
	public static void initCrashReport(Context ctx, Object crashReportConfigurationAnnotationObject) {
		MxCrashReportAnnotation crashReportAnnotation =
			crashReportConfigurationAnnotationObject.getClass().getAnnotation(MxCrashReportAnnotation.class);
		
		if(crashReportAnnotation == null) {
			log.e(LOG_TAG, "[init] No MxCrashReportAnnotation Found on Object " + crashReportConfigurationAnnotationObject.getClass());
		} else {
			
			MxCrashReportConfiguration config = 
				new MxCrashReportConfigurationBuilder(crashReportConfigurationAnnotationObject)
					.build() ;
			initCrashReport(ctx, config);
		}
		
	}
	
	
	public static void initCrashReport(Context ctx, MxCrashReportConfiguration mxCrashReportConfiguration) {
		
		context = ctx;
		
		if(mxCrashReportConfiguration == null) {
			log.e(LOG_TAG, "[init] No Configuration Object Found!");
			return;
		}
		crashReportConfiguration = mxCrashReportConfiguration;
		
		try {
			Class<?> factoryClass = crashReportConfiguration.getCrashReportInterceptorFactoryClass();
			IMxCrashReportInterceptorFactory mxCrashReportInterceptorFactory = (IMxCrashReportInterceptorFactory)factoryClass.newInstance();
			
			boolean isDispatchUncaughtExceptionToDefaultHandler = 
				crashReportConfiguration.getIsDispatchUncaughtExceptionToDefaultHandler();
			
			MxCrashReportInterceptorAbstract mxCrashReportInterceptor = 
				mxCrashReportInterceptorFactory.makeCrashReportInterceptor(context, 
						crashReportConfiguration, Thread.getDefaultUncaughtExceptionHandler(),
						isDispatchUncaughtExceptionToDefaultHandler);
			
			MxCrashReportInterceptorProxy.INSTANCE.get().setCrashReportInterceptor(mxCrashReportInterceptor);
		} catch (Exception e) {
			log.e(LOG_TAG, "[init] Cannot Init InterceptorFactory Instance " + crashReportConfiguration.getClass().getSimpleName(), e);
		}
		
		try {
			MxCrashReportInterceptorProxy.INSTANCE.get().hookUncaughtExceptionMethod(ctx);
		} catch (MxCrashReportException e) {
			log.e(LOG_TAG, e.getMessage());
			
		}

	}

}
