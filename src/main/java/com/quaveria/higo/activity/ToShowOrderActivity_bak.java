/*
 * Lets the user write a share post for one goods item and attach up to six pictures. The item's
 * image, name, price, lottery time, goods id and expect value arrive as intent extras and are
 * shown at the top of the screen. Tapping an add-picture slot opens the photo popup, which starts
 * camera or gallery selection; the result passes through a crop step before the thumbnail fills
 * slot num, and the next empty slot is appended. The confirm button checks the title and content
 * fields, then shaidan POSTs them with the user id as JSON and closes the screen when the server
 * reports status 1.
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
import android.widget.Toast;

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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ToShowOrderActivity_bak extends BaseActivity {

	private LinearLayout base_left_iv;
	private TextView base_title_tv,base_right_tv;
	private ImageView show_goods_iv;
	private TextView show_goods_tv;
	private TextView show_price_tv;
	private TextView show_konw_times;
	private EditText question_input;
	private EditText title_input;
	private TextView show_make_sure;
	private LinearLayout add_img_ll;
	private ImageView add_img;
	/**
	 * The picture slots shown in add_img_ll and the bitmaps placed in them share one index; num is
	 * both the next slot to fill and the count already filled.
	 */
	private ImageView[] images = new ImageView[6];
	private Bitmap[] bitmaps = new Bitmap[6];
	private int num = 0;
	private String img;
	private String title;
	private String price;
	private String time;
	private String goods_id;
	private String expect;
	@Override
	public int layoutResID() {
		return R.layout.activity_to_show_rder_bak;
	}

	@Override
	public void findView() {
		findTitleIds();
		show_goods_iv = V.f(this,R.id.show_goods_iv);
		show_goods_tv = V.f(this,R.id.show_goods_tv);
		show_price_tv = V.f(this,R.id.show_price_tv);
		show_konw_times = V.f(this,R.id.show_konw_times);
		question_input = V.f(this,R.id.question_input);
		show_make_sure = V.f(this,R.id.show_make_sure);
		title_input = V.f(this,R.id.title_input);
		add_img_ll = V.f(this,R.id.add_img_ll);
		add_img = V.f(this,R.id.add_img);
		// Sizes are in pixels, so the first slot is 80 by 80 px, the same as every slot appended
		// later.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80,80);
		add_img.setLayoutParams(lp);
		add_img.setScaleType(ImageView.ScaleType.FIT_XY);
		images[0] = add_img;
		// num is still 0 here, so this listener belongs to the first slot, add_img.
		images[num].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectPicture();
				
			}
		});
		// img, title, price and time are only displayed; goods_id and expect are sent in the
		// shaidan request.
		img = getIntent().getStringExtra("img");
		title = getIntent().getStringExtra("goods_name");
		price = getIntent().getStringExtra("goods_price");
		time = getIntent().getStringExtra("lottery_time");
		goods_id = getIntent().getStringExtra("goods_id");
		expect = getIntent().getStringExtra("expect");
	}


	private void findTitleIds(){
		base_left_iv =(LinearLayout) V.f(this,R.id.base_left_iv);
		base_title_tv = V.f(this,R.id.base_title_tv);
		base_right_tv = V.f(this,R.id.base_right_tv);
		base_title_tv.setText("我要晒单");
		// The right-hand title button is hidden because this screen has no action there.
		base_right_tv.setVisibility(View.GONE);
	}
	@Override
	public void init() {
		base_left_iv.setOnClickListener(this); 
		show_make_sure.setOnClickListener(this); 
		// img is appended to the upload base path as a file name; if the extra is missing, Java
		// concatenation yields the text "null" in the address.
		ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/"+img, show_goods_iv);
		show_goods_tv.setText(title);
		show_price_tv.setText(price);
		show_konw_times.setText(time);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.add_img:
			selectPicture();
			break;
		case R.id.show_make_sure:
			// TextUtils.isEmpty checks only length, so a title or content made only of spaces
			// passes both checks.
			if(TextUtils.isEmpty(title_input.getText().toString())){
				showToast("请输入晒单标题");
				return;
			}
			if(TextUtils.isEmpty(question_input.getText().toString())){
				showToast("请输入晒单内容");
				return;
			}
			shaidan();
			break;
		case R.id.base_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * The popup reports which source the user picked as index; goToSelectPicture starts that
	 * picker, and its result comes back through onActivityResult.
	 */
	private void selectPicture() {
		SelectPhotosPopWin photoesPopWin = new SelectPhotosPopWin.Builder(this, new SelectPhotosPopWin.OnPhotoSelectedListener() {

			@Override
			public void onPhotoSelected(int index) {
				UploadPictureUtil.goToSelectPicture(ToShowOrderActivity_bak.this,index);
			}

		}).build();
		photoesPopWin.showPopWin(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop step returns another result code and is ignored, so
		// no slot changes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera and gallery both lead into a crop, so only the crop result fills a slot; for
			// example, with two pictures added, num is 2 and images[2] receives the new one.
			case UploadPictureUtil.REQUEST_CODE_CROP:
				uploadNewPhoto(images[num]);
				break;
			case UploadPictureUtil.REQUEST_CODE_CAMERA:
				UploadPictureUtil.startActionCrop(this,UploadPictureUtil.origUri);// 拍照后裁剪
				break;
			case UploadPictureUtil.REQUEST_CODE_GALLERY:
				UploadPictureUtil.startActionCrop(this,data.getData());// 选图后裁剪
				break;
			default:
				break;
			}
		}
	}
	/**
	 * The cropped picture is read back from UploadPictureUtil.portraitPath, scaled through
	 * loadImgThumbnail with 400 and 250, and stored in UploadPictureUtil.portraitBitmap as well.
	 */
	private void uploadNewPhoto(ImageView imageView) {
		 Bitmap bitmap = null;
		// 获取头像缩略图
		if (!StringUtils.isEmpty(UploadPictureUtil.portraitPath) && UploadPictureUtil.portraitFile.exists()) {
			UploadPictureUtil.portraitBitmap = ImageUtils.loadImgThumbnail(UploadPictureUtil.portraitPath, 400, 250);
			bitmap = UploadPictureUtil.portraitBitmap;
			File portraitFile = UploadPictureUtil.portraitFile;
		} else {
			showToast("图像不存在，上传失败");
		}
		 // If no thumbnail was loaded, num does not move and the same slot stays ready for the
		 // next attempt.
		 if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			bitmaps[num] = bitmap;
			// This replaces the slot's picker listener, so tapping a filled picture no longer
			// opens the popup and instead shows a toast of num as it is at tap time.
			images[num].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(ToShowOrderActivity_bak.this, num+"", Toast.LENGTH_SHORT).show();
					
				}
			});
			 num++;
			 // 未满6张时追加一个新的添加图片按钮
			 if(num!=6){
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
					public void onClick(View v) {
						selectPicture();
						
					}
				});
			 }
		 }
	}
	
	
	/**
	 * The body has the form {"info":{uid, goods_id, expect, title, info}}; uid falls back to an
	 * empty string when no userId is stored.
	 */
	private void shaidan(){
		JSONObject json = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("uid", PrefUtils.getString(this, "userId", ""));
			// org.json drops a key whose value is null, so a missing goods_id or expect extra
			// leaves that key out of the body.
			info.put("goods_id", goods_id);
			info.put("expect", expect);
			info.put("title",title_input.getText().toString());
			info.put("info", question_input.getText().toString());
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
			// The body is encoded as UTF-8 so the Chinese title and content are sent intact.
			params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,"https://www.shop.example/index.php/admin/appport/share",params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast(arg1);
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					JSONObject jso = new JSONObject(result);
					// Only status 1 closes the screen, but the server's data message is toasted in
					// every case; a reply without status or data throws, and only a stack trace is
					// printed.
					if(jso.getInt("status")==1){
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
