/*
 * Runs the login screen, offering phone/password login, QQ login through UMShareAPI, and a WeChat
 * auth request through BaseApp.iwxapi. findView looks up the views and creates mShareAPI and
 * mTencent, and init then wires listeners and pre-fills the fields; init depends on findView
 * having run first because it uses the title views found there. A password login goes onClick,
 * beforeCommit, httpLogin, and a QQ login goes qqLogin, OAuth, profile fetch, then a server call.
 * Every successful path stores the user id in OApi.uid and the isLogin/userId preferences before
 * leaving the screen.
 */
package com.quaveria.higo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.base.BaseApp;
import com.quaveria.higo.bean.LoginBean;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.AtyManager;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Used only as the log tag when the password login request fails.
     */
    private static final String ClassName = LoginActivity.class.getName();
    private Activity context;

    private EditText login_phone;

    private EditText login_pwd;

    private Button login_btn;

    private TextView login_reg;

    private ImageView qq_login;
    private ImageView wx_login;

    private TextView forget;

    private TextView newreg;

    /**
     * ph and pw are overwritten in init by getStringExtra, so they may become null when the extras
     * are absent.
     */
    private String ph = "";
    private String pw = "";

    /**
     * Read from the "isFrom" extra: 0 opens MainActivity after login, 1 just closes this screen so
     * the caller resumes; any other value leaves the user here.
     */
    private int isFrom = 0;

    private LinearLayout base_left_iv;
    private TextView base_title_tv;
    private TextView base_right_tv;

    @Override
    public int layoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void findView() {
        findTitleIds();
        context = this;

        // mShareAPI must exist before qqLogin or onActivityResult touch it.
        mShareAPI = UMShareAPI.get(this);

        // mTencent is static, so each new LoginActivity replaces the shared instance.
        mTencent = Tencent.createInstance(APP_ID, context);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_reg = (TextView) findViewById(R.id.login_reg);
        qq_login = (ImageView) findViewById(R.id.qq_login);
        wx_login = (ImageView) findViewById(R.id.wx_login);
        forget = (TextView) findViewById(R.id.login_forget_pwd);
        newreg = (TextView) findViewById(R.id.login_register);
    }

    @Override
    public void init() {
        // Registered so httpLogin can later close this screen through AtyManager.finishActivity.
        AtyManager.getAtyManager().addActivity(this);
        isFrom = getIntent().getIntExtra("isFrom", 0);

        base_left_iv.setOnClickListener(this);
        base_right_tv.setOnClickListener(this);
        login_btn.setOnClickListener(this);
	    // The link is hidden, though registration stays reachable via the title's right text and
	    // the newreg link.
	    login_reg.setVisibility(View.INVISIBLE);
        login_reg.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        ph = getIntent().getStringExtra("ph");
        pw = getIntent().getStringExtra("pw");
        // If either extra is empty, both fields come from preferences instead; because httpLogin
        // saves userPwd as "", the password field reopens empty after a successful login while the
        // phone is kept.
        if (StringUtils.isEmpty(ph) || StringUtils.isEmpty(pw)) {
            login_phone.setText(PrefUtils.getString(this, "userName", ""));
            login_pwd.setText(PrefUtils.getString(this, "userPwd", ""));
        } else {
            login_phone.setText(ph);
            login_pwd.setText(pw);
        }

        forget.setOnClickListener(this);
        newreg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_right_tv:
            // Falls through, so the title's right text and login_reg both open RegisterActivity.
            case R.id.login_reg:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_btn://登录
                // beforeCommit returns true when a field is missing, hence the negation.
                if (!beforeCommit()) {
                    httpLogin(getText(login_phone), getText(login_pwd));
                }
                break;

            case R.id.login_forget_pwd://忘记密码

            startActivity(new Intent(this, FrogetPwdActivity.class));
            break;

            case R.id.login_register://快速注册

            startActivity(new Intent(this, RegisterActivity.class));
            break;
            case R.id.qq_login:
                showToast("QQ登录");
                qqLogin();
                break;
            case R.id.wx_login:
                showToast("微信登录");
                // WeChat OAuth request asking for profile scope; the state string is returned
                // unchanged with the WeChat response.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";

                BaseApp.iwxapi.sendReq(req);
                break;
            case R.id.base_left_iv:
                finish();
                // The exit animation is set right after finish so it applies to this closing
                // transition.
                overridePendingTransition(R.anim.slide_in_from_top,
                        R.anim.slide_out_to_bottom);
                break;
            default:
                break;
        }
    }

    /**
     * Runs two Umeng steps: doOauthVerify authorizes with QQ, and only on success getPlatformInfo
     * fetches the profile that is sent to the server.
     */
    private void qqLogin() {
        final SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        mShareAPI.doOauthVerify(context, platform, new UMAuthListener() {
            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                showToast("error");
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                mShareAPI.getPlatformInfo(LoginActivity.this.context, platform, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> map) {
                        final JSONObject json = new JSONObject();
                        final String nickname = map.get("screen_name");
                        try {
                            // The QQ openid is sent under the key "unionid".
                            json.put("unionid", map.get("openid"));
                            json.put("nickname", nickname);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        RequestParams params = new RequestParams();
                        try {
                            params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }

                        HttpUtils utils = new HttpUtils();
                        utils.send(HttpRequest.HttpMethod.POST,
                                "https://www.shop.example/index.php/admin/Public/wxLogin",
                                params, new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        String results = responseInfo.result;

                                        try {
                                            JSONObject jsonObject = new JSONObject(results);


                                            // data and uid are read before status is checked, so a
                                            // reply without a data object throws here and neither
                                            // branch runs.
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            String uid = data.getString("uid");

                                            if (jsonObject.getInt("status") == 1) {
                                                OApi.uid = uid;

                                                PrefUtils.setBoolean(context, "isLogin", true);
                                                PrefUtils.setString(context, "userId", uid);
                                                PrefUtils.setString(context, "userName", nickname);
                                                startActivity(new Intent(context, MainActivity.class));
                                                context.finish();
                                            }
                                            // Status 2 means the account still needs a phone and
                                            // payment password, so the server's uid is handed to
                                            // Login2Activity.
                                            if (jsonObject.getInt("status") == 2) {
                                                Intent intent = new Intent(context, Login2Activity.class);
                                                intent.putExtra("uid", uid);
                                                // finish only marks the activity to close; the
                                                // startActivity that follows still runs.
                                                context.finish();
                                                startActivity(intent);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {

                                    }
                                });

                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia, int i) {

                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                showToast("cancel");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the QQ authorization listeners in qqLogin get
        // called.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void findTitleIds() {

        base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);
        base_title_tv = (TextView) findViewById(R.id.base_title_tv);
        base_right_tv = (TextView) findViewById(R.id.base_right_tv);
        base_title_tv.setText("登录");
        base_right_tv.setText("注册");
    }

    private String getText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Inverted sense: returns true when input is invalid. Only the first empty field gets an
     * error, so with both empty only the phone field is flagged and focused.
     */
    private boolean beforeCommit() {
        boolean return_ = true;
        if (EmptyUtil.isEmpty(getText(login_phone))) {
            // The error icon is taken from a color resource drawable.
            login_phone.setError("手机号不能为空", getResources().getDrawable(
                    R.color.back_color));
            login_phone.requestFocus();
        } else if (EmptyUtil.isEmpty(getText(login_pwd))) {
            login_pwd.setError("密码不能为空");
            login_pwd.requestFocus();
        } else {
            return_ = false;
        }
        return return_;
    }

    /**
     * 提交登录的数据
     */
    private void httpLogin(String name, String psw) {

        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();

        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt would omit null values, but getText never returns null, so both keys are
            // always present.
            jsonObject.putOpt("username", name);
            jsonObject.putOpt("password", psw);
            // model and function name the server action in the body in addition to the URL path.
            jsonObject.putOpt("model", "Members");
            jsonObject.putOpt("function", "appLogin");

            param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appLogin", param,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        JLog.i(ClassName, arg0.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            // status is read as a string; getString turns a numeric 1 into "1", so
                            // either form matches.
                            String statue = jsonObject.getString("status");
                            if (statue.equals("1")) {
                                Gson gson = new Gson();
                                // The whole reply is parsed a second time into LoginBean only to
                                // get data.id.
                                LoginBean loBean = gson.fromJson(response.result, LoginBean.class);
                                String id = loBean.getData().getId();

                                OApi.uid = id;
                                PrefUtils.setBoolean(LoginActivity.this, "isLogin", true);
                                PrefUtils.setString(LoginActivity.this, "userId", id);

                                if (isFrom == 0) {
                                    Intent login = new Intent(
                                            LoginActivity.this,
                                            MainActivity.class);
                                    startActivity(login);
                                    // Closes this screen through the manager it was registered
                                    // with in init.
                                    AtyManager.getAtyManager().finishActivity(
                                            LoginActivity.this);
                                } else if (isFrom == 1) {
                                    finish();
                                    AtyManager.getAtyManager().finishActivity(
                                            LoginActivity.this);
                                }
                                // These preferences are written after navigation has started;
                                // userName and userPhone both get the phone text and the stored
                                // password is cleared.
                                PrefUtils.setString(LoginActivity.this,
                                        "userName", getText(login_phone));
                                PrefUtils.setString(LoginActivity.this,
                                        "userPhone", getText(login_phone));
                                PrefUtils.setString(LoginActivity.this,
                                        "userPwd", "");

                            } else if (statue.equals("0")) {
                                // Any status other than "1" or "0" shows nothing.
                                showToast("用户名或密码错误！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    // ==========================QQ登录相关===========================
    private static boolean isServerSideLogin = false;
    /**
     * Static, so it is shared across instances and replaced whenever findView runs.
     */
    private static Tencent mTencent;
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    Bitmap bitmap = null;
    /**
     * Filled by the QQ callbacks and handler below and readable from other classes.
     */
    public static String nicknameString = null, openidString = null;
    private UMShareAPI mShareAPI;
    /**
     * Message 0 carries a JSONObject; if it has a nickname, it is stored and Login2Activity opens
     * without a uid extra. Message 1 carries a Bitmap.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                    try {
                        nicknameString = response.getString("nickname");
                        showToast("nicknameString" + nicknameString);
                        startActivity(new Intent(context, Login2Activity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
                Bitmap obj = (Bitmap) msg.obj;
            }
        }
    };
    private UserInfo mInfo;

    /**
     * Starts the Tencent SDK login with scope "all"; its result goes to BaseUiListener.
     */
    private void onClickLogin() {
        mTencent.login(context, "all", new BaseUiListener());
    }

    /**
     * Once the Tencent SDK reports success, stores the openid and access token in mTencent, then
     * fetches the QQ profile and opens Login2Activity when that completes.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
            try {
                // If any of the three keys is missing, the remaining setters are skipped, yet the
                // profile request below is still made with whatever token mTencent holds.
                openidString = ((JSONObject) response).getString("openid");
                mTencent.setOpenId(openidString);
                mTencent.setAccessToken(
                        ((JSONObject) response).getString("access_token"),
                        ((JSONObject) response).getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    showToast("ooooooooooookkkkkkkkkkkkkkk");
                    // Starts Login2Activity without a uid extra, so that screen submits no uid.
                    startActivity(new Intent(context, Login2Activity.class));
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError error) {

                }
            });
        }

        @Override
        public void onError(UiError e) {
            showToast("error");
        }

        @Override
        public void onCancel() {

        }
    }
}
