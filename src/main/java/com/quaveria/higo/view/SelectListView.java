package com.quaveria.higo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quaveria.higo.R;

/**
 * Drop-down list under a tab bar (layout select_listview). showView(items) opens it with the given
 * items, or closes it when it is open with the same items; a tap on an item closes it and reports
 * the item's text and position, a tap on the shaded area below only closes it.
 */
public class SelectListView extends LinearLayout {

	private ListView mListView;
	private OnSelectListener onSelectListener;
	private String[] mItems;

	public interface OnSelectListener {
		void onClick(String text, int position);
	}

	public SelectListView(Context context) {
		this(context, null);
	}

	public SelectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.select_listview, this, true);
		mListView = (ListView) findViewById(R.id.select_lv);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes before reporting, so a listener that calls showView again finds the list
				// hidden and reopens it.
				setVisibility(View.GONE);
				if (onSelectListener != null) {
					// The adapter holds the String items, so the text is read back from it.
					onSelectListener.onClick((String) parent.getItemAtPosition(position), position);
				}
			}
		});
		findViewById(R.id.select_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
		// Starts hidden until showView.
		setVisibility(View.GONE);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void showView(String[] items) {
		// Same means the same array instance (==). A new array with equal contents reopens the
		// list instead of closing it.
		if (getVisibility() == View.VISIBLE && items == mItems) {
			setVisibility(View.GONE);
			return;
		}
		// the categories arrive from the server; before they did there is nothing to show
		if (items == null) {
			return;
		}
		// Kept for the same-items check above.
		mItems = items;
		mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
		setVisibility(View.VISIBLE);
	}
}
