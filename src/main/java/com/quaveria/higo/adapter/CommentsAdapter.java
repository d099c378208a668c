/*
 * Binds a list of Comments to rows that show the avatar (loaded through Universal Image Loader),
 * the sender name, the formatted add time and the text. changeDatas swaps the list and asks the
 * list view to redraw. getCount treats a null list as empty.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.Comments;
import com.quaveria.higo.utils.ViewHolder;
import com.quaveria.higo.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentsAdapter extends android.widget.BaseAdapter {

	private Activity act;//上下文
	private LayoutInflater inflater;//转换器
	private RoundImageView photo;//用户头像
	private TextView username;//用户名
	private TextView time;//评论时间
	private TextView contents;//评论内容
	/**
	 * SimpleDateFormat is not thread-safe; it is only used inside getView here.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	private List<Comments> datas;//数据
	/**主线程调用刷新界面方法*/
	public void changeDatas(List<Comments> datas){
		// The caller's list reference is stored as given, not copied, so later changes to that
		// list show up on the next redraw.
		this.datas= datas;
		this.notifyDataSetChanged();
	}
	/**
	 * 构造方法
	 * @param act=上下文, datas=数据集合
	 */
	public CommentsAdapter (Activity act,List<Comments> datas){
		this.act = act;
		this.datas= datas;
		inflater = LayoutInflater.from(act);
	}
	
	@Override
	public int getCount() {
		// A null list gives 0 rows, so the adapter can be attached before any data arrives.
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comments, null);
		}
		photo = ViewHolder.get(convertView,R.id.item_comments_photo);
		username = ViewHolder.get(convertView,R.id.item_comments_username);
		time = ViewHolder.get(convertView,R.id.item_comments_time);
		contents = ViewHolder.get(convertView,R.id.item_comments_contents);
		
		ImageLoader.getInstance().displayImage(datas.get(position).getImg(), photo);
		username.setText(datas.get(position).getSend_user_name());
		// add_time is Unix seconds as text and is multiplied by 1000 for Date: "1500000000"
		// becomes 1500000000000 ms, shown in the device's time zone. Text that is not numeric
		// throws NumberFormatException.
		time.setText(sdf.format(new Date(Long.parseLong(datas.get(position).getAdd_time())*1000)));
		contents.setText(datas.get(position).getContents());
		return convertView;
	}

}
