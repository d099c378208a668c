package com.quaveria.higo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles over a ViewPager of page fragments: tapping a title or swiping selects the
 * page, and the title of the page shown is highlighted. The pages are kept by the activity's
 * fragment manager (this support library has no child fragment managers).
 */
abstract class TabPagerFragment extends Fragment {

    private ViewPager mPager;

    private final List<TextView> mTabs = new ArrayList<TextView>();

    /**
     * The string array of the tab titles, one per page.
     */
    protected abstract int getTitlesResId();

    /**
     * Builds the fragment for page position, 0 to the number of titles minus one.
     * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for that
     * page yet.
     */
    protected abstract Fragment newPage(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_viewpage_fragment, container, false);
        LinearLayout tabStrip = (LinearLayout) view.findViewById(R.id.pager_tabstrip);
        mPager = (ViewPager) view.findViewById(R.id.pager);

        final String[] titles = getResources().getStringArray(getTitlesResId());
        // onCreateView runs again when the fragment comes back from the back stack, so the tabs of
        // the old view are dropped before new ones are added.
        mTabs.clear();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.base_viewpage_fragment_tab_item, tabStrip, false);
            tab.setText(titles[i]);
            // A final copy of i for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
            mTabs.add(tab);
        }

        mPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return newPage(position);
            }

            @Override
            public int getCount() {
                // One page per title, so tabs and pages match by index.
                return titles.length;
            }
        });
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not called for the page shown first, so its tab is highlighted here.
        selectTab(mPager.getCurrentItem());
        return view;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == position);
        }
    }
}
