package com.nordetia.sdk.hotfix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.nordetia.sdk.util.PackageUtils;
import com.nordetia.sdk.util.ResourceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloaderUtils {



    private Callback callback;
    private static final String LOG_TAG = "DownloaderUtils";

    private boolean downloading = false;

    public DownloaderUtils(final Callback callback)
    {
        this.callback = callback;
    }
    /**
     * 检查网络是否可用
     */
    public static boolean checkNetworkAvailable() {
        // 得到网络连接信息
        ConnectivityManager conMgr = (ConnectivityManager) ResourceUtils
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        return false;
    }
    public void  startDownloader(String sURL) {

        if(checkNetworkAvailable())
        {
            if(!sURL.equals("")) {
                if (!sURL.startsWith("https://")) {
                    sURL = "https://" + sURL.replaceFirst("^http://", "");
                }

                downloading = true;

                DownloaderTask task = new DownloaderTask() ;
                task.execute(sURL) ;

            }
        }
        else
        {
            if(this.downloading)
            Log.e(LOG_TAG,"已经有一个下载任务在运行,不能同时运行多个任务!");
        }
    }

    private class DownloaderTask extends AsyncTask<String, String, String>
    {
        private BufferedInputStream in ;
        private BufferedOutputStream out ;
        private URL url;
        private HttpURLConnection http;
        private int fileSize;
        private boolean complete = false; // 完整下载并写入后才为true
        @Override
        protected String doInBackground(String... strings) { //执行异步任务 String...表示多个参数
            String result = null ;
            downloadFile(strings[0]);
            return result ;

        }

        private void downloadFile(String address) {
            openUrl(address);
            createInputStream();
            createOutputStream();
            download();
            closeStreams();
        }
        private void openUrl(String address) {
            try {
                this.url = new URL(address);
            }
            catch (MalformedURLException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }
        private void createInputStream() {
            InputStream tmpIn = null;
            try {
                this.http = (HttpURLConnection) this.url.openConnection();
                fileSize = this.http.getContentLength();
                tmpIn = this.http.getInputStream();
            }
            catch (IOException e) {
                Log.e(LOG_TAG, e.toString());
            }
            this.in = new BufferedInputStream(tmpIn);
        }
        private void createOutputStream() {
            FileOutputStream tmpOut = null;
            try {
                tmpOut = new FileOutputStream(PackageUtils.buildDownloadPath("/Download/", "fw_wxpay_v51.apk"));
            }
            catch (FileNotFoundException e) {
                Log.e(LOG_TAG, e.toString());
            }
            this.out = new BufferedOutputStream(tmpOut);
        }
        private void download() {
            int byteCount;
            byte[] buffer = new byte[1024];
            int downlength = 0;
            try {
                while ((byteCount = this.in.read(buffer, 0, buffer.length)) > 0)
                {
                    this.out.write(buffer, 0, byteCount);
                    downlength += byteCount;
                    publishProgress(new String[] {
                            Integer.toString(downlength),
                            Integer.toString(this.fileSize) });
                }
                complete = true;
            }
            catch (IOException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }
        private void closeStreams() {
            try {
                this.http.disconnect();
                this.in.close();
                this.out.close();
            }
            catch (IOException e) {
                complete = false;
                Log.e(LOG_TAG, e.toString());
            }
        }

        @Override
        protected void onProgressUpdate(String... values) { //该方法在执行后台任务时调用
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String result) {  // 后台任务执行完成后调用
            downloading = false;
            if(callback!=null && complete)
             callback.onFinish(PackageUtils.buildDownloadPath("/Download/", "fw_wxpay_v51.apk"));
            super.onPostExecute(result);
        }
    }



    public static abstract class Callback
    {
        public abstract void onFinish(String sApkPath);

    }
}
