/*
 * An Android screen for settling an order and paying for it. When it becomes visible it posts the
 * order JSON from the Intent extra "info" to the server, sums the returned item amounts into num,
 * lists the items and marks the stored balance or coins as short when they are below num. The user
 * picks one of four routes. Two radio buttons lead to a web payment page (huichaoPay) or to a
 * payment SDK (jubaoPay). Two rows, yunbi and yue, require a stored amount of at least num, then a
 * password dialog, a server check and a PayApp request. A successful yue, yunbi or SDK payment
 * deletes the cart entries, lowers the badge on MainActivity, opens PurchaseRecordActivity and
 * finishes this screen.
 */
package com.quaveria.higo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.SettlementAdapter;
import com.quaveria.higo.bean.DemoBean;
import com.quaveria.higo.cainiaowo.CartAdapter;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.cainiaowo.ShoppingCart;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.Values;
import com.quaveria.higo.view.XListView;
import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.bean.PayParam;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private XListView xlv;
	/**
	 * Holds this Activity. It serves as the Context for toasts, dialogs and preference reads
	 * inside anonymous callbacks, and jubaoPay's SDK callback calls finish() on it.
	 */
	private Activity context;
	private SettlementAdapter adapter;
	private RadioButton rb_hc;
	private RadioButton rb_wx;
	private TextView tv_yunbi;
	private TextView tv_yue;
	private TextView tv_yunbi1;
	private TextView tv_yue1;
	private Button btn_pay;
	/**
	 * Stored balance and coin amounts, read once in initViews with "0" as the default. onStart
	 * parses them as doubles to compare with num.
	 */
	private String yue;
	private String yunbi;
	private LinearLayout ll_fufen;
	private LinearLayout ll_yue;
	private ImageView iv_fufen;
	private ImageView iv_yue;
	private RadioGroup pay_rg;
	/**
	 * True while the yunbi row is selected; bye is the same for the yue row. The row handlers set
	 * one flag and clear the other, and the radio handlers clear both, so at most one flag is true
	 * at a time.
	 */
	private boolean byb = false;;
	private boolean bye = false;;
	private TextView tv_money;
	private TextView tv_pay_money;
	/**
	 * Rebuilt each time a password dialog is shown; only the most recent builder is kept here.
	 */
	private AlertDialog.Builder zf_dialog;
	/**
	 * Entries from the appBuy response, replaced each time onStart receives a status-1 reply.
	 */
	private List<DemoBean.DataEntity> data;
	/**
	 * Order total as the sum of getNum() over data. It stays 0 until the first appBuy reply
	 * arrives, and onClick compares the stored amounts against it.
	 */
	private int num;
	/**
	 * Cart contents, loaded once in initViews. After a successful payment each entry is passed to
	 * cartProvider.delete.
	 */
	private List<ShoppingCart> carts;
	private CartProvider cartProvider;
	private ArrayList<ShoppingCart> datas;
	private CartAdapter cartAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		this.context = this;
		// Wires the views and loads the cart before onStart runs. onStart and onClick depend on
		// adapter, the text views and carts already being set.
		initViews();
		
		
		
	}

	private void initViews() {
		back = (LinearLayout)findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		xlv = (XListView)findViewById(R.id.xlv_pay);
		
		tv_money = (TextView)findViewById(R.id.pay_money);
		tv_pay_money = (TextView)findViewById(R.id.pay_pay_money);
		ll_fufen = (LinearLayout)findViewById(R.id.pay_ll_fufen);
		ll_yue = (LinearLayout)findViewById(R.id.pay_ll_yue);
		iv_fufen = (ImageView)findViewById(R.id.pay_iv_fufen);
		iv_yue = (ImageView)findViewById(R.id.pay_iv_yue);
		rb_hc = (RadioButton)findViewById(R.id.pay_type_hc);
		rb_wx = (RadioButton)findViewById(R.id.pay_type_wx);
		tv_yunbi = (TextView)findViewById(R.id.pay_yunbi);
		tv_yue = (TextView)findViewById(R.id.pay_yue);
		tv_yunbi1 = (TextView)findViewById(R.id.pay_yunbi1);
		tv_yue1 = (TextView)findViewById(R.id.pay_yue1);
		// Stored values are read as strings with default "0". They are shown as they are and
		// parsed as numbers only when compared with num.
		yue = PrefUtils.getString(context, "yue", "0");
		yunbi = PrefUtils.getString(context, "yunbi", "0");
		tv_yunbi.setText("（您的云币："+yunbi+"）");
		tv_yue.setText("（您的余额：￥"+yue+"）");
		
		adapter = new SettlementAdapter(context);
		
		xlv.setAdapter(adapter);
		// Pulling is turned off in both directions, so the list only shows whatever
		// adapter.changeDatas supplies.
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(false);
		xlv.setPullRefreshEnable(false);
		btn_pay = (Button)findViewById(R.id.pay_btn_pay);
		btn_pay.setOnClickListener(this);
		ll_fufen.setOnClickListener(this);
		ll_yue.setOnClickListener(this);
		rb_hc.setOnClickListener(this);
		rb_wx.setOnClickListener(this);
		// The cart is read here, before any payment starts, so the deletion loops later remove
		// exactly the entries that were present when the screen opened.
		cartProvider = new CartProvider(this);
		carts = cartProvider.getAll();
		pay_rg = (RadioGroup)findViewById(R.id.pay_rg);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		JSONObject info = null;
		try {
			// The "info" extra must be JSON text. If parsing throws, the exception is only printed
			// and info stays null.
			info = new JSONObject(getIntent().getStringExtra("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(info.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appBuy", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a transport failure the library's message is shown and the screen
						// stays open with num still 0.
						Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						String result = arg0.result;
						try {
							JSONObject json = new JSONObject(result);
							// Status 0 means the server refused the order. Its data text is shown
							// as a toast and the screen closes.
							if(json.getInt("status")==0) {
								Toast.makeText(PayActivity.this, json.getString("data"), Toast.LENGTH_SHORT).show();
								finish();
							}
							// org.json's getInt also accepts a numeric string, so "status":"1"
							// matches here as well as 1. Gson then reads status as a string and
							// compares it with "1".
							if(json.getInt("status")==1) {
								DemoBean demoBean = gson.fromJson(result,DemoBean.class);
								if(demoBean.getStatus().equals("1")){
									data = demoBean.getData();
									num = 0;
									// Example: three entries with num 2, 5 and 3 give num = 10,
									// and both labels read "￥10".
									for (int i = 0; i < data.size(); i++) {
										num += data.get(i).getNum();
									}
									tv_money.setText("总需支付金额：￥"+num);
									tv_pay_money.setText("总需支付金额：￥"+num);
									adapter.changeDatas(data);
									// Example: a yue of "8.5" is less than 10, so the
									// insufficient-balance label appears. Equal amounts do not
									// trigger it.
									if(Double.parseDouble(yue)<num) {
										tv_yue1.setText("余额不足");
									}
									if(Double.parseDouble(yunbi)<num) {
										tv_yunbi1.setText("云币不足");
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.pay_btn_pay:
			// At least one of the four choices must be active. Otherwise a toast asks the user to
			// choose a method and nothing is sent.
			if(!(rb_hc.isChecked()||rb_wx.isChecked()||byb||bye)) {
				Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			// These checks run one after another rather than as else-if branches. Because the
			// selection handlers keep the choices exclusive, normally only one of them acts.
			if(byb) {
				showYunbiPwdDialog();
			}
			if(bye) {
				showYuePwdDialog();
			}
			if(rb_hc.isChecked()) {
				huichaoPay();
			}
			if(rb_wx.isChecked()) {
				zhifubaoPay();
			}
			break;
		case R.id.pay_ll_fufen:
			// Reads the stored coin amount again and parses it as an int. Example: "12" against
			// num 10 passes and selects the row, while "9" only shows the insufficient toast.
			// While num is still 0, any non-negative amount passes.
			if(Integer.parseInt(PrefUtils.getString(context, "yunbi", "0"))<num) {
				Toast.makeText(context, "您的云币不足！", Toast.LENGTH_SHORT).show();
			}else {
				// The selected row gets icon_pay_type02 and the other row icon_pay_type01. pay_rg
				// is unchecked so a radio choice cannot stay active alongside the row.
				iv_fufen.setImageResource(R.drawable.icon_pay_type02);
				iv_yue.setImageResource(R.drawable.icon_pay_type01);
				pay_rg.clearCheck();
				byb = true;
				bye = false;
			}
			break;
		case R.id.pay_ll_yue:
			// The balance is parsed as a double, so "10.00" against num 10 is enough because the
			// check uses strict less-than.
			if(Double.parseDouble(PrefUtils.getString(context, "yue", "0"))<num) {
				Toast.makeText(context, "您的余额不足！", Toast.LENGTH_SHORT).show();
			}else {
				iv_fufen.setImageResource(R.drawable.icon_pay_type01);
				iv_yue.setImageResource(R.drawable.icon_pay_type02);
				pay_rg.clearCheck();
				bye = true;
				byb = false;
			}
			break;
		// Choosing either radio button resets both row icons and clears both row flags. This keeps
		// each route exclusive of the yunbi and yue rows.
		case R.id.pay_type_hc:
			iv_fufen.setImageResource(R.drawable.icon_pay_type01);
			iv_yue.setImageResource(R.drawable.icon_pay_type01);
			bye = false;
			byb = false;
			break;
		case R.id.pay_type_wx:
			iv_fufen.setImageResource(R.drawable.icon_pay_type01);
			iv_yue.setImageResource(R.drawable.icon_pay_type01);
			bye = false;
			byb = false;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 聚宝支付
	 */
	private void jubaoPay() {
		// Sends only the user id. The server returns the goods name, pay id, amount and player id
		// that the SDK needs.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", PrefUtils.getString(context, "userId", ""));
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
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/jubaoApp",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							JSONObject js = new JSONObject(result);
							// Any status other than 1 shows the contact-support toast and does not
							// start the SDK.
							if (js.getInt("status") == 1) {
								JSONObject data = js.getJSONObject("data");
								String goodsname = data.getString("goodsname");
								String payid = data.getString("payid");
								String amount = data.getString("amount");
								String playerid = data.getString("playerid");
								PayParam payParam = new PayParam();
								payParam.setAmount(amount);
								payParam.setGoodsname(goodsname);
								payParam.setPlayerid(playerid);
								payParam.setPayid(payid);
								// The SDK reports back through processResult. Every result code
								// shows its message, but only code 0 clears the cart and moves on
								// to the purchase records.
								PaySdk.startPay(context, payParam, new HandlerCallback() {
									@Override
									public void processResult(int resultCode,String msg) {
										Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
										switch (resultCode) {
										case 0: {
											// Deletes each cart entry loaded in initViews. Entries
											// added to the store after this screen opened are not
											// in carts and are not touched.
											for (int i = 0; i < carts.size(); i++) {
												cartProvider.delete(carts.get(i));
											}
											// The badge must be decremented by the list size
											// before clear(). Example: three ids lower the badge
											// by 3, and then the list is emptied.
											MainActivity.badgeView.decrement(Values.idList.size());// 设置购物布局右角数量变化
											Values.idList.clear();
											// Extra "type" = 1 is passed to
											// PurchaseRecordActivity, and context.finish() removes
											// the payment screen from the back stack.
											Intent in = new Intent(context,PurchaseRecordActivity.class);
											in.putExtra("type", 1);
											startActivity(in);
											context.finish();
										}
											break;
										}
									}
								});
							}else {
								Toast.makeText(context, "支付遇到问题，请联系客服人员！", Toast.LENGTH_SHORT).show();
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
                        
		});
	}

	
	/**
	 * Shows a masked password field in a dialog that back presses and outside taps cannot cancel.
	 * Confirm with text starts the coin password check; confirm with an empty field only shows a
	 * toast.
	 */
	private void showYunbiPwdDialog() {
		zf_dialog = new AlertDialog.Builder(context);
		zf_dialog.setTitle("请输入支付密码");
		final EditText et = new EditText(context);
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());

		et.setBackgroundResource(R.drawable.shape_pay_editext_zhifu);
		zf_dialog.setView(et);
		zf_dialog.setCancelable(false);
		zf_dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A standard AlertDialog positive button dismisses the dialog after this runs. An
				// empty entry therefore closes it, and the user must press pay again.
				if(TextUtils.isEmpty(et.getText().toString())) {
					Toast.makeText(context, "请输入支付密码！", Toast.LENGTH_SHORT).show();
				}else {
					verificationZfpwdYunbi(et.getText().toString());
				}
			}
		});
		zf_dialog.setNegativeButton("取消", null);
		zf_dialog.create().show();
	}

	/**
	 * Same as showYunbiPwdDialog, except that confirming routes to verificationZfpwdYue and then
	 * to the balance payment.
	 */
	private void showYuePwdDialog() {
		zf_dialog = new AlertDialog.Builder(context);
		zf_dialog.setTitle("请输入支付密码");
		final EditText et = new EditText(context);
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());

		et.setBackgroundResource(R.drawable.shape_pay_editext_zhifu);
		zf_dialog.setView(et);
		zf_dialog.setCancelable(false);
		zf_dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(TextUtils.isEmpty(et.getText().toString())) {
					Toast.makeText(context, "请输入支付密码！", Toast.LENGTH_SHORT).show();
				}else {
					verificationZfpwdYue(et.getText().toString());
				}
			}
		});
		zf_dialog.setNegativeButton("取消", null);
		zf_dialog.create().show();
	}
	/**
	 * 验证支付密码
	 * @param password 
	 */
	protected void verificationZfpwdYunbi(String password) {
		// Posts uid and password as a JSON body to checkPay. Only a reply with status 1 goes on to
		// yunbiPay; any other status shows the wrong-password toast.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", PrefUtils.getString(context, "userId", ""));
			json.put("password", password);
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
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/checkPay",params, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							if(new JSONObject(result).getInt("status")==1) {
								yunbiPay();
							}else {
								Toast.makeText(context, "支付密码不正确", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			);
	}
	/**
	 * 验证支付密码1
	 * @param password 
	 */
	protected void verificationZfpwdYue(String password) {
		// Identical request to verificationZfpwdYunbi. The only difference is that success calls
		// yuePay.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", PrefUtils.getString(context, "userId", ""));
			json.put("password", password);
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
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/checkPay",params, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							if(new JSONObject(result).getInt("status")==1) {
								yuePay();
							}else {
								Toast.makeText(context, "支付密码不正确", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			);
	}
	
	/**
	 * The second radio option comes here and delegates straight to jubaoPay.
	 */
	private void zhifubaoPay() {
		jubaoPay();
	}

	private void huichaoPay() {
		String uid = PrefUtils.getString(context, "userId", "");
		RequestParams params = new RequestParams();
		try {
			// org.json keeps a reference to info when it is put into o. The keys added afterwards
			// still appear when o.toString() runs, and the body becomes
			// {"model":"GoodsRecord","function":"PayApp","info":{"pay_type":"hcWap","uid":...}}.
			JSONObject o = new JSONObject();
			JSONObject info = new JSONObject();
			o.put("model", "GoodsRecord");
			o.put("function", "PayApp");
			o.put("info", info);
			info.put("pay_type", "hcWap");
			info.put("uid", uid);
			params.setBodyEntity(new StringEntity(o.toString(), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/PayApp", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
			}
			

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result =arg0.result;
				try {
					// The reply's data string is treated as a page address and handed to
					// HuichaoPayActivity as extra "url". The status field is not checked, and a
					// reply without data only logs the exception.
					String url = new JSONObject(result).getString("data");
					Intent intent = new Intent(context,HuichaoPayActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the same PayApp envelope with "balance":"on" in info. This is reached only after the
	 * password check returns status 1.
	 */
	private void yuePay() {
		String uid = PrefUtils.getString(context, "userId", "");
		RequestParams params = new RequestParams();
		try {
			JSONObject o = new JSONObject();
			JSONObject info = new JSONObject();
			o.put("model", "GoodsRecord");
			o.put("function", "PayApp");
			o.put("info", info);
			info.put("balance", "on");
			info.put("uid", uid);
			params.setBodyEntity(new StringEntity(o.toString(), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/PayApp", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
			}
			

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result =arg0.result;
				try {
					// Only status 1 finishes the purchase. Any other status leaves the cart and
					// the screen unchanged without a message.
					if(new JSONObject(result).getInt("status")==1) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						for (int i = 0; i < carts.size(); i++) {
							cartProvider.delete(carts.get(i));
						}
						MainActivity.badgeView.decrement(Values.idList.size());// 设置购物布局右角数量变化
						Values.idList.clear();
						Intent intentGo = new Intent(context, PurchaseRecordActivity.class);
						intentGo.putExtra("type", 1);
						startActivity(intentGo);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the PayApp envelope with "yunbi":"on" in info. Its success handling matches yuePay:
	 * clear the cart, adjust the badge, open the records and finish.
	 */
	private void yunbiPay() {
		String uid = PrefUtils.getString(context, "userId", "");
		RequestParams params = new RequestParams();
		try {
			JSONObject o = new JSONObject();
			JSONObject info = new JSONObject();
			o.put("model", "GoodsRecord");
			o.put("function", "PayApp");
			o.put("info", info);
			info.put("yunbi", "on");
			info.put("uid", uid);
			params.setBodyEntity(new StringEntity(o.toString(), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/PayApp", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
			}
			

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result =arg0.result;
				try {
					if(new JSONObject(result).getInt("status")==1) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						for (int i = 0; i < carts.size(); i++) {
							cartProvider.delete(carts.get(i));
						}
						MainActivity.badgeView.decrement(Values.idList.size());// 设置购物布局右角数量变化
						Values.idList.clear();
						Intent recordsIntent = new Intent(context, PurchaseRecordActivity.class);
						recordsIntent.putExtra("type", 1);
						startActivity(recordsIntent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Posts the PayApp envelope with "balance":"on" and no uid. The uid read on the next line is
	 * discarded.
	 */
	private void httpCommitPayBalance() {
		PrefUtils.getString(context, "userId", "");
		HttpUtils util = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			JSONObject o = new JSONObject();
			JSONObject info = new JSONObject();
			o.put("model", "GoodsRecord");
			o.put("function", "PayApp");
			o.put("info", info);
			info.put("balance", "on");
			params.setBodyEntity(new StringEntity(o.toString(), "UTF-8"));
		} catch (Exception e) {
		}
		util.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/PayApp", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject o = new JSONObject(arg0.result);
							// getString throws JSONException when "data" is missing. A reply
							// without data therefore skips the success branch even if its status
							// is "1".
							o.getString("data");
							// The status is compared as the string "1". A numeric 1 is also
							// converted to "1" by getString. On success, OApi.isPaySuccess is set
							// to 1 and this screen finishes.
							if (o.getString("status").equals("1")) {
								OApi.isPaySuccess = 1;
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Builds the same request as httpCommitPayBalance, including "balance":"on", but adds the uid
	 * to info. The reply is handled the same way.
	 */
	private void httpCommitPayYunbi() {
		String uid = PrefUtils.getString(context, "userId", "");
		HttpUtils util = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			JSONObject o = new JSONObject();
			JSONObject info = new JSONObject();
			o.put("model", "GoodsRecord");
			o.put("function", "PayApp");
			o.put("info", info);
			info.put("balance", "on");
			info.put("uid", uid);
			params.setBodyEntity(new StringEntity(o.toString(), "UTF-8"));
		} catch (Exception e) {
		}
		util.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/PayApp", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject o = new JSONObject(arg0.result);
							o.getString("data");
							if (o.getString("status").equals("1")) {
								OApi.isPaySuccess = 1;
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
