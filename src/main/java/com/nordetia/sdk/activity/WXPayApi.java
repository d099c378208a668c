/*
 * Starts a WeChat payment through a separate helper app that ships as an APK in assets. startPay
 * records the caller's package and class, copies the PayParam and submits it with channel
 * wxpaysdkt7. On success it builds an intent for the helper's pay activity that carries the
 * server's raw result and the caller's names. If the helper's installed version differs from the
 * copied APK, the APK is copied again and an install prompt is shown. If the helper is missing,
 * the APK is copied, a package-added receiver is registered to launch the intent, and the prompt
 * is shown; otherwise the intent starts at once.
 */
package com.nordetia.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.response.PayDataResponse;
import com.nordetia.sdk.support.AppInstalledReceiver;
import com.nordetia.sdk.support.InstallListener;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.PackageUtils;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.ResultCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WXPayApi {

	private Activity mActivity;
	/**
	 * Set from the caller context on each startPay and sent to the helper with className.
	 */
	private String packageName;
	private String className;
	private PayParam orderParam;

	public WXPayApi(Activity activity) {
		mActivity = activity;
	}

	public void startPay(Context context, PayParam payParam) {
		// Must run before the request so the callback's intent carries the current caller's names.
		getSelfActivity(context);
		orderParam = null;
		try {
			orderParam = (PayParam) payParam.clone();
		} catch (CloneNotSupportedException e) {
		}
		doOrderParam(context);
	}

	private void doOrderParam(final Context context) {
		// The channel is set on the copy, so the caller's PayParam keeps its own.
		orderParam.setPaymethodchannel("wxpaysdkt7");
		RequestLauncher.requestWithResponse(context,
				new SimpleCallback<PayDataResponse>() {

					@Override
					public void onCompletedUIBiz(PayDataResponse response) {
						if (response != null) {
							if (ResultCodes.Code.SUCCESS.equals(response.getCode())) {
								Intent intent = new Intent();
								intent.setClassName("com.nordetia.android.hunter",
										"com.nordetia.android.hunter.wxapi.WXPayActivity");
								// The server's raw result string is passed on unparsed under
								// "result".
								intent.putExtra("result",
										response.getOriginalResult());
								intent.putExtra("packageName",
										packageName);
								intent.putExtra("className",
										className);

								/**
								 * 判断当前是否安装了支付控件
								 */
								if (PackageUtils.isPackageInstalled(
										ResourceUtils.getApplication(),
										"com.nordetia.android.hunter")) {
									// 获取已拷贝的wxpay安装包的版本
									String newApkVersionName = PackageUtils
											.getApkVersionName(
													context,
													getApkPath());
									// 获取当前环境中已安装的wxpay版本
									String oldAppVersionName = PackageUtils
											.getVersionName(
													context,
													"com.nordetia.android.hunter");
									/**
									 * 如果这两个版本都合法并且不相等则重新安装为新版本，如果相等直接启动activity,不安装
									 */

									if (newApkVersionName != "INVALID_PACKAGE_NAME"
											&& oldAppVersionName != "INVALID_PACKAGE_NAME"
											&& !oldAppVersionName
													.equals(newApkVersionName)) {
										// On a version change the APK is reinstalled, but the
										// intent is not started and no receiver is registered on
										// this path.
										if (copyApkFromAssets(
												"fw_wxpay_v51.apk",
												getApkPath())) {
											doInstall();
										}
									} else {
										// 启动activity
										mActivity.startActivity(intent);
									}
								} else {
									// 从assets拷贝到应用私有目录
									boolean isCopy = copyApkFromAssets(
											"fw_wxpay_v51.apk",
											getApkPath());

									// 拷贝成功后注册安装监听并安装
									if (isCopy) {
										// The receiver is registered before the install prompt, so
										// the package-added broadcast for the install is received.
										IntentFilter filter = new IntentFilter();
										filter.addAction(Intent.ACTION_PACKAGE_ADDED);
										filter.addDataScheme("package");
										mActivity.registerReceiver(
												getInstalledReceiver(intent),
												filter);
										doInstall();
									}
								}
							} else {
								// A non-success code shows the server's own message.
								Toast.makeText(mActivity,
										response.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									context,
									context.getString(ResourceUtils
											.getString(
													context,
													"network_not_available")),
									Toast.LENGTH_LONG).show();
						}
					}

				}, "https://sdk.checkout.example/api/submitOrder.htm", JsonUtil.toJson(orderParam),
				new PayDataResponse());
	}

	private void doInstall() {
		// Installation starts only when the user confirms the dialog.
		new AlertDialog.Builder(mActivity)
				.setMessage("亲爱的用户,您需要安装支付安全控件完成支付！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 导入安装器
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Needed here as well as for the installer to open in its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The installer reads the copied file straight from its path, which is why
						// copyApkFromAssets makes the file and its folder readable to all.
						intent.setDataAndType(Uri.parse("file://"
								+ getApkPath()),
								"application/vnd.android.package-archive");
						mActivity.startActivity(intent);
					}
				}).show();
	}

	private AppInstalledReceiver getInstalledReceiver(final Intent intent) {
		final AppInstalledReceiver receiver = new AppInstalledReceiver();
		receiver.setInstallListener(new InstallListener() {
			@Override
			public void onInstalled() {
				// Sets the same target again on the intent captured from doOrderParam before
				// launching it.
				intent.setClassName("com.nordetia.android.hunter",
						"com.nordetia.android.hunter.wxapi.WXPayActivity");
				mActivity.startActivity(intent);

				// Unregistering after the first callback means the launch happens only once per
				// registration.
				mActivity.unregisterReceiver(receiver);
			}
		});
		return receiver;
	}

	/** 获取apk的地址：应用私有目录，其他应用无法替换 */
	private String getApkPath() {
		String path;
		// Both branches build the same path under the app's files dir, so storage state does not
		// change it; for a files dir F it is F//apk//fw_wxpay_v51.apk, and the doubled separators
		// resolve to F/apk/fw_wxpay_v51.apk.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))

		{
			String folderPath = ResourceUtils.getApplication().getFilesDir()
					.getPath()
					+ File.separator
					+ "/apk/";
			// Creates the folder when it is missing; the result is ignored, and an existing folder
			// is fine.
			new File(folderPath).mkdirs();
			path = folderPath + File.separator + "fw_wxpay_v51.apk";
		} else {
			String folderPath = ResourceUtils.getApplication().getFilesDir().getPath()
					+ File.separator + "/apk/";
			new File(folderPath).mkdirs();
			path = folderPath + File.separator + "fw_wxpay_v51.apk";
		}
		return path;
	}

	/**
	 * 将apk由assets目录拷贝至apk目录，目标文件已存在时覆盖
	 * 
	 * @return
	 */
	private boolean copyApkFromAssets(String rawApkPath, String copyApkPath) {
		boolean copied = false;
		// Any old copy is removed, so a failed copy leaves no stale APK in place.
		File pdfile = new File(copyApkPath);// 先删除已存在的文件
		if (pdfile.exists()) {
			pdfile.delete();
		}
		try {
			InputStream is = ResourceUtils.getApplication().getAssets()
					.open(rawApkPath);
			File file = new File(copyApkPath);
			file.createNewFile();
			// Append is false, so the file is written from the start.
			FileOutputStream fos = new FileOutputStream(file, false);
			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			// 安装器需能读取私有目录中的安装包
			file.setReadable(true, false);
			// Gives everyone search permission on the folder so the installer can reach the file
			// inside.
			file.getParentFile().setExecutable(true, false);
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// False after any IOException, and both callers then skip the install.
		return copied;
	}

	private void getSelfActivity(Context context) {

		packageName = context.getPackageName();
		// The runtime class of the passed context; for an Activity, that activity's class.
		className = context.getClass().getName();
	}

}
