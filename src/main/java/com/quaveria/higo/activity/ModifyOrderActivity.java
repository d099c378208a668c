/*
 * Lets the user edit an existing share post for a purchased item and send it again. findView reads
 * the post and item details from the launching Intent and builds a thumbnail for each URL in a
 * JSON image list. init then copies those values into the views and wires the click handlers.
 * Pressing the confirm view checks that both text fields are non-empty before shaidan posts them
 * as JSON. A reply status of 1 closes the screen.
 */
package com.quaveria.higo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.V;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyOrderActivity extends BaseActivity{

	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;
	private ImageView show_goods_iv;
	private TextView show_goods_tv;
	private TextView show_price_tv;
	private TextView show_konw_times;
	private EditText question_input;
	private TextView show_make_sure;
	private EditText title_input;
	private TextView end_time;
	private LinearLayout add_img_ll;
	private ImageView add_img;
	private String goods_id;
	private String expect;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
	private String id;
	private String[] imgs;
	private String img;
	private String face_img;
	private String title;
	private String price;
	private String time;
	private String et_title;
	private String et_content;
	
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
		end_time = (TextView) V.f(this, R.id.end_time);
		add_img_ll = (LinearLayout) V.f(this, R.id.add_img_ll);
		add_img = (ImageView) V.f(this, R.id.add_img);
		end_time.setText("上次晒单时间：");
		
		// These extras fill fields that init later writes into the views, so they must be read
		// before init runs; any extra that is absent stays null.
		id = getIntent().getStringExtra("id");
		img = getIntent().getStringExtra("img");
		title = getIntent().getStringExtra("goods_name");
		price = getIntent().getStringExtra("goods_price");
		time = getIntent().getStringExtra("share_time");
		goods_id = getIntent().getStringExtra("goods_id");
		expect = getIntent().getStringExtra("expect");
		et_title = getIntent().getStringExtra("share_title");
		face_img = getIntent().getStringExtra("face_img");
		et_content = getIntent().getStringExtra("share_info");
		
		// With no image list the whole thumbnail row is hidden. Otherwise only the add button is
		// hidden and the row receives one thumbnail per URL.
		if(TextUtils.isEmpty(face_img)){
			add_img_ll.setVisibility(View.GONE);
			add_img.setVisibility(View.GONE);
		}else{
			add_img.setVisibility(View.GONE);
			try {
				// face_img must be a JSON array of URL strings, so two URLs give two thumbnails. A
				// parse failure is only logged, and any thumbnails added before it stay in the
				// row.
				JSONArray ja = new JSONArray(face_img);
				imgs = new String[ja.length()];
				for (int i = 0; i < ja.length(); i++) {
					ImageView iv = new ImageView(this);
					// LayoutParams take raw pixels, so each thumbnail is 80x80 px with a 5 px left
					// gap whatever the screen density.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
					lp.setMargins(5, 0, 0, 0); 
					iv.setLayoutParams(lp);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage(ja.getString(i), iv);
					add_img_ll.addView(iv);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);// 返回
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);// 标题
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("我要晒单");
		base_right_tv.setVisibility(View.GONE);
	}
	
	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);// 返回键
		show_make_sure.setOnClickListener(this);
		// The image loader fetches asynchronously, so the item picture can appear after the text
		// fields are filled.
		ImageLoader.getInstance().displayImage(img, show_goods_iv);
		show_goods_tv.setText(title);
		show_price_tv.setText(price);
		show_konw_times.setText(time);
		title_input.setText(et_title);
		question_input.setText(et_content);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_make_sure:
			// The title is checked before the content, so an empty title is reported first and
			// nothing is sent until both are non-empty.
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
	
	private void shaidan(){
		// The request body has the form {"info":{"title":..., "info":..., "id":..., "save":1}},
		// where id is the post id taken from the Intent.
		JSONObject json = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("title", title_input.getText().toString());
			info.put("info", question_input.getText().toString());
			info.put("id", id);
			info.put("save", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		try {
			// The body is encoded as UTF-8 so Chinese title and content text reach the server
			// intact.
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/share", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// On a network failure the library's message is toasted and the screen stays open,
				// so the user can retry.
				showToast(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				try {
					JSONObject jso = new JSONObject(jsonString);
					// Only status 1 closes the screen, but the server's data message is toasted in
					// every case where the reply parses.
					if(jso.getInt("status") == 1){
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
