/*
 * Stand-in for the B4A TabStripViewPager library: a row of tab titles over an androidx ViewPager.
 * Each LoadLayout adds a page with its title; a page change raises <eventname>_pageselected.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.ArrayList;

public class TabStripViewPager extends ViewWrapper<LinearLayout> {
    private static final int STRIP_COLOR = 0xFF3F51B5;
    private final ArrayList<View> pages = new ArrayList<>();
    private LinearLayout strip;
    private ViewPager pager;

    @Override
    protected LinearLayout createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setBackgroundColor(STRIP_COLOR);
        strip = new LinearLayout(context);
        scroll.addView(strip);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stripHeight()));
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
                ba.raiseEvent(getObject(), eventName + "_pageselected", position);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private static int stripHeight() {
        return Common.DipToCurrent(48);
    }

    private void markSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0xFFB0B8E8);
        }
    }

    public void LoadLayout(String layout, CharSequence title) throws Exception {
        BALayout page = new BALayout(ba.context);
        LayoutBuilder.loadLayout(layout, ba, page, getWidth(), getHeight() - stripHeight());
        pages.add(page);
        pager.getAdapter().notifyDataSetChanged();
        TextView tab = new TextView(ba.context);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(Common.DipToCurrent(16), 0, Common.DipToCurrent(16), 0);
        int index = pages.size() - 1;
        tab.setOnClickListener(v -> pager.setCurrentItem(index, false));
        strip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        markSelected(pager.getCurrentItem());
    }
}
