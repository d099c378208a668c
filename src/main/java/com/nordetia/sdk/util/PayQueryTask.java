/*
 * Polls the order query endpoint on its own worker thread until the payment reaches a final state
 * or the number of tries runs out, then reports the outcome. start allows one task at a time and
 * shows a progress dialog. run sends up to eleven queries three seconds apart and then runs a
 * Looper. Final outcomes go either to PayResultHandler as message 50 or to the failure screen.
 * finishTask closes the dialog and frees the slot for the next task.
 */
package com.nordetia.sdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nordetia.sdk.activity.NetProgressDialog;
import com.nordetia.sdk.activity.PayFailureActivity;
import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.response.RawJsonResponse;
import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.handler.PayResultHandler;
import com.nordetia.sdk.view.BaseActivity;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PayQueryTask implements Runnable {

    private int queryCount = 0;
    private BaseActivity activity;
    private String orderNo;
    private Handler handler;
    private NetProgressDialog progressDialog;
    private String queryingMessage = "支付结果查询中";
    /**
     * Not null while a task is running; start uses it to turn away a second task, and finishTask
     * clears it.
     */
    private static PayQueryTask instance = null;
    private PayParam payParam;
    /**
     * Set once the server reports a final state, whether success, processing, confirmed or failed;
     * the loop and the timeout branch both read it.
     */
    private boolean paid = false;

    @Override
    public void run() {
        // A Looper is prepared on this worker thread before the handler is created, so that a
        // handler built for the current thread has one to attach to; Looper.loop at the end then
        // runs the messages it receives.
        Looper.prepare();
        handler = new PayResultHandler();
        // queryCount goes from 1 to 11 inside the loop: the first pass raises 0 to 1, the last
        // raises 10 to 11, and then 11 <= 10 fails, so at most eleven queries are sent.
        while (queryCount <= 10) {
            queryCount++;
            RequestLauncher.requestRawJson(activity, new SimpleCallback() {

                @Override
                public void onCompleted(ApiResponse response) {
                    handleQueryResult((RawJsonResponse) response);
                }

                @Override
                public void onCompletedUIBiz(ApiResponse response) {
                    handleUiResult((RawJsonResponse) response);
                }

                public void handleQueryResult(RawJsonResponse response) {
                    JSONObject query = response.getRawJson();
                    Log.i("result", "查询:" + response.getCode());
                    try {
                        // A response with no integer code goes to the catch and leaves paid
                        // unchanged.
                        int code = query.getInt("code");
                        // Any final state counts here: success, processing and confirmed, as well
                        // as failed, all stop the polling.
                        if (ResultCodes.Code.SUCCESS.intValue() == code ||
                                ResultCodes.Code.PROCESSING.intValue() == code ||
                                ResultCodes.Code.CONFIRMED.intValue() == code) {
                            paid = true;
                        } else if (ResultCodes.Code.FAILED.intValue() == code) {
                            paid = true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Chooses what the user sees from the same codes: success-like codes go to the
                // handler, failure opens the failure screen, and other codes are reported only
                // after every query has been used.
                public void handleUiResult(RawJsonResponse response) {
                    JSONObject query = response.getRawJson();
                    try {
                        int code = query.getInt("code");
                        if (ResultCodes.Code.SUCCESS.intValue() == code ||
                                ResultCodes.Code.PROCESSING.intValue() == code ||
                                ResultCodes.Code.CONFIRMED.intValue() == code) {
                            // sendResult posts message 50 to this thread's handler, and only then
                            // does finishTask clear the instance.
                            sendResult(query, handler, activity);
                            finishTask();
                        } else if (ResultCodes.Code.FAILED.intValue() == code) {
                            // Sets the channel on the shared PayParam before it is passed to the
                            // failure screen.
                            payParam.setPaymethodchannel("okpay");
                            // The failure screen gets payParam under zer and the server's message
                            // in the payurl extra, with request code 100.
                            PayNavigator.startActivityWithParams(activity, PayFailureActivity.class, payParam, query.getString("message"), null, null);
                            // Quits the Looper of the thread running this callback; when that is
                            // the worker thread, this ends the Looper.loop call at the end of run.
                            Looper.myLooper().quit();
                            finishTask();
                        } else {
                            // 回调在轮询结束后才在本线程的Looper上执行：查满仍无结果即超时（PayResultHandler处理第一条结果后退出Looper）
                            if (queryCount > 10 && !paid) {
                                finishTask();
                                sendResult(query, handler, activity);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, "https://sdk.example/api/queryOrder.htm", orderNo, false);

            // This check sees paid only if a completion callback has already set it; if not, the
            // loop keeps going until the count limit.
            if (paid) {
                break;
            }
            //间隔3秒查询
            try {
                // The sleep also follows the last query, so the loop ends about three seconds
                // after it.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Blocks this thread to handle queued messages until something quits the Looper.
        Looper.loop();
    }

    /**
     * Clearing instance lets the next start call create a new task.
     */
    private void finishTask() {
        dismissDialog();
        instance = null;
    }

    private void sendResult(JSONObject result, Handler handler, Activity activity) {
        try {
            // PayResultHandler receives message 50 with the code, the message and a PayResult
            // holding both in the bundle, and the activity in obj; a missing code or message
            // throws JSONException and nothing is sent.
            Message message = handler.obtainMessage(50); //启动handler的标志
            int code = result.getInt("code");
            PayResult prl = new PayResult();
            prl.setCode(code);
            prl.setMessage(result.getString("message"));
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("message", result.getString("message"));
            bundle.putSerializable("prl", prl);
            message.setData(bundle);
            message.obj = activity;
            message.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the inputs and shows a progress dialog that taps outside it cannot close; an error
     * while showing it is ignored, so polling still starts.
     */
    private PayQueryTask(BaseActivity act, String order, PayParam payParam, Timer timer) {
        this.activity = act;
        this.orderNo = order;
        this.payParam = payParam;
        progressDialog = new NetProgressDialog(act, queryingMessage);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setCanceledOnTouchOutside(false);

            try {
                progressDialog.show();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Because the method is synchronized, checking and creating the instance happen as one step
     * for concurrent callers; while a task runs, any further call does nothing, even for another
     * order. The constructor, which shows the dialog, runs on the caller's thread, and only run
     * moves to the new thread.
     */
    public synchronized static void start(BaseActivity act, String order, PayParam payParam, Timer timer) {
        if (instance == null) {
            instance = new PayQueryTask(act, order, payParam, timer);
            new Thread(instance).start();
        }
    }

    /**
     * 关闭 提示框
     */
    private void dismissDialog() {
        // The dialog is left alone once the activity is finishing, and errors from dismissing it
        // are ignored.
        if (activity != null && !activity.isFinishing()) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Throwable e) {
                // ignore it.
            }
        }
    }
}
