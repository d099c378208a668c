/*
 * Shows the details of one shared order, which the launching Intent must carry as a serializable
 * ShowOrderEntity under "sharEntity". init sets up the title bar, reads that entity and hands it
 * to setDatas. setDatas fills the avatar, user name, record, goods name, share title and formatted
 * share time, then renders the share body as HTML in the WebView. The entity stays in a field so
 * that gotoComments can pass its id on to CommentsActivity. When no entity is passed, the views
 * keep what the layout gives them.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.ShowOrderEntity;
import com.quaveria.higo.utils.DateTimeTools;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.TitleView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 晒单详情
 *
 */
public class SharDetailActivity extends BaseActivity {

	
	private TitleView shardet_titleview;
	private ImageView headImage;
	private TextView userName;
	private TextView counts;
	private TextView goodsName;
	private TextView shaiName;
	private TextView shaiTime;
	private WebView webView1;
	/**
	 * Set to this activity in init; later used for colour resources and as the source of the
	 * comments Intent.
	 */
	private Context context;


	@Override
	public int layoutResID() {
		return R.layout.activity_shar_detail;
	}

	@Override
	public void findView() {
		shardet_titleview = (TitleView) V.f(this, R.id.shardet_titleview);
		headImage = (ImageView) V.f(this, R.id.headImage);
		userName = (TextView) V.f(this, R.id.userName);
		counts = (TextView) V.f(this, R.id.counts);
		goodsName = (TextView) V.f(this, R.id.goodsName);
		shaiName = (TextView) V.f(this, R.id.shaiName);
		shaiTime = (TextView) V.f(this, R.id.shaiTime);
		webView1 = (WebView) V.f(this, R.id.webView1);
		
		
	}
	/**
	 * Kept from init so gotoComments can read its id; null when the Intent has no "sharEntity"
	 * extra.
	 */
	private ShowOrderEntity entity;
	@Override
	public void init() {
		context = this;
		shardet_titleview.setTitleText("晒单详情",
				context.getResources().getColor(R.color.home_text));
		shardet_titleview.setTitleBack(context.getResources().getColor(
				R.color.white));
		shardet_titleview.setLeftImage(R.drawable.back_red);
		shardet_titleview.setOnLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		 // A missing extra gives null here, which setDatas skips without touching any view.
		 entity = (ShowOrderEntity) getIntent().getSerializableExtra("sharEntity");
		
		setDatas(entity);
		
	}

	/**
	 * 设置原始数据
	 * @param showOrder 
	 */
	private void setDatas(ShowOrderEntity showOrder) {
		
		if(showOrder != null)
		{
			// The portrait value is a relative path appended to the upload base URL; ImageLoader
			// fetches it and puts it into headImage.
			String uri = showOrder.getUid_portrait();
			ImageLoader.getInstance().displayImage("https://www.mall.example/Public/Uploads/"+uri, headImage);
			String uName = showOrder.getUser_name();
			
			userName.setText(uName);
			String record = showOrder.getRecord();
			// Concatenating with "" turns a null field into the text "null" instead of passing
			// null to setText.
			counts.setText(""+record);
			String goodsNameValue = showOrder.getGoods_name();
			goodsName.setText(""+goodsNameValue);
			String shareTitle = showOrder.getShare_title();
			shaiName.setText(""+shareTitle);
			String shareTime = showOrder.getShare_time();
			shaiTime.setText(""+DateTimeTools.formatSeconds(shareTime));
			
			String shareInfo = showOrder.getShare_info();
			// All settings are applied before the page is loaded so they take effect for it;
			// single-column layout reflows the content to the screen width.
			WebSettings settings = webView1.getSettings();
			settings.setSavePassword(false);
			settings.setSaveFormData(false);
			settings.setDefaultTextEncodingName("UTF-8");
			settings.setSupportZoom(true);// 启用支持缩放
			settings.setJavaScriptEnabled(false);// 正文是其他用户写的，不运行其中的javascript
			settings.setDefaultFontSize(14);// 设置字体大小
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// The share body is wrapped in a minimal page whose viewport follows the device width
			// and whose style stretches every image to 95% of the page.
			String web = "<!DOCTYPE html><html><head><meta name=\"viewport\"content=\"width=device-width\"/><title>嗨购夺宝</title>" +
					"<style>img{max-width:95%;width:95%;height:100%;}</style></head><body>";
			String wei = "</body></html>";
			web=web+shareInfo;
			web=web+wei;
			
			// The replacements run in order, so "&amp;" is handled last; for example "&amp;lt;"
			// becomes the literal text "&lt;" and is not turned further into "<".
			web=web.replace("&lt;", "<");
			web=web.replace("&gt;", "/>");
			web=web.replace("&amp;", "&");
			
			// With a null base URL the string is loaded directly as UTF-8 HTML instead of being
			// fetched from anywhere.
			webView1.loadDataWithBaseURL(null, 
					web, "text/html", "UTF-8", null);
		}
		
	}



	@Override
	public void onClick(View view) {
		view.getId();
	}
   /**
    * Opens CommentsActivity with the shared order's id under "key"; it reads entity and context,
    * both of which are set in init.
    */
   public void gotoComments(View view)
   {
	   Intent intent = new Intent(context,CommentsActivity.class);
	   intent.putExtra("key", entity.getId());
	   startActivity(intent);
	   
	   
   }
}
