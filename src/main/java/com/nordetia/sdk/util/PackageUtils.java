/*
 * Answers questions about apps through PackageManager: whether a package is installed, the version
 * name of an installed package or of an APK file on disk, and where to put a downloaded file.
 * Lookups return false or the text INVALID_PACKAGE_NAME instead of throwing. The path builder
 * needs ResourceUtils to have been given the Application first.
 */
package com.nordetia.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null or empty name returns false without asking PackageManager; an unknown package
        // throws NameNotFoundException, which is caught, so the result stays false.
        if (packageName != null && !"".equals(packageName)) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(
                                packageName, PackageManager.GET_META_DATA);

                if (info != null) {
                    installed = true;
                }

            } catch (PackageManager.NameNotFoundException e) {

            }

        }
        return installed;
    }

    /**
     * get app version name by package name
     *
     * @param context
     * @param appPackageName
     * @return versionName
     */
    public static String getVersionName(Context context, String appPackageName) {
        // The text INVALID_PACKAGE_NAME is returned for empty names and unknown packages; a
        // package that declares no version name can still yield null.
        String versionName = "INVALID_PACKAGE_NAME";
        if (appPackageName != null && !"".equals(appPackageName)) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo packageInfo = manager.getPackageInfo(appPackageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
        }

        return versionName;
    }

    public static String getApkVersionName(Context context, String mApkPath) {
        String versionName = "INVALID_PACKAGE_NAME";

        // An empty path or a missing file returns the fallback text before PackageManager is
        // called.
        if (mApkPath == null || "".equals(mApkPath)) {
            return versionName;
        }

        File file = new File(mApkPath);

        if (!file.exists()) {
            return versionName;
        }

        PackageManager manager = context.getPackageManager();
        // getPackageArchiveInfo reads the APK file itself and returns null if the file cannot be
        // parsed as a package, which also keeps the fallback text.
        PackageInfo packageInfo = manager.getPackageArchiveInfo(mApkPath,
                PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    public static String buildDownloadPath(String fileDir, String apkName) {
        String path;
        // Both branches build the same path under the app's internal files directory, so the
        // external storage state does not change the result.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // getApplication returns null until setApplication has run, so calling this earlier
            // throws NullPointerException.
            path = ResourceUtils.getApplication().getFilesDir().getPath()
                    + File.separator + fileDir;
            File file = new File(path);
            // mkdirs creates any missing parent folders; its boolean result is not checked.
            file.mkdirs();
            // For fileDir "apk" and apkName "a.apk" the result is <filesDir>/apk/a.apk.
            path = path + File.separator + apkName;
        } else {
            path = ResourceUtils.getApplication().getFilesDir().getPath() + File.separator
                    + fileDir;
            File file = new File(path);
            file.mkdirs();
            path = path + File.separator + apkName;
        }

        return path;
    }

}
