/*
 * Lets the user post a share for an order: it shows the goods details passed in the Intent,
 * collects a title, body text and up to six pictures, and submits them as JSON. Each picture goes
 * through a pick-then-crop flow started by selectPicture and finished in onActivityResult. After
 * that, uploadNewPhoto shows its thumbnail and upload sends the file to the server right away.
 * Image names returned by the server collect in imgList, while the uploading counter tracks
 * requests still in flight. Submitting is refused while any upload is pending; shaidan then posts
 * the goods id, expect value, title, body and image list together.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.ImageUtils;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.StringUtils;
import com.quaveria.higo.utils.UploadPictureUtil;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.SelectPhotosPopWin;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToShowOrderActivity extends BaseActivity {

	private LinearLayout base_left_iv;// 标题左侧图片
	private TextView base_title_tv;// 中间文字
	private TextView base_right_tv;// 右侧文字
	private ImageView show_goods_iv;
	private TextView show_goods_tv;
	private TextView show_price_tv;
	private TextView show_konw_times;
	private EditText question_input;
	private TextView show_make_sure;
	/**
	 * The three arrays are indexed by num: slot num is the add button now waiting for a picture,
	 * and lower slots hold pictures already chosen.
	 */
	private ImageView[] images = new ImageView[6];
	private Bitmap[] bitmaps = new Bitmap[6];
	private File[] files = new File[6];
	private String img;
	private String title;
	private String price;
	private String time;
	private String goods_id;
	private String expect;
	private LinearLayout add_img_ll;


	private EditText title_input;
	private ImageView add_img;
	
	/**
	 * Number of pictures shown so far and index of the next free slot; it rises by one for each
	 * loaded thumbnail.
	 */
	private int num = 0;
	
	/**
	 * Server-side names of uploaded images in the order the uploads finished, which can differ
	 * from the order they were picked.
	 */
	private List<String> imgList = new ArrayList<String>();
	// 已选、还在上传的图片数
	private int uploading = 0;

	@Override
	public int layoutResID() {
		return R.layout.activity_to_show_rder;
	}

	@Override
	public void findView() {
		findTitleIds();
		show_goods_iv = (ImageView) V.f(this, R.id.show_goods_iv);
		show_goods_tv = (TextView) V.f(this, R.id.show_goods_tv);
		show_price_tv = (TextView) V.f(this, R.id.show_price_tv);
		show_konw_times = (TextView) V.f(this, R.id.show_konw_times);
		question_input = (EditText) V.f(this, R.id.question_input);
		show_make_sure = (TextView) V.f(this, R.id.show_make_sure);
		title_input = (EditText) V.f(this, R.id.title_input);
		add_img_ll = (LinearLayout) V.f(this, R.id.add_img_ll);
		
		add_img = (ImageView) V.f(this, R.id.add_img);
		// LayoutParams sizes are raw pixels, so each slot is 80 by 80 pixels; later slots use the
		// same size.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80,80);
		add_img.setLayoutParams(lp);
		add_img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The layout's add button becomes slot 0; num is still 0 here, so the listener is set on
		// that button.
		images[0] = add_img;
		images[num].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				selectPicture();
			}
		});
		// Goods details arrive as strings; goods_id and expect are only used in the final post.
		img = getIntent().getStringExtra("img");
		title = getIntent().getStringExtra("goods_name");
		price = getIntent().getStringExtra("goods_price");
		time = getIntent().getStringExtra("lottery_time");
		goods_id = getIntent().getStringExtra("goods_id");
		expect = getIntent().getStringExtra("expect");

	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("我要晒单");
		base_right_tv.setVisibility(View.GONE);
		
		
	}

	@Override
	public void init() {
		// Relies on findView having already set these fields and the Intent values.
		base_left_iv.setOnClickListener(this);
		show_make_sure.setOnClickListener(this);
		ImageLoader.getInstance().displayImage("https://www.mall.example/Public/Uploads/"+img, show_goods_iv);
		show_goods_tv.setText(title);
		show_price_tv.setText(price);
		show_konw_times.setText(time);
		
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.base_left_iv:
			finish();
			break;

		case R.id.add_img:
			
			selectPicture();
			
			break;
		case R.id.show_make_sure:
			
			// Checks run in the order title, body, pending uploads; the first one that fails shows
			// its toast and stops the submit.
			if (TextUtils.isEmpty(title_input.getText().toString())) {
				showToast("请输入晒单标题");
				break;
			}
			if (TextUtils.isEmpty(question_input.getText().toString())) {
				showToast("请输入晒单内容");
				break;
			}
			// Pictures upload as soon as they are cropped, so submitting now would send an image
			// list without the pending ones.
			if (uploading > 0) {
				showToast("图片正在上传，请稍候");
				break;
			}
			
			shaidan();
			
			break;
		default:
			break;
		}
	}
	/**
	 * 弹出选择图片的窗口
	 */
	private void selectPicture() {
		SelectPhotosPopWin build = new SelectPhotosPopWin.Builder(this,
				new SelectPhotosPopWin.OnPhotoSelectedListener() {

					@Override
					public void onPhotoSelected(int which) {
						// which is the option the user picked in the pop-up; UploadPictureUtil
						// starts the matching picker for it.
						UploadPictureUtil.goToSelectPicture(ToShowOrderActivity.this, which);
					}
					
				}).build();

		build.showPopWin(this);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results chain from camera or gallery to crop to upload; any result other than RESULT_OK
		// is ignored and leaves num unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UploadPictureUtil.REQUEST_CODE_CROP:
				// 剪裁完成，上传图片
				uploadNewPhoto(images[num]);
				break;
			case UploadPictureUtil.REQUEST_CODE_CAMERA:
				// The camera writes to origUri, which is handed on to the crop step.
				UploadPictureUtil.startActionCrop(this,
						UploadPictureUtil.origUri);
				break;
			case UploadPictureUtil.REQUEST_CODE_GALLERY:
				// 剪裁所选的图片
				UploadPictureUtil.startActionCrop(this, data.getData());
				break;
			}
		}
	}

	/**
	 * 显示并上传选择的图片
	 */
	private void uploadNewPhoto(ImageView imageView) {
		// 获取图片缩略图
		Bitmap bitmap = null;
		// The crop output is read from the static portraitPath and portraitFile in
		// UploadPictureUtil, so only the latest crop is used.
		if (!StringUtils.isEmpty(UploadPictureUtil.portraitPath) && UploadPictureUtil.portraitFile.exists()) {
			UploadPictureUtil.portraitBitmap = ImageUtils.loadImgThumbnail(UploadPictureUtil.portraitPath, 400, 250);
			bitmap = UploadPictureUtil.portraitBitmap;
			File file = UploadPictureUtil.portraitFile;
			// The upload starts before the thumbnail is shown, and the file is recorded in the
			// current slot.
			upload(file);
			files[num] = file;
		}else {
			showToast("图像不存在，上传失败");
		}
		// Only a loaded thumbnail fills the slot and moves num on; otherwise the current slot
		// stays clickable for another try.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			bitmaps[num] = bitmap;
			images[num].setClickable(false);
			num++;
			// The first picture moves num from 0 to 1 and adds slot 1; after the sixth num is 6
			// and no new add button is created, which caps the set at six.
			if(num !=6){
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80,80);
				lp.setMargins(5, 0, 0, 0);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(R.drawable.add_img);
				add_img_ll.addView(iv);
				images[num] = iv;
				images[num].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						selectPicture();
					}
				});
			}
		}
	}
	
	/**
	 * Sends one picture as a multipart POST with the stored userId; uploading goes up before the
	 * send and down in both callbacks, so it counts requests not yet answered.
	 */
	private void upload(File file) {
		String userId = PrefUtils.getString(this, "userId", "");
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", userId);
			params.addBodyParameter("img", file, "image/*");
			HttpUtils utils = new HttpUtils();
			uploading++;
			utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/appport/shartUploadImg", 
					params,new RequestCallBack<String>() {
	
				@Override
				public void onFailure(HttpException arg0, String arg1) {
							uploading--;
							showToast(arg1);
						
					
				}
	
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					uploading--;
					String result = response.result;
					try {
						JSONObject jso = new JSONObject(result);
						int status = jso.getInt("status");
						// Only status 1 adds the returned data string to imgList; any other status
						// or an unparsable reply leaves the list unchanged, so that picture is
						// left out of the submit.
						if(status == 1){
							
							imgList.add(jso.getString("data"));
						}
						
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		
	}
	
	/**
	 * Builds {"info": {uid, goods_id, expect, title, info, img: [...]}} and posts it as a UTF-8
	 * JSON string body, not as form fields.
	 */
	private void shaidan() {
			
			JSONArray ja = new JSONArray();
			// Copies the uploaded names in imgList order; with no finished uploads the array is
			// empty.
			for (int i = 0; i < imgList.size(); i++) {
				ja.put(imgList.get(i));
			}
		
		JSONObject json = new JSONObject();
			JSONObject info = new JSONObject();
			
			try {
				info.put("uid", PrefUtils.getString(this, "userId", ""));
				info.put("goods_id",goods_id);
				info.put("expect", expect);
				info.put("title",title_input.getText().toString());
				info.put("info", question_input.getText().toString());
				info.put("img", ja);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				json.put("info", info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = new RequestParams();
			
			try {
				params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpUtils utils = new HttpUtils();
			
			utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/appport/share", params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					showToast(arg1);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						try {
							JSONObject jso = new JSONObject(result);
							int status = jso.getInt("status");
							// Status 1 closes the page; in both cases the server's data text is
							// shown as a toast.
							if(status == 1){
								finish();
								
							}
							showToast(jso.getString("data"));
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			});

			
		}
	
}
