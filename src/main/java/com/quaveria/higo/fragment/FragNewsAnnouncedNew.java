/*
 * Shows the latest winning goods in a pull-to-load list beside a single-choice sort list, with a
 * title-bar text that switches between the two lists. The data request is sent once, from
 * onCreate. Its success callback fills entities and the adapter that init creates, so init must
 * have run before a reply arrives. findView must also run before init, since init uses the views
 * it finds. showSortLayout is shared by onClick and getSortText and records which list is shown.
 * Taps on either list are routed by the parent's view id.
 */
package com.quaveria.higo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.ProductDetailActivity;
import com.quaveria.higo.adapter.NewsetContentAdapter2;
import com.quaveria.higo.adapter.NewsetSortAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.TestNewsetBean;
import com.quaveria.higo.bean.WinningGoodsBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class FragNewsAnnouncedNew extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String ClassName = FragNewsAnnouncedNew.class.getName();
	private TextView title_center_text;
	private ImageView title_right_img;
	private TextView title_right_text;
	
	private XListView newest_lv;
	private ListView sort_lv;
	
	private NewsetContentAdapter2 adapter;
	private List<TestNewsetBean> datas = new ArrayList<TestNewsetBean>();
	private NewsetSortAdapter sortAdp;
	/**
	 * True while the sort list is the one shown. onClick flips it, and getSortText forces it to
	 * false.
	 */
	private boolean showSortLayout = true;
	/**
	 * Replaced on every status "1" reply, even an empty one, and read by position when a result
	 * row is tapped.
	 */
	private List<WinningGoodsBean.DataEntity.ListEntity> entities;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = mInflater.inflate(R.layout.frag_news_announced, null);
		return mView;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Sent from onCreate rather than onStart, so it runs once per fragment instance and not
		// again on each restart.
		httpQueryNewAnnounced("8");
		
	}

	@Override
	public void findView() {
		title_center_text = (TextView) mView.findViewById(R.id.title_center_text);
		title_right_img = (ImageView) mView.findViewById(R.id.title_right_img);
		title_right_text = (TextView) mView.findViewById(R.id.title_right_text);
		newest_lv = (XListView) mView.findViewById(R.id.newest_lv);
		newest_lv.setPullLoadEnable(true);
		
		sort_lv = (ListView) mView.findViewById(R.id.sort_lv);
		sort_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 0 starts checked, so the sort list shows a selection before the user picks one.
		sort_lv.setItemChecked(0, true);
		
		newest_lv.setOnItemClickListener(this);
		sort_lv.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		title_center_text.setText ("最新揭晓");
		title_right_img.setVisibility(View.INVISIBLE);
		title_right_text.setVisibility(View.INVISIBLE);
		title_right_text.setOnClickListener(this);
		// The adapter starts with no data; changeDatas supplies rows when the request succeeds.
		adapter = new NewsetContentAdapter2(mContext, null);
		newest_lv.setAdapter(adapter);
		sortAdp = new NewsetSortAdapter(mContext);
		sort_lv.setAdapter(sortAdp);
	
	}
	@Override
	public void onClick(View v) {
		// showSortLayout starts true, so the first click takes the else branch: the sort list is
		// hidden, results are shown and the flag becomes false. The next click reverses this.
		if(!showSortLayout){
			sort_lv.setVisibility(View.VISIBLE);
			newest_lv.setVisibility(View.GONE);
			showSortLayout = true;
		}else{
			sort_lv.setVisibility(View.GONE);
			newest_lv.setVisibility(View.VISIBLE);
			showSortLayout = false;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.sort_lv:
			// Marks the tapped row as the single checked item before its text is copied to the
			// title.
			sort_lv.setItemChecked(position, true);
			getSortText(view);
			break;
		case R.id.newest_lv:
			// XListView may add header rows, so their count is subtracted; with one header, tapped
			// position 1 becomes entities index 0.
			position -= newest_lv.getHeaderViewsCount();
			Intent intent = new Intent(mContext,ProductDetailActivity.class);
			intent.putExtra("goods_id", entities.get(position).getGoods_id());
			intent.putExtra("expect",entities.get(position).getExpect());
			intent.putExtra("goods_img", entities.get(position).getCover_img().get(0));
			intent.putExtra("head_img", entities.get(position).getUid_portrait());
			intent.putExtra("price",entities.get(position).getGoods_price());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Same effect as choosing a row: the sort list is hidden, results are shown, the flag is
	 * cleared and the row's newset_sort_tv text becomes the title-bar label.
	 */
	private void getSortText( View view) {
		sort_lv.setVisibility(View.GONE);
		newest_lv.setVisibility(View.VISIBLE);
		showSortLayout = false;
		TextView newset_sort_tv = (TextView) view.findViewById(R.id.newset_sort_tv);
		String sortText = newset_sort_tv.getText().toString();
		title_right_text.setText(sortText);
		
	}

	Random random = new Random();
	/**
	 * 当前时间加上随机的 500、1540 或 2500 秒
	 */
	private long getRandomTime() {
		long curTime = System.currentTimeMillis();
		int index = random.nextInt(3);
		long[] times = new long[]{500, 1540, 2500};
		// For index 2 the result is now plus 2500 * 1000 = 2,500,000 ms; the long array keeps the
		// product in long.
		return curTime + (times[index] * 1000);
	}
	@Override
	public void onStart() {
		// No request here; loading happens once in onCreate.
		super.onStart();
	}
	private void httpQueryNewAnnounced(String items) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		
		// The JSON object is sent as the raw UTF-8 POST body. If building it throws, the trace is
		// printed and the request still goes out without a body entity.
		try {
			JSONObject object = new JSONObject();
			object.putOpt("model", "GoodsWinning");
			object.putOpt("function", "getWinningAll");
			object.putOpt("code", "5,5,5");
			object.putOpt("app", 1);
			param.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appPort", param, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The failure message from xUtils is shown to the user unchanged.
				showToast(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName,responseInfo.result);
				Gson gson = new Gson();
				WinningGoodsBean bean;
				try {
					bean = gson.fromJson(responseInfo.result, WinningGoodsBean.class);
				} catch (JsonSyntaxException e) {
					// Malformed JSON leaves bean null, so the status check below skips the update.
					bean = null;
				}
				if (bean != null && "1".equals(bean.getStatus())) {
					// entities takes the list whenever the status is "1", but the adapter is only
					// updated when EmptyUtil reports it non-empty, so an empty reply leaves the
					// earlier rows on screen.
					entities = bean.getData().getList();
					if (!EmptyUtil.isEmpty(entities)) {
						adapter.changeDatas(entities);
					}
				}
			}});
	}
}
