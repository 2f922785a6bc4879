/*
 * Extends ListView with a pull-down header that drives a refresh callback and a footer that starts
 * page loading when it scrolls into view and the list comes to rest. onTouchEvent moves
 * refreshState among DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING from the drag
 * distance and makes the header's top padding follow the finger. On each transition it calls
 * changeHeadView, which updates the tip text, the animations and the padding runnables. The caller
 * must answer toRefresh with onRefreshComplete, and onLoad with onLoadComplete plus setResultSize;
 * otherwise the header stays shown and paging stays blocked. lessDisPadding and moreDisPadding,
 * written during moves, are the start points of the collapse and spring-back runnables, which
 * repost themselves on this view about every 16 ms.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.R;

/**
 * 下拉刷新，上拉自动加载，
 */
public class RefreshListView extends ListView {

	/** 用于打印log */
	private static final String TAG = "下拉刷新，上拉自动加载";
	/** 刷新头部（包括头部文字和动画） */
	private View mHeadView;
	/** 分页数据尾部（正在加载动画） */
	private View mFootView;
	/** 刷新头部文字提示框 */
	private TextView mHeadTip;
	/** 刷新头部滚动加载 */
	private ImageView mHeadProgress;
	/**
	 * Carries the frame animation whose drawable is kept in anim_katong; changeHeadView starts it
	 * in REFRESHING and stops it in DONE.
	 */
	private ImageView mHeadKaTongProgress;
	/** 刷新头部初始高度值 */
	private int mHeadViewHeight;
	/** 刷新头部初始宽度值 */
	private int mHeadViewWidth;
	/** HeadView回退差距 */
	private int lessDisPadding;
	/** HeadView推出的距离 */
	private int moreDisPadding;
	/** HeadView回退动画 */
	private LessPaddingSetRunnable lessPaddingSetRunnable;
	/**
	 * Spring-back that eases the header from moreDisPadding to zero padding, keeping it fully
	 * visible while refreshing; the previous one is stopped before it is replaced.
	 */
	private MorePaddingSetRunnable morePaddingSetRunnable;
	/** 刷新标记，记录是否已经记录了按下时的Y坐标 */
	private boolean isRecored;
	/** 刷新状态：松开刷新，下拉刷新，正在刷新，完成 */
	private static final int RELEASE_TO_REFRESH = 2, PULL_TO_REFRESH = 3, REFRESHING = 4, DONE = 1;
	/**
	 * One of the four constants above; init sets it to DONE.
	 */
	private int refreshState;
	/** 进入松开刷新状态时置为true，回到完成状态时复位 */
	private boolean isBack;
	/** 加速移动比率 */
	private static final int RATIO = 3;
	/** 刷新头部旋转动画 */
	private Animation animRotate;
	/** 第一项的Index */
	private int firstItemIndex;
	/** 启用上拉加载标识 */
	private boolean loadEnable = true;
	/** 下拉刷新回调接口 */
	private OnRefreshListener refreshListener;
	/** 记录是否已经加载全部数据，如果加载了全部数据将不再显示footerView */
	private boolean isLoadFull;
	/** 是否正在加载分页数据 */
	private boolean isLoading;
	/** 页容量 */
	private int pageSize = 15;// 每页查询15个
	/** 记录按下时的Y坐标 */
	private int startY;
	/**
	 * Receives onLoad when the footer is the last visible row at scroll rest; the caller releases
	 * the guard with onLoadComplete.
	 */
	private OnLoadListener onLoadListener;
	private AnimationDrawable anim_katong;// 头部刷新动画

	public final AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	/**
	 * Stores the listener and also installs it on the ListView, so after this call the getter
	 * returns the listener that is installed.
	 */
	public final void setItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		setOnItemClickListener(this.itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Callback for loading the next page; isNeedLoad sets isLoading before it is called.
	 */
	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * Every constructor ends in init, so the header, footer, scroll listener and animations exist
	 * whichever one the inflater uses.
	 */
	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 加载指定的头部作为ListView的HeadView
		init(context);
	}

	/**
	 * 
	 * 初始化下拉刷新控件
	 * 
	 * @param mContext
	 * 
	 */
	private void init(Context mContext) {
		// 关联指定的头部
		mHeadView = View.inflate(mContext, R.layout.refresh_listview_header1,
				null);
		// Paging starts when this footer's position equals the last visible position.
		mFootView = View.inflate(mContext, R.layout.refresh_listview_footer,
				null);
		// 获取头部组件
		mHeadTip = (TextView) mHeadView.findViewById(R.id.tv_head_tip);
		mHeadProgress = (ImageView) mHeadView
				.findViewById(R.id.iv_head_rotation);
		mHeadKaTongProgress = (ImageView) mHeadView
				.findViewById(R.id.iv_head_caton_progress);
		// The header is measured before it is attached so that its height is known here.
		measureView(mHeadView);
		// 获取头部的高度
		mHeadViewHeight = mHeadView.getMeasuredHeight();
		mHeadViewWidth = mHeadView.getMeasuredWidth();
		// A top padding equal to minus the height hides the header: a 60 px header gets -60, and
		// pulling raises the padding toward 0 and beyond.
		mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
		mHeadView.invalidate();
		// 加入头部
		addHeaderView(mHeadView, null, false);
		// 加入底部
		addFooterView(mFootView, null, false);
		// 为ListView组件增加屏幕(OnScrollListener)的监听器，滑动屏幕时触发
		setOnScrollListener(onScrollListener);
		// 初始化刷新头部旋转动画
		animRotate = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_progress);
		// Linear interpolation makes the rotation turn at a constant speed instead of easing.
		LinearInterpolator lirInterpolator = new LinearInterpolator(); // 线性
		animRotate.setInterpolator(lirInterpolator);
		mHeadKaTongProgress.setBackgroundResource(R.anim.frame_loading); // 设置帧动画
		// The drawable is read back from the background just set; changeHeadView starts and stops
		// it.
		anim_katong = (AnimationDrawable) mHeadKaTongProgress.getBackground();
		// 修改刷新状态为完成状态——页面默认处于完成状态
		refreshState = DONE;
	}

	/**
	 * 
	 * 滑动屏幕监听器
	 * 
	 * @see 分页数据自动加载，页面拖动以及移动时处理是否需要自动加载分页数据
	 */
	private OnScrollListener onScrollListener = new OnScrollListener() {
		// Paging is checked only on scroll-state changes, through isNeedLoad.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			isNeedLoad(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The header row is position 0, so firstItemIndex 0 means the header is the first
			// visible row and pulling is allowed.
			RefreshListView.this.firstItemIndex = firstVisibleItem;
		}
	};

	/**
	 * The event is always passed on to ListView, so normal scrolling runs alongside the header
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// 按下屏幕时
		case MotionEvent.ACTION_DOWN:
			// 如果当前位置为ListView中第一项
			if (firstItemIndex == 0) {
				isRecored = true; // 标记已经记录，对是否已经记录了按下事件进行标识，防止多次向下滑动，只记录第一次
				// Every drag distance below is measured as tempY - startY from this anchor.
				startY = (int) ev.getY();
				Log.e(TAG, startY + "");
			} else {
				Log.e(TAG, "首次触摸时firstItemIndex不为0,不执行下拉刷新");
			}

			break;
		/** 手指抬起 */
		case MotionEvent.ACTION_UP:
			// Clearing the flag makes the next move re-anchor startY if the list is at the top.
			isRecored = false; // 标记未记录
			// Releasing before the threshold sets DONE, which collapses the header starting from
			// lessDisPadding.
			if (refreshState == PULL_TO_REFRESH) {
				Log.e(TAG, "PULL_TO_REFRESH状态松手,回到原始状态");
				refreshState = DONE;
				changeHeadView();
			} else if (refreshState == RELEASE_TO_REFRESH) {
				Log.e(TAG, "RELEASE_TO_REFRESH状态松手,回到原始状态");
				// Releasing past the threshold starts refreshing: the spring-back eases the
				// padding from moreDisPadding to 0, and then the listener is told to refresh.
				refreshState = REFRESHING;
				changeHeadView();
				if (morePaddingSetRunnable != null)
					morePaddingSetRunnable.stop();
				morePaddingSetRunnable = new MorePaddingSetRunnable(
						moreDisPadding);
				post(morePaddingSetRunnable);
				onRefreshing(); // 执行刷新以及分页条目加载
			} else if (refreshState == REFRESHING) {
				// A release during a refresh springs the header back to zero padding when the list
				// is at the top; otherwise the header is left where it is.
				if (firstItemIndex != 0) {
					Log.e(TAG, "REFRESHING状态松手,保持该状态,headView被推出顶部");
				} else {
					if (morePaddingSetRunnable != null)
						morePaddingSetRunnable.stop();
					if (lessPaddingSetRunnable != null)
						lessPaddingSetRunnable.stop();
					morePaddingSetRunnable = new MorePaddingSetRunnable(
							moreDisPadding);
					post(morePaddingSetRunnable);
				}
			}
			break;
		/** 按住移动 */
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			// Distances are divided by RATIO, so the header moves at one third of the finger's
			// speed.
			int tempY = (int) ev.getY();
			// A drag that begins lower down and scrolls the list to the top is anchored here
			// instead of at ACTION_DOWN.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true; // 标记已经记录
				Log.e(TAG, "从移动状态执行下拉刷新,开始记录...,isRecored:" + isRecored);
				startY = tempY;
			}
			if (isRecored) {
				// 若刷新状态为底部弹出框状态变为下拉刷新状态，解决按住向下弹出后再按住向上原点不弹起的问题
				if (refreshState == DONE && tempY - startY > 0) {
					refreshState = PULL_TO_REFRESH;
					changeHeadView();
				}
				// The padding follows the finger: a 90 px drag with RATIO 3 and a 60 px header
				// gives 30 - 60 = -30, so half the header shows.
				if (refreshState == PULL_TO_REFRESH) {
					// 向上滑动,头部未弹出完,无回退状态
					setSelection(0);
					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					mHeadView.setPadding(0, (int) ((tempY - startY) / RATIO)
							- mHeadViewHeight, 0, 0);
					// The arrow image turns by the raw drag distance, in degrees.
					rotateCycle(tempY - startY);
					// 计算距离
					lessDisPadding = (int) ((tempY - startY) / RATIO)
							- mHeadViewHeight;
					// Clamped at minus the header height, which is where the collapse runnable
					// stops.
					if (lessDisPadding <= -1 * mHeadViewHeight)
						lessDisPadding = -1 * mHeadViewHeight;
					// When distance / RATIO reaches the header height (180 px for a 60 px header),
					// the padding is 0 and a release will refresh; pulling back to the anchor or
					// above it returns to DONE.
					if ((tempY - startY) / RATIO >= mHeadViewHeight) {
						refreshState = RELEASE_TO_REFRESH;
						isBack = true;
						changeHeadView();
					} else if (tempY - startY <= 0) { // 向上滑动,头部已完全弹出,有回退状态
						refreshState = DONE;
						changeHeadView();
					}
				}
				// moreDisPadding is the part of the padding above 0, clamped at 0: a 240 px drag
				// with a 60 px header gives 80 - 60 = 20, where the spring-back starts on release.
				if (refreshState == RELEASE_TO_REFRESH) {
					setSelection(0);
					// 下拉到完全脱出屏幕——松开刷新状态
					mHeadView.setPadding(0, (int) ((tempY - startY) / RATIO)
							- mHeadViewHeight, 0, 0);
					rotateCycle(tempY - startY);
					// 计算距离
					lessDisPadding = (int) ((tempY - startY) / RATIO)
							- mHeadViewHeight;
					if (lessDisPadding <= -1 * mHeadViewHeight)
						lessDisPadding = -1 * mHeadViewHeight;
					moreDisPadding = (int) ((tempY - startY) / RATIO)
							- mHeadViewHeight;
					if (moreDisPadding <= 0)
						moreDisPadding = 0;
					// Pushing back below the threshold returns to PULL_TO_REFRESH without a
					// release.
					if ((tempY - startY) / RATIO < mHeadViewHeight) {
						refreshState = PULL_TO_REFRESH;
						changeHeadView();
					}
				}
				// While refreshing the header is already shown, so the padding is the scaled
				// distance with no header-height offset, and both runnables start from that value.
				if (refreshState == REFRESHING) {
					if (tempY - startY > 0) {
						// 移动时,滚动条出来一半,手放开时继续保持刷新状态
						mHeadView.setPadding(0, (int) ((tempY - startY) / RATIO),
								0, 0);
						// 计算距离
						lessDisPadding = (int) ((tempY - startY) / RATIO);
						if (lessDisPadding <= -1 * mHeadViewHeight)
							lessDisPadding = -1 * mHeadViewHeight;
						moreDisPadding = (int) ((tempY - startY) / RATIO);
						if (moreDisPadding <= 0)
							moreDisPadding = 0;
					}
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 
	 * 刷新头部旋转动画
	 * 
	 * @param rotation
	 *            旋转角度
	 * 
	 */
	private void rotateCycle(int rotation) {
		// MATRIX scale type lets setImageMatrix take effect; the image rotates about the center
		// given by its layout width and height.
		float degrees = rotation;
		// 图片布局参数
		ViewGroup.LayoutParams param = mHeadProgress.getLayoutParams();
		// 缩放类型
		mHeadProgress.setScaleType(ImageView.ScaleType.MATRIX);
		// 旋转矩阵
		Matrix matrix = new Matrix();
		// 设置旋转角度
		matrix.postRotate(degrees, param.width / 2f, param.height / 2f);
		mHeadProgress.setImageMatrix(matrix);
	}

	/**
	 * 
	 * 当状态改变时候，调用该方法，以更新界面
	 * 
	 * @see 根据不同的状态，设置HeadView的文字内容
	 */
	private void changeHeadView() {
		// Only DONE changes the padding, by stopping both runnables and starting a new collapse.
		switch (refreshState) {
		// DONE is reached on a release before the threshold, on pulling back to the anchor, and
		// from onRefreshComplete.
		case DONE:
			// 手放开时移动没停止,要回退到原点,同时将isRecored设置为false(ACTION_MOVE会重新记录开始位置)
			if (isRecored) {
				// 手放开时移动还没停止,要执行回退执行,手放开时ACTION_MOVE也不能再执行
				isRecored = false;
			} else if (lessDisPadding >= 0) {
				// When no drag is recorded, a positive padding left by moves during a refresh is
				// reset, so the collapse starts at 0 instead of from a stretched position.
				lessDisPadding = 0;
			}
			isBack = false;
			mHeadProgress.clearAnimation();
			if (anim_katong != null)
				anim_katong.stop();
			mHeadTip.setText("下拉刷新...");
			if (lessPaddingSetRunnable != null)
				lessPaddingSetRunnable.stop();
			if (morePaddingSetRunnable != null)
				morePaddingSetRunnable.stop();
			// Eases the padding from lessDisPadding to minus the header height over 200 ms.
			lessPaddingSetRunnable = new LessPaddingSetRunnable(lessDisPadding);
			post(lessPaddingSetRunnable);
			break;
		case PULL_TO_REFRESH:
			mHeadTip.setText("下拉刷新...");
			break;
		case RELEASE_TO_REFRESH:
			mHeadTip.setText("松开刷新...");
			break;
		case REFRESHING:
			// Both animations run until DONE clears and stops them.
			mHeadProgress.startAnimation(animRotate);
			anim_katong.start();
			mHeadTip.setText("正在刷新...");
			break;
		}
	}

	/**
	 * 通知刷新数据
	 */
	private void onRefreshing() {
		if (refreshListener != null) {
			refreshListener.toRefresh();
		}
	}

	/** 接口，用于刷新回调 */
	public interface OnRefreshListener {
		/** 通知外层调用刷新 */
		public void toRefresh();
	}

	/**
	 * 
	 * 设置刷新回调接口
	 * 
	 * @param refreshListener
	 * 
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 
	 * 刷新完成，恢复刷新状态
	 * 
	 */
	public void onRefreshComplete() {
		// Setting DONE collapses the header from lessDisPadding and stops the refresh animations.
		refreshState = DONE;
		changeHeadView();
	}

	/**
	 * 
	 * 设置当前请求的结果集大小
	 * 
	 * @param resultSize
	 * 
	 */
	public void setResultSize(int resultSize) {
		// A page shorter than pageSize (15) is taken as the last one: the footer is removed and
		// paging stops; a full page later adds the footer back.
		if (resultSize < pageSize) {
			// isLoadFull also stops isNeedLoad from calling onLoad until a full page arrives.
			isLoadFull = true;
			removeFooterView(mFootView);
		} else if (isLoadFull) {
			isLoadFull = false;
			addFooterView(mFootView, null, false);
		}
	}

	/**
	 * 
	 * 是否需要加载更多
	 * 
	 * @param view
	 * @param scrollState
	 * 
	 */
	private void isNeedLoad(AbsListView view, int scrollState) {
		if (!loadEnable) // 禁用分页数据加载
			return;
		// 只在滚动停止时判断，0表示没有滚动
		// 0 is SCROLL_STATE_IDLE
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			try {
				// A load starts only when the scroll comes to rest with the footer as the last
				// visible row, no load in progress and more data expected.
				if (!isLoading) {
					// 判断是否可以在页面显示最后一个元素
					if (view.getLastVisiblePosition() == view
							.getPositionForView(mFootView) && !isLoadFull) {
						// The flag is set before onLoad(), so onLoadComplete() called inside the
						// listener clears it.
						isLoading = true;
						// 加载分页数据
						onLoad();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 
	 * 加载完成
	 * 
	 */
	public void onLoadComplete() {
		// Releases the guard so that the next idle scroll showing the footer can load again.
		isLoading = false;
	}

	/**
	 * 
	 * 加载更多选项...
	 * 
	 */
	public void onLoad() {
		// This public path does not set isLoading, unlike the call from isNeedLoad.
		if (onLoadListener != null) {
			onLoadListener.onLoad();
		}
	}

	/**
	 * 
	 * 设置加载回调接口
	 * 
	 * @param onLoadListener
	 * 
	 */
	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 
	 * 测量View,获得View的尺寸
	 * 
	 * @param child
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void measureView(View child) {
		// Missing layout params default to fill-parent width and wrap-content height; the width
		// spec comes from an unspecified parent spec of size 0, and only a fixed positive height
		// is measured exactly, so otherwise the content's natural height results.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// getChildMeasureSpec:根据布局参数计算子view的宽度测量规格
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		int lpHeight = p.height;
		if (lpHeight > 0) {
			// MeasureSpec.makeMeasureSpec:使用指定的模式和指定的尺寸返回一个值,EXACTLY精确尺寸
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			// UNSPECIFIED:父布局对子布局没有尺寸要求
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 
	 * 下拉HeadView回退回调类
	 * 
	 */
	private class LessPaddingSetRunnable implements Runnable {
		/**
		 * -1 marks the first run, which only records the start time and reposts.
		 */
		private long startTime = -1;
		/**
		 * Starting at -1 lets the first run, which sets no padding, pass the repost check whenever
		 * the header is taller than 1 px.
		 */
		private int currentPadding = -1;
		private boolean canRunning = true;
		// 插值器，变化速度
		private Interpolator interpolator = new DecelerateInterpolator();
		private int disP;

		public LessPaddingSetRunnable(int disPadding) {
			disP = disPadding;
		}

		@Override
		public void run() {
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Elapsed time maps onto 0..1000 over 200 ms: 100 ms gives 500, which the
				// interpolator turns into a fraction of the full travel disP + header height.
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 200;// 200ms
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				int deltaP = Math.round((disP + mHeadViewHeight)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				// At fraction 1 the padding is disP - (disP + height) = -height, which hides the
				// header and ends the loop.
				currentPadding = disP - deltaP;
				mHeadView.setPadding(0, currentPadding, 0, 0);
			}
			if (canRunning && currentPadding > -mHeadViewHeight) {
				postDelayed(this, 16);
			} else {
				stop();
			}
		}

		/**
		 * Removing callbacks drops a queued run, and canRunning keeps a run already in progress
		 * from reposting.
		 */
		public void stop() {
			canRunning = false;
			removeCallbacks(this);
		}
	}

	/**
	 * 
	 * 下拉HeadView推出回弹Runnable
	 * 
	 */
	private class MorePaddingSetRunnable implements Runnable {
		private long startTime = -1;
		/**
		 * Starting at 1 lets the first run repost; the loop ends once the padding reaches 0.
		 */
		private int currentPadding = 1;
		private boolean canRunning = true;
		// 插值器，变化速度
		private Interpolator interpolator = new DecelerateInterpolator();
		private int disP;

		public MorePaddingSetRunnable(int disPadding) {
			disP = disPadding;
		}

		@Override
		public void run() {
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 200;// 200ms
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				// The travel is only disP, so the padding eases from disP down to 0, for example
				// from 20 px to 0 over 200 ms, leaving the header exactly in view.
				int deltaP = Math.round(disP
						* interpolator.getInterpolation(normalizedTime / 1000f));
				currentPadding = disP - deltaP;
				mHeadView.setPadding(0, currentPadding, 0, 0);
			}
			if (canRunning && currentPadding > 0) {
				postDelayed(this, 16);
			} else {
				stop();
			}
		}

		public void stop() {
			canRunning = false;
			removeCallbacks(this);
		}
	}
}
