/*
 * Lets the user change their nickname. findView binds the title bar and input views. init attaches
 * this activity as the click listener, using the fields findView sets, so findView must run first.
 * A tap on the submit button reads the stored user id and the trimmed input, then posts both as
 * one JSON body. A reply with status 1 closes the screen; any other status shows the server's
 * message.
 */
package com.quaveria.higo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataNicknameActivity extends BaseActivity{
    private static final String ClassName = PersonalDataNicknameActivity.class.getName();
    /**
     * 标题栏的UI
     */
    private LinearLayout base_left_iv;

    private TextView base_title_tv, base_right_tv;

    private EditText person_input_nickname;

    private Button person_input_btn;


    @Override
    public int layoutResID() {
        return R.layout.activity_personal_nickname;
    }

    @Override
    public void findView() {
        findTitleIds();

        person_input_nickname = (EditText) V.f(this, R.id.person_input_nickname);
        person_input_btn = (Button) V.f(this, R.id.person_input_btn);
    }

    /**
     * Sets the fixed title text and hides the right-hand title text, since this screen has no
     * action there.
     */
    private void findTitleIds() {
        base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
        base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
        base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
        base_title_tv.setText("修改昵称");
        base_right_tv.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        base_left_iv.setOnClickListener(this);
        person_input_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left_iv:
                finish();
                break;
            case R.id.person_input_btn:
                // If no id was ever stored, the default empty string is sent as the uid.
                String uid = PrefUtils.getString(this, "userId", "");
                httpNotifyName(uid, getText(person_input_nickname));
                break;
            default:
                break;
        }
    }
    /**
     * Trims surrounding whitespace, so input of only spaces is sent as an empty name.
     */
    private String getText(EditText et) {
        return et.getText().toString().trim();
    }
    private void httpNotifyName(String uid, String dear_name) {
        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {

            JSONObject jsonObject = new JSONObject(); //最外围的大括号
            JSONObject info = new JSONObject();
            // The inner object is attached before its fields are filled; org.json keeps the
            // reference, so the later puts still appear in the serialized body.
            jsonObject.putOpt("info", info);
            jsonObject.putOpt("model", "MemberInfo");
            jsonObject.putOpt("function", "setAppMemberInfo");

            info.put("dear_name", dear_name);
            info.put("uid", uid);

            // Encodes the body as UTF-8 so non-ASCII nicknames keep their characters.
            param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://www.api.example/index.php/admin/Appport/appMemberInfo", param, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                JLog.i(ClassName, exception.getMessage());
                showToast("修改失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                JLog.i(ClassName, response.result);
                try {
                    JSONObject o = new JSONObject(response.result);
                    // getInt throws JSONException when status is missing or not numeric; the catch
                    // below only prints it, so the user sees no toast.
                    if (o.getInt("status") == 1) {
                        showToast("修改完成");
                        finish();
                    } else {
                        // For a non-1 status, the server's "data" field is shown to the user as
                        // the error text.
                        showToast(o.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
