package com.example.onemetersunlight.util.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that cannot be swiped and builds only the chosen page. A stock ViewPager also builds
 * the pages next to the current one; here the given adapter is wrapped so that those get an empty
 * view instead, and a page is built only once setCurrentItem chooses it (page 0 at the start). A
 * page that is left is removed again.
 */
public class NoScrollViewPage extends ViewPager {

	private int chosen = 0;//选中的页面
	private ChosenPageAdapter adapter;

	public NoScrollViewPage(Context context) {
		super(context);
	}

	public NoScrollViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter pages) {
		adapter = pages == null ? null : new ChosenPageAdapter(pages);
		super.setAdapter(adapter);
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		chosen = item;
		super.setCurrentItem(item, false);
		if (adapter != null) {
			// The empty view at the chosen position and the page left are replaced.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	// Stands in for a page that is not chosen.
	private static class Blank extends View {
		final int position;

		Blank(Context context, int position) {
			super(context);
			this.position = position;
		}
	}

	private class ChosenPageAdapter extends PagerAdapter {

		private final PagerAdapter pages;
		private final Map<Object, Integer> built = new HashMap<Object, Integer>();//已建的页面和位置

		ChosenPageAdapter(PagerAdapter pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == chosen) {
				Object page = pages.instantiateItem(container, position);
				built.put(page, position);
				return page;
			}
			Blank blank = new Blank(getContext(), position);
			container.addView(blank);
			return blank;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof Blank) {
				container.removeView((View) object);
			} else {
				built.remove(object);
				pages.destroyItem(container, position, object);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			if (object instanceof Blank) {
				return view == object;
			}
			return pages.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			int position = object instanceof Blank ? ((Blank) object).position : built.get(object);
			boolean page = !(object instanceof Blank);
			// Keep a built page only where it is chosen, and an empty view only where it is not.
			return page == (position == chosen) ? POSITION_UNCHANGED : POSITION_NONE;
		}
	}
}
