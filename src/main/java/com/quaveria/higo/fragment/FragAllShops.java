/*
 * Shows a product list fetched by a POST request, lets the user change its price order from a
 * drop-down, and plays a fly-to-cart animation when an item's holder reports a click. init builds
 * the lists, drop-downs, badge and overlay, then calls shops(), whose callback refills the shared
 * list and attaches a fresh ShopsAdapter with its click listeners. Each holder click bumps the
 * badge and calls doAnim, which runs setAnim; the animation listener counts flights in number and,
 * when the last one ends, sets isClean and posts message 0 so myHandler empties the overlay. high
 * and low carry the chosen order from the drop-down into the next request.
 */
package com.quaveria.higo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.ProductDetailActivity;
import com.quaveria.higo.activity.SearchActivity;
import com.quaveria.higo.adapter.NewsetSortAdapter;
import com.quaveria.higo.adapter.RecomAdapter;
import com.quaveria.higo.adapter.ShopsAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.ShopsBean;
import com.quaveria.higo.view.BadgeView;
import com.quaveria.higo.view.TitleView;
import com.quaveria.higo.view.XListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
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

/**
 * 类描述：所有商品
 * 
 */

public class FragAllShops extends BaseFragment implements View.OnClickListener {
    private TitleView fragshop_title;
    private ShopsAdapter adapter; // 所有商品adapter
    private XListView fragshop_xListView;
    private TextView fragshops_recom_bt, fragshops_sort_bt;// 推荐bt,分类bt
    /**
     * Replaced by each parsed response in shops(); set to null when the body is not valid JSON for
     * ShopsBean.
     */
    private ShopsBean beans;// 所有商品json
    /**
     * Shared with every ShopsAdapter built in shops(); its contents are cleared and refilled on
     * each successful response, never appended to.
     */
    private List<ShopsBean.DataEntity.ListEntity> list; // 所有商品list
    private ListView sort_lv, recommend_lv; // 分类listview,推荐listview
    private LinearLayout sort_lay; // 分类推荐控件布局
    /**
     * True means the matching drop-down is closed; closing either one through onClick sets both
     * back to true.
     */
    private boolean sortHidden = true, recomHidden = true;// 判断是否显示
    /**
     * Looked up in the activity's view tree, not this fragment's, so the hosting activity's layout
     * must contain it; it anchors the badge and is the animation's end point.
     */
    private LinearLayout layout; // 显示数量,动画目的地 购物车

    /********** 动画 ************/
    private int AnimationDuration = 1000;
    /**
     * Raised in onAnimationStart and lowered in onAnimationEnd, so overlapping flights clear the
     * overlay only when the last one finishes.
     */
    private int number = 0; // 正在进行的动画数量，为0时没有动画
    /**
     * Set true when the running count drops to zero, just before message 0 is posted, and set back
     * to false by myHandler once it has emptied the overlay.
     */
    private boolean isClean = false; // 判断myHandler 是否已经处理完成动画效果
    /**
     * Full-window transparent layer from createAnimLayout; each flying image stays a child of it
     * until the layer is cleared.
     */
    private FrameLayout animation_viewGroup;

    private BadgeView badgeView;// 购物数量控件

    private RecomAdapter recomAdapter; // 推荐下拉菜单

    /**
     * Bound to the looper of the thread that constructs the fragment; message 0, sent from
     * onAnimationEnd, is the only one handled, and any failure while removing views is swallowed.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                isClean = false;
                try {
                    animation_viewGroup.removeAllViews();
                } catch (Exception e) {
                }
                break;
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated root is kept in mView, which findView reads.
        mView = inflater.inflate(R.layout.frag_all_shops, container, false);
        return mView;
    }

    @Override
    public void findView() {
        fragshop_title = (TitleView) mView.findViewById(R.id.fragshops_title);
        fragshop_xListView = (XListView) mView
                .findViewById(R.id.fragshop_xListView);
        layout = (LinearLayout) getActivity().findViewById(R.id.main_cart_lay);
        sort_lv = (ListView) mView.findViewById(R.id.sort_lv);
        recommend_lv = (ListView) mView.findViewById(R.id.recommend_lv);
        sort_lay = (LinearLayout) mView.findViewById(R.id.fragshops_sort_lay);

        fragshops_recom_bt = (TextView) mView
                .findViewById(R.id.fragshops_recom_bt);
        fragshops_sort_bt = (TextView) mView.findViewById(R.id.fragshops_sort_bt);

        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        fragshops_recom_bt.setOnClickListener(this);
        fragshops_sort_bt.setOnClickListener(this);
    }

    @Override
    public void init() {
        // Read here for onTouchListener, which ignores finger moves no larger than this distance.
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        fragshop_title.setTitleText("所有商品", mContext.getResources().getColor(
                R.color.home_text));
        fragshop_title.setTitleBack(mContext.getResources().getColor(
                R.color.white));
        fragshop_title.setRightImage(R.drawable.title_search_orange);
        fragshop_title.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });

        recomAdapter = new RecomAdapter(mContext);

        // beans and list must exist before shops() runs, since its callback clears list and copies
        // into it.
        beans = new ShopsBean();
        list = new ArrayList<ShopsBean.DataEntity.ListEntity>();
        // The first request goes out with high and low both empty, so it asks for order "id desc".
        shops();

        sort_lv.setAdapter(new NewsetSortAdapter(mContext));

        recommend_lv.setAdapter(recomAdapter);
        // Position 1 sets a descending price order and position 2 an ascending one; any other
        // position leaves high and low unchanged, so the reload repeats the current order. The
        // drop-down is hidden before the reload.
        recomAdapter.setOnHolderClickListener(new RecomAdapter.SetHoldOnClick() {

            @Override
            public void onclick(int position) {
                if (position == 1) {
                    high = "goods_price desc";
                    low = "";
                } else if (position == 2) {
                    high = "";
                    low = "goods_price";
                }
                recommend_lv.setVisibility(View.GONE);
                shops();
            }
        });

        // The count starts at 1, which is what the first holder click shows when the badge is not
        // yet shown; later clicks call increment instead.
        badgeView = new BadgeView(mContext, layout);
        badgeView.setBadgeMargin(30, 0);
        badgeView.setBadgeCount(1);

        // doAnim, setAnim and onLowMemory all work on this layer, so it must be created before any
        // of them runs.
        animation_viewGroup = createAnimLayout();
    }

    /**
     * Values for the request's order field: high holds the descending price order, low the
     * ascending one; a drop-down pick leaves at most one of them non-empty.
     */
    private String high = "";
    private String low = "";
    private int num = 10;

    /**
     * 所有商品
     */
    private void shops() {
        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        try {
            // The body is a JSON object with a path and an order; order is high if set, otherwise
            // low, otherwise "id desc". Picking position 2 gives high "" and low "goods_price", so
            // order ends as "goods_price"; with both empty, both checks fire and the last put wins
            // with "id desc".
            JSONObject json = new JSONObject();
            json.put("path", "Home/Goods/index");
            json.put("order", high);
            if ("".equals(high)) json.put("order", low);
            if ("".equals(high + low)) json.put("order", "id desc");
            StringEntity bodyEntity = new StringEntity(json.toString(),
                    "UTF-8");

            params.setBodyEntity(bodyEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.POST,
                "https://www.shop.example/index.php/admin/Public/appGoods",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Ends the list's load-more state so it is not left waiting; no error is
                        // shown to the user.
                        fragshop_xListView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // A null body is ignored; a body Gson cannot parse becomes a null bean,
                        // and any status other than the string "1" leaves the list as it was.
                        if (result != null) {
                            Gson gson = new com.google.gson.GsonBuilder()
                                    .create();
                            try {
                                beans = gson.fromJson(result,
                                        new TypeToken<ShopsBean>() {
                                        }.getType());
                            } catch (JsonSyntaxException e) {
                                beans = null;
                            }
                            if (beans != null && "1".equals(beans.getStatus())) {
                                fragshop_xListView.stopLoadMore();
                                // The old items are dropped and the response's items copied in, so
                                // each reload replaces the content; a new adapter is then built
                                // over the same list.
                                list.clear();
                                list.addAll(beans.getData().getList());
                                adapter = new ShopsAdapter(mContext, list);
                                adapter.notifyDataSetChanged();
                                // Receives the tapped item's image and its on-screen start
                                // position: the badge is incremented if visible or shown
                                // otherwise, then the image flies toward the cart.
                                adapter.SetOnSetHolderClickListener(new ShopsAdapter.HolderClickListener() {

                                    @Override
                                    public void onHolderClick(
                                            Drawable ivDrawable, int[] location) {
                                        if (badgeView.isShown()) {
                                            badgeView.increment(1);// 显示加1
                                        } else {
                                            badgeView.show();
                                        }
                                        doAnim(ivDrawable, location);
                                    }
                                });

                                adapter.SetOnHolderClickListener(new ShopsAdapter.HolderListener() {

                                    @Override
                                    public void onSetHolderClick() {
                                        // Opens the detail screen with no extras, so no item
                                        // identity is passed along.
                                        startActivity(new Intent(mContext, ProductDetailActivity.class));
                                    }
                                });
                                fragshop_xListView.setAdapter(adapter);
                            }
                        }
                    }
                });
    }

    /**
     * 动画效果开始
     * 
     * @param drawable
     * @param start_location
     */
    private void doAnim(Drawable drawable, int[] start_location) {
        // When isClean is false the new image is simply added to the layer. When it is true a
        // clear has been queued, so the layer is emptied now and the animation started; the
        // finally block leaves isClean true either way, and the queued message 0 later sets it
        // false.
        if (!isClean) {
            setAnim(drawable, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }

        }
    }

    /**
     * @Description: 创建动画层
     * @return
     */
    private FrameLayout createAnimLayout() {
        // The layer goes on the window's decor view rather than this fragment's view so images can
        // travel over the whole screen to the cart in the activity's layout.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow()
                .getDecorView();
        FrameLayout animLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将view添加到动画层
     * @param vg
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
            int[] location) {
        // location holds the tapped image's window coordinates; they become left and top margins
        // in the full-window layer, and the view is sized 90 dp square.
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(mContext, 90),
                dip2px(mContext, 90));

        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * @Description: dip转为PX
     * @param context
     * @param dpValue
     * @return
     */
    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: at density 1.5, 90 dp gives 135 + 0.5 = 135.5, truncated to
        // 135.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setAnim(Drawable drawable, int[] start_location) {
        // Shrinks from 1.5 times its size to nothing around a point 10% in from its top-left, over
        // AnimationDuration, 1000 ms.
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
                0.1f);
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        final ImageView iview = new ImageView(mContext);
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview,
                start_location);
        view.setAlpha(0.6f);
        int[] end_location = new int[2];// 这个数组用于存储动画结束位置的X、Y坐标
        // The X offset is the cart's own window X, while Y is the difference between cart and
        // start. For an image at (100, 600) and the cart at (400, 1700), the view moves 400 right
        // and 1100 down from where it was placed.
        layout.getLocationInWindow(end_location);// 这只购物车的坐标
        int endX = end_location[0]; // 动画位移的X坐标
        int endY = end_location[1] - start_location[1]; // 动画位移的y坐标
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, endX,
                0, endY);

        Animation mRotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f); // 旋转
        mRotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);
        // true makes rotate, scale and translate share the set's interpolator; fill-after keeps
        // the image in its end state until the layer is cleared.
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);

        // With two overlapping flights the count goes 1, 2, 1, 0, so the layer is marked and
        // message 0 posted only once, after the second ends.
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                if (number == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }

            }
        });

        view.startAnimation(mAnimationSet);
    }

    @Override
    public void onLowMemory() {
        // isClean is raised around the removal and lowered afterwards, so after this call no clear
        // counts as pending; a failure while removing is printed and ignored.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    /** 判定为滑动的最小距离 **/
    private int mTouchSlop;
    /** 触摸时手指的Y坐标 **/
    private float mFirstY;
    /** 当前手指的Y坐标 **/
    private float mCurrentY;

    /**
     * Tracks finger movement only while the list's first visible item is below the top and only
     * for moves beyond mTouchSlop; it returns false so the touched view still handles every event.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        /** 记录最后一次手指的Y坐标 **/
        float lastY = 0;
        /** 记录当前手指的Y坐标 **/
        float currentY = 0;
        /** 上一次的滑动方向 **/
        int lastDirection = 0;
        /** 当前的滑动方向，为手指Y坐标的位移 **/
        int currentDirection = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            // A new gesture resets both direction values; up and cancel reset them as well.
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                currentY = event.getY();
                currentDirection = 0;
                lastDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 第一个可见Item不在顶部时
                if (fragshop_xListView.getFirstVisiblePosition() > 0) {
                    float tmpCurrentY = event.getY();
                    if (Math.abs(tmpCurrentY - lastY) > mTouchSlop) {
                        currentY = tmpCurrentY;
                        // lastY is set only on touch-down, so this is the offset since the gesture
                        // began: positive when the finger has moved down, negative when up.
                        currentDirection = (int) (currentY - lastY);
                        if (lastDirection != currentDirection) {
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                currentDirection = 0;
                lastDirection = 0;
                break;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fragshops_sort_bt:
            // Opening the sort list also hides the recommend list; closing it resets both flags,
            // so the next tap on either button opens its list.
            if (sortHidden) {
                sort_lv.setVisibility(View.VISIBLE);
                recommend_lv.setVisibility(View.GONE);
                sortHidden = false;
            } else {
                if (!sortHidden) {
                    sort_lv.setVisibility(View.GONE);
                    sortHidden = true;
                    recomHidden = true;
                }
            }
            break;
        case R.id.fragshops_recom_bt:
            // Mirrors the sort case: opening hides the sort list, closing resets both flags.
            if (recomHidden) {
                recommend_lv.setVisibility(View.VISIBLE);
                sort_lv.setVisibility(View.GONE);
                recomHidden = false;
            } else {
                if (!recomHidden) {
                    recommend_lv.setVisibility(View.GONE);
                    recomHidden = true;
                    sortHidden = true;
                }
            }
            break;
        }
    }

}
