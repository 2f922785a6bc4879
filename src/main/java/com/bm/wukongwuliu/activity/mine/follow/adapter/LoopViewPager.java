/*
 * Works through two parts. LoopAdapter wraps the caller's adapter and maps wrapped positions to
 * real ones with toReal. A listener installed in the constructor translates positions before
 * passing them on and makes the jump once scrolling stops. setAdapter starts at position 1, so the
 * first real page shows with a copy on each side. The auto-advance Runnable reposts itself on a
 * Handler bound to the creating thread until stopImageTimerTask removes it.
 */
package com.bm.wukongwuliu.activity.mine.follow.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that loops: with n > 1 pages the adapter is wrapped as [n-1, 0 .. n-1, 0], and on
 * reaching an outer copy the pager jumps to the inner one. The page listener gets real indexes
 * 0..n-1. startImageTimerTask() advances a page every few seconds.
 */
public class LoopViewPager extends ViewPager {

	private static final long IMAGE_INTERVAL = 4000;

	private OnPageChangeListener outerListener;
	private LoopAdapter loopAdapter;
	private boolean boundaryCaching;
	private int lastRealPosition = -1;
	private final Handler handler = new Handler();
	private final Runnable imageTask = new Runnable() {
		@Override
		public void run() {
			if (loopAdapter != null && loopAdapter.getRealCount() > 1) {
				// At the last copy the pager first snaps to position 1 without animation, so the
				// animated step that follows always has a next page; with 3 pages, position 4
				// snaps to 1 and then animates to 2.
				if (getCurrentItem() >= loopAdapter.getCount() - 1) {
					LoopViewPager.super.setCurrentItem(1, false);
				}
				LoopViewPager.super.setCurrentItem(getCurrentItem() + 1, true);
			}
			// Reposts even when there is nothing to scroll, so the timer keeps running until
			// stopImageTimerTask is called.
			handler.postDelayed(this, IMAGE_INTERVAL);
		}
	};

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installs its own listener through super; the overridden setter only stores the caller's
		// listener, so this translator stays in place.
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int real = loopAdapter == null ? position : loopAdapter.toReal(position);
				// The idle jump from an outer copy lands on a position with the same real index,
				// and this check keeps the caller from hearing about that page twice.
				if (real != lastRealPosition) {
					lastRealPosition = real;
					if (outerListener != null) {
						outerListener.onPageSelected(real);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (outerListener != null) {
					int real = loopAdapter == null ? position : loopAdapter.toReal(position);
					outerListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Jumping only when idle lets the swipe finish on the copy first; with 3 pages,
				// idle at 0 moves to 3 and idle at 4 moves to 1, both the same real page.
				if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.getRealCount() > 1) {
					int current = getCurrentItem();
					if (current == 0) {
						LoopViewPager.super.setCurrentItem(loopAdapter.getRealCount(), false);
					} else if (current == loopAdapter.getCount() - 1) {
						LoopViewPager.super.setCurrentItem(1, false);
					}
				}
				if (outerListener != null) {
					outerListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** Keeps the outer copies' pages (positions 0 and n+1) instead of destroying them. */
	public void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
		// Set to 0 so the initial move to position 1, which is real index 0, is not reported as a
		// change.
		lastRealPosition = 0;
		super.setAdapter(loopAdapter);
		if (loopAdapter != null && loopAdapter.getRealCount() > 1) {
			super.setCurrentItem(1, false);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		outerListener = listener;
	}

	public void startImageTimerTask() {
		stopImageTimerTask();
		handler.postDelayed(imageTask, IMAGE_INTERVAL);
	}

	public void stopImageTimerTask() {
		handler.removeCallbacks(imageTask);
	}

	private class LoopAdapter extends PagerAdapter {
		private final PagerAdapter real;
		private final SparseArray<Object> boundaryCache = new SparseArray<Object>();

		LoopAdapter(PagerAdapter real) {
			this.real = real;
		}

		int getRealCount() {
			return real.getCount();
		}

		/**
		 * Shifts by one and wraps: with n = 3, positions 0,1,2,3,4 map to 2,0,1,2,0; with one page
		 * or none, positions pass through unchanged.
		 */
		int toReal(int position) {
			int n = real.getCount();
			if (n <= 1) {
				return position;
			}
			return (position - 1 + n) % n;
		}

		@Override
		public int getCount() {
			int n = real.getCount();
			// Adds the two outer copies only when there is more than one page, so a single page
			// does not loop.
			return n > 1 ? n + 2 : n;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached outer-copy page is handed back once and then dropped from the cache, so the
			// same object is not given out twice from it.
			Object cached = boundaryCaching ? boundaryCache.get(position) : null;
			if (cached != null) {
				boundaryCache.remove(position);
				return cached;
			}
			return real.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// With caching on, the outer copies are parked instead of destroyed; every other
			// position goes to the real adapter under its real index.
			if (boundaryCaching && real.getCount() > 1 && (position == 0 || position == getCount() - 1)) {
				boundaryCache.put(position, object);
				return;
			}
			real.destroyItem(container, toReal(position), object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return real.isViewFromObject(view, object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			real.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			real.finishUpdate(container);
		}
	}
}
