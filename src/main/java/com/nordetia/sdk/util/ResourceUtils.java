/*
 * Finds resource ids by name and type at runtime in the app's own package, and holds the
 * Application set at startup for code that has no context passed in.
 */
package com.nordetia.sdk.util;

import android.app.Application;
import android.content.Context;

public final class ResourceUtils {

	private static Application application;
	
	public static void setApplication(Application context){
		
		application = context;
		
	}
	
	
	public static int getId(Context context, String name) {
		return getIdentifier(context, "id", name);
	}
	
	
	public static int getString(Context context, String name) {
		return getIdentifier(context, "string", name);
	}
	
	
	public static int getLayout(Context context, String name) {
		return getIdentifier(context, "layout", name);
	}
	

	private static int getIdentifier(Context context,String defType,String name){

        // A null context, a null or blank type, or a null or blank name throws
        // IllegalArgumentException.
        if (context == null){
            throw new IllegalArgumentException();
        }

        if (defType == null || defType.trim().length() == 0){
            throw new IllegalArgumentException();
        }

        if (name == null || name.trim().length() == 0){
            throw new IllegalArgumentException();
        }

        // The package name comes from the application context, so ids resolve in the host app's
        // resources; a name that is not found gives 0.
        return context.getResources().getIdentifier(name, defType, context.getApplicationContext().getPackageName());


	}


	public static Application getApplication(){
		
		// This is null until setApplication has been called.
		return application;
		
	}

}
