/*
 * Shows how the winning number for one goods item and period is worked out. It posts the goods id
 * and the period from the launching intent to the compute endpoint. It lists the returned records
 * through CountAdapter and fills three text lines with the sum, the remainder and the final
 * number. The sum is read from the response's message field; only the remainder and the offset are
 * worked out here. The request is sent from onStart, so it is sent again each time the screen
 * becomes visible, after findView and init have bound the views and set an empty adapter.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.CountAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.Count;
import com.quaveria.higo.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountActivity extends BaseActivity {


	private Context context;
	private TitleView titleView;
	private ListView xlv;
	private TextView total;
	private TextView quyu;
	private TextView jieguo;
	private TextView jiexiao;
	private CountAdapter adapter;
	private ArrayList<Count> data;
	
	private SimpleDateFormat sdf2=new SimpleDateFormat("HHmmss");
	private Long lon=0L;
	
	@Override
	public int layoutResID() {
		return R.layout.activity_count;
	}

	@Override
	public void findView() {
		titleView=(TitleView) findViewById(R.id.count_titleview);
		xlv=(ListView) findViewById(R.id.count_xlv);
		total=(TextView) findViewById(R.id.count_total);
		quyu=(TextView) findViewById(R.id.count_quyu);
		jieguo=(TextView) findViewById(R.id.count_result);
		jiexiao=(TextView) findViewById(R.id.count_jiexiao);
	}

	@Override
	public void init() {
		context=this;
		titleView.setTitleText("计算详情", context.getResources().getColor(R.color.home_text));
		titleView.setLeftImage(R.drawable.back_red);
		titleView.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter starts with null data; rows appear only once a successful response reaches
		// changeData.
		adapter=new CountAdapter(this, null);
		xlv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// goods_id, expect and time come from the caller as strings, and length defaults to 1 when
		// the extra is missing; length is the divisor for the remainder shown below.
		String goods_id=getIntent().getStringExtra("goods_id");
		String expect=getIntent().getStringExtra("expect");
		int length=getIntent().getIntExtra("length", 1);
		String time=getIntent().getStringExtra("time");
		// The closing time is shown exactly as passed; if the extra is absent, string
		// concatenation prints "null".
		jiexiao.setText("截止揭晓时间【"+time+"】\n最后100条全站购买记录");
		JSONObject json=new JSONObject();
		try {
			json.put("model", "GoodsWinning");
			json.put("function", "winning_record_100");
			json.put("goods_id", goods_id);
			json.put("expect", expect);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params=new RequestParams();
		try {
			// The JSON object is sent as a raw UTF-8 request body, not as form fields.
			params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/compute", params, new RequestCallBack<String>() {

			// Failures are ignored, so the list stays empty and the text lines keep their layout
			// values.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				try {
					JSONObject jso=new JSONObject(result);
					JSONArray records=jso.getJSONArray("data");
					Gson gson=new GsonBuilder().create();
					// Each success builds a fresh list, and Gson maps each element of the data
					// array onto a Count.
					data=new ArrayList<Count>();
					for (int i = 0; i < records.length(); i++) {
						Count count=gson.fromJson(records.getJSONObject(i).toString(), new TypeToken<Count>(){}.getType());
						data.add(count);
					}
					adapter.changeData(data);
					//上面（至多100条）记录时间取值相加之和
					for (int i = 0; i < data.size(); i++) {
						String recordTime=data.get(i).getTime();
						String[] parts=recordTime.split("\\.");
						String seconds=parts[0];
						String fraction=parts[1];
						lon+=Long.parseLong((sdf2.format(new Date(Long.parseLong(seconds)*1000))+fraction));
					}
					// The total comes from the server's message field; it is not added up from the
					// records listed.
					long he=jso.getLong("message");
					total.setText("1、求和："+he+"（上面100条记录时间取值相加之和）");
					//用求和取余数
					long yushu=he%length;
					quyu.setText("2、取余："+he+"（100条时间记录之和）%"+length+"="+yushu+"（余数）");
					jieguo.setText("3、结果："+yushu+"（余数）"+"+10000001="+(10000001+yushu));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
