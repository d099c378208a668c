/*
 * Shows the signed-in user's profile and sends each edit made on it to the member server. Every
 * onStart posts a MemberInfo "index" query for the stored userId, parses the reply with Gson and
 * fills the rows through setDatas. Sex, birthday and area rows open pickers whose callbacks change
 * the row text at once and then post a setAppMemberInfo request carrying just that field. A new
 * portrait goes through onActivityResult (camera or gallery, then crop), then upload and
 * saveUserImg, which re-runs the profile query. Nickname and signature open other screens, and the
 * onStart query shows their edits on return.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.PersonInfoBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.ImageUtils;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.StringUtils;
import com.quaveria.higo.utils.UploadPictureUtil;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.RoundImageView;
import com.quaveria.higo.view.SelectPhotosPopWin;
import com.quaveria.higo.view.SelectSexPopWin;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tw.pickerview.DatePickerPopWin;
import com.tw.wheel.popwin.AreaPickPopWin;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity {

	/**
	 * Tag passed to JLog for the request and response logging below.
	 */
	private static final String ClassName = PersonalDataActivity.class.getName();


	// 标题
	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;

	private RelativeLayout data_image_lay;
	private RoundImageView data_head_img;
	private TextView data_nick_name;
	private TextView data_person_sex;
	private TextView data_now_home;
	private TextView data_hometown;
	private TextView data_qian_ming;
	private TextView data_person_birth;

	/**
	 * Set once in init from preferences and used by the picker callbacks, upload and saveUserImg;
	 * it is "" when no "userId" is stored.
	 */
	private String uid;

	@Override
	public int layoutResID() {
		return R.layout.activity_personal_data;
	}

	@Override
	public void findView() {
		findTitleIds();
		data_image_lay = (RelativeLayout) V.f(this, R.id.data_image_lay);
		data_head_img = (RoundImageView) V.f(this, R.id.data_head_img);
		data_nick_name = (TextView) V.f(this, R.id.data_nick_name);
		data_person_sex = (TextView) V.f(this, R.id.data_person_sex);
		data_now_home = (TextView) V.f(this, R.id.data_now_home);
		data_hometown = (TextView) V.f(this, R.id.data_hometown);
		data_qian_ming = (TextView) V.f(this, R.id.data_qian_ming);
		data_person_birth = (TextView) V.f(this, R.id.data_person_birth);
	}

	private void findTitleIds() {

		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);

		base_title_tv.setText("个人资料");
		base_right_tv.setVisibility(View.GONE);

	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		data_image_lay.setOnClickListener(this);
		data_nick_name.setOnClickListener(this);
		data_person_sex.setOnClickListener(this);
		data_now_home.setOnClickListener(this);
		data_hometown.setOnClickListener(this);
		data_qian_ming.setOnClickListener(this);
		data_person_birth.setOnClickListener(this);
		// Read once here, unlike onStart, httpNotifyBirth's callers and saveUserImg's success
		// path, which read preferences again each time.
		uid = PrefUtils.getString(this, "userId", "");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.data_image_lay:
				selectPicture();
				break;
			case R.id.data_nick_name:
				startActivity(new Intent(this, PersonalDataNicknameActivity.class));
				break;
			case R.id.data_person_sex:
				selectSex();
				break;
			case R.id.data_person_birth:
				selectBirthday();
				break;
			case R.id.data_now_home:
				// The second argument is the info key sent to the server, so one area picker
				// serves both the current-place and home-place rows.
				selectArea(data_now_home, "user_place");
				break;
			case R.id.data_hometown:
				selectArea(data_hometown, "home_place");
				break;
			case R.id.data_qian_ming:
				startActivity(new Intent(this, PersonalDataAutographActivity.class));
				break;
			case R.id.base_left_iv:
				finish();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This local copy shadows the uid field; the query below uses a fresh preferences read.
		String uid = PrefUtils.getString(this, "userId", "");
		// Runs each time the activity becomes visible, so edits saved in the nickname or signature
		// screens are reloaded from the server.
		httpQueryPersonInfo(uid);
	}


	/**
	 * Builds {"model":"MemberInfo","function":"index","info":{"uid":...}} as a UTF-8 string body.
	 * The uid is put into info after info is attached; it still appears because jsonObject holds a
	 * reference to the same object and toString runs afterwards.
	 */
	private void httpQueryPersonInfo(String uid) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("model", "MemberInfo");
			jsonObject.putOpt("function", "index");
			jsonObject.putOpt("info", info);
			info.putOpt("uid", uid);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST, "https://www.shopserver.example/index.php/admin/Appport/appMember", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				JLog.i(ClassName, error.getMessage());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName, responseInfo.result);
				Gson gson = new Gson();
				PersonInfoBean bean = gson.fromJson(responseInfo.result, PersonInfoBean.class);
				// Only status "1" with non-null data updates the views; any other reply leaves the
				// rows as they were.
				if (bean.getStatus().equals("1")) {
					PersonInfoBean.DataEntity entities = bean.getData();
					if (entities != null) {
						setDatas(entities);
					}
				}
			}
		});

	}

	/**
	 * Copies one profile reply into the rows, including the portrait. Birthday arrives as a list:
	 * one element means unset; otherwise the first three parts are joined with "-", so
	 * ["1990","5","12"] shows "1990-5-12". The else branch needs at least three elements.
	 */
	private void setDatas(PersonInfoBean.DataEntity entities) {
		String uid_portrait = entities.getUid_portrait();
		String dear_name = entities.getDear_name();
		String sex = entities.getSex();
		List<String> birth = entities.getBirthday();
		String signature = entities.getSignature();
		List<String> user_place = entities.getUser_place();
		// Each place list contributes only its first element, or "" when EmptyUtil reports the
		// list empty.
		String user_pla = EmptyUtil.isEmpty(user_place) ? "" : user_place.get(0);
		List<String> home_place = entities.getHome_place();
		String home_pla = EmptyUtil.isEmpty(home_place) ? "" : home_place.get(0);

		int size = birth.size();
		if (size == 1) {
			data_person_birth.setText("未设置");
		} else {
			data_person_birth.setText(birth.get(0) + "-" + birth.get(1) + "-" + birth.get(2));
		}

		if (!EmptyUtil.isEmpty(uid_portrait)) {
			ImageLoader.getInstance().displayImage("https://www.shopserver.example/Public/Uploads/" + uid_portrait, data_head_img);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head_image, data_head_img);
		}
		if (!EmptyUtil.isEmpty(dear_name)) {
			data_nick_name.setText(dear_name + "");
		} else {
			data_nick_name.setText("");
		}
		// Codes match selectSex: "1" shows "男" (male), "2" shows "女" (female), and any other value
		// leaves the row text unchanged.
		if (sex.equals("1")) {
			data_person_sex.setText("男");
		} else if (sex.equals("2")) {
			data_person_sex.setText("女");
		}
		if (!EmptyUtil.isEmpty(signature)) {
			data_qian_ming.setText(signature + "");
		} else {
			data_qian_ming.setText("");
		}
		// Place rows are only overwritten when the list has content, so an empty list keeps
		// whatever the row showed before.
		if (!EmptyUtil.isEmpty(user_place)) {
			data_now_home.setText(user_pla + "");
		}
		if (!EmptyUtil.isEmpty(home_place)) {
			data_hometown.setText(home_pla + "");
		}

	}

	/**
	 * The row shows the picker's own dateDesc, but the server gets year-month-day without padding,
	 * e.g. 1990, 5, 3 becomes "1990-5-3". Selectable years run from 1900 to 2500.
	 */
	private void selectBirthday() {
		DatePickerPopWin datePickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
			@Override
			public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
				data_person_birth.setText(dateDesc);
				String birthday = year + "-" + month + "-" + day;
				httpNotifyBirth(uid, birthday);
			}
		}).textCancel("取消").textConfirm("确定").colorCancel(2131296294).colorConfirm(2131296294).maxYear(2500).minYear(1900).build();
		datePickerPopWin.showPopWin(this);
	}

	private void selectArea(final TextView tv, final String place) {
		AreaPickPopWin areaPickPopWin = new AreaPickPopWin.Builder(this, new AreaPickPopWin.OnAreaPickedListener() {

			@Override
			public void onAreaPickCompleted(String province, String city, String district, String areaDesc) {
				// The same areaDesc string shown in the row is the value saved under the key in
				// place.
				tv.setText(areaDesc);
				httpNotifyUserPlace(uid, place, areaDesc);
			}
		}).textCancel("取消").textConfirm("确定").colorCancel(2131296294).colorConfirm(2131296294).build();
		areaPickPopWin.showPopWin(this);
	}

	/**
	 * The chosen option index goes to UploadPictureUtil.goToSelectPicture, whose result comes back
	 * through onActivityResult.
	 */
	private void selectPicture() {
		SelectPhotosPopWin photoesPopWin = new SelectPhotosPopWin.Builder(this, new SelectPhotosPopWin.OnPhotoSelectedListener() {

			@Override
			public void onPhotoSelected(int which) {
				UploadPictureUtil.goToSelectPicture(PersonalDataActivity.this, which);
			}
		}).build();
		photoesPopWin.showPopWin(this);
	}

	private void selectSex() {
		// The row takes the picker's label directly; only "男" and "女" map to codes "1" and "2", so
		// any other label changes the row without sending anything.
		SelectSexPopWin popWin = new SelectSexPopWin.Builder(PersonalDataActivity.this, new SelectSexPopWin.OnSexSelectedListener() {

			@Override
			public void onSexSelected(String sex) {
				data_person_sex.setText(sex);
				if (sex.equals("男")) {
					httpNotifySex(uid, "1");
				} else if (sex.equals("女")) {
					httpNotifySex(uid, "2");
				}

			}
		}).build();
		popWin.showPopWin(PersonalDataActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK != resultCode)
			return;
		switch (requestCode) {
			case UploadPictureUtil.REQUEST_CODE_CROP:
				uploadNewPhoto(data_head_img);
				break;
			case UploadPictureUtil.REQUEST_CODE_CAMERA:
				// The camera result is read from the stored origUri, while the gallery result
				// carries its own Uri in the returned Intent.
				UploadPictureUtil.startActionCrop(this, UploadPictureUtil.origUri);
				break;
			case UploadPictureUtil.REQUEST_CODE_GALLERY:
				UploadPictureUtil.startActionCrop(this, data.getData());
				break;
		}
	}

	/**
	 * Loads a thumbnail of the cropped file (400 and 250 passed to ImageUtils) into
	 * UploadPictureUtil.portraitBitmap and shows it before the upload finishes. A missing path or
	 * file shows the "image does not exist, upload failed" toast, and nothing is uploaded when no
	 * bitmap results.
	 */
	private void uploadNewPhoto(ImageView imageView) {
		Bitmap bitmap = null;
		File file = null;
		if (!StringUtils.isEmpty(UploadPictureUtil.portraitPath) && UploadPictureUtil.portraitFile.exists()) {
			UploadPictureUtil.portraitBitmap = ImageUtils.loadImgThumbnail(UploadPictureUtil.portraitPath, 400, 250);
			bitmap = UploadPictureUtil.portraitBitmap;
			file = UploadPictureUtil.portraitFile;
		} else {
			showToast("图像不存在，上传失败");
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			upload(file);
		}
	}

	/**
	 * First of two steps: a multipart post of uid and the image file as "img". On status 1, the
	 * reply's "data" value is handed to saveUserImg.
	 */
	private void upload(File file) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("img", file, "image/*");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shopserver.example/index.php/admin/appport/appUpload", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jso = new JSONObject(result);
					if (jso.getInt("status") == 1) {
						saveUserImg(jso.getString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Second step: posts {"uid":...,"img":...} as a JSON body. On status 1 it re-runs the profile
	 * query so the portrait shown comes from the server, then toasts success. Other statuses do
	 * nothing.
	 */
	private void saveUserImg(String url) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("img", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shopserver.example/index.php/admin/appport/saveUserImg", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				showToast(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jso = new JSONObject(result);
					if (jso.getInt("status") == 1) {
						String uid = PrefUtils.getString(PersonalDataActivity.this, "userId", "");
						httpQueryPersonInfo(uid);
						showToast("上传成功！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Posts
	 * {"model":"MemberInfo","function":"setAppMemberInfo","info":{"birthday":...,"uid":...}}. On
	 * status 1 it toasts "修改完成"; otherwise it shows the server's "data" string. The row was
	 * already changed by the picker, so after a failure it keeps the new text until the next
	 * onStart reload.
	 */
	private void httpNotifyBirth(String uid, String birthday) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("model", "MemberInfo");
			jsonObject.putOpt("function", "setAppMemberInfo");
			info.put("birthday", birthday);
			info.put("uid", uid);
			jsonObject.putOpt("info", info);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shopserver.example/index.php/admin/Appport/appMemberInfo", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				JLog.i(ClassName, error.getMessage());
				showToast("修改失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName, responseInfo.result);
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					showToast(jso.getInt("status") == 1 ? "修改完成" : jso.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Same request and reply handling as httpNotifyBirth, with an extra empty top-level "username"
	 * and info carrying "sex" as "1" or "2".
	 */
	private void httpNotifySex(String uid, String which) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("username", "");
			jsonObject.putOpt("info", info);
			jsonObject.putOpt("model", "MemberInfo");
			jsonObject.putOpt("function", "setAppMemberInfo");
			info.put("sex", which);
			info.put("uid", uid);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shopserver.example/index.php/admin/Appport/appMemberInfo", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				JLog.i(ClassName, error.getMessage());
				showToast("修改失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName, responseInfo.result);
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					showToast(jso.getInt("status") == 1 ? "修改完成" : jso.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The info key is whatever place the caller passed, e.g. "home_place" gives
	 * {"home_place":areaDesc,"uid":...}. Reply handling matches httpNotifyBirth.
	 */
	private void httpNotifyUserPlace(String uid, String place, String content) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("username", "");
			jsonObject.putOpt("info", info);
			jsonObject.putOpt("model", "MemberInfo");
			jsonObject.putOpt("function", "setAppMemberInfo");
			info.put(place, content);
			info.put("uid", uid);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shopserver.example/index.php/admin/Appport/appMemberInfo", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				JLog.i(ClassName, error.getMessage());
				showToast("修改失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName, responseInfo.result);
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					showToast(jso.getInt("status") == 1 ? "修改完成" : jso.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
