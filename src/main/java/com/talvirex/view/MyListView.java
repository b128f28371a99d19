/*
 * Adds a pull-to-refresh header to a ListView. The header is inflated, measured, hidden with a
 * negative top padding equal to its height, and added as row 0. Touch events move through the
 * states done, pull_to_refreshing, release_to_refresh and refreshing. refreshHeader shows the
 * current state, and notifyRefresh calls the listener. Pulling works only after
 * setOnRefreshListener, and the header stays in refreshing until onRefreshComplete is called.
 */
package com.talvirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private boolean isRecorded;// 是否记录开始
	private int headerHeight;
	private int headerWidth;
	private int startY;
	private int firstVisibleItem;
	private int state;// 当前状态
	private boolean isBack;// 是否返回
	private final static int pull_to_refreshing = 1;// 下拉刷新
	private final static int release_to_refresh = 0;// 放开刷新
	private final static int refreshing = 2;// 刷新
	private final static int done = 3;// 刷新结束
	private final static int talking = 4;

	private LinearLayout headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private LayoutInflater inflater;

	private OnRefreshListener refreshListener;
	private boolean refreshEnabled;

	public MyListView(Context context) {
		super(context);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.touming_color));
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.a_eno_head, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		// The header must be measured before it is attached so that its height is known for the
		// hiding padding and the pull thresholds.
		measureHeader(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

		// Added as a non-selectable header, so adapter positions are shifted by one.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Rotates the arrow half a turn about its centre; fillAfter keeps it turned after the
		// animation ends.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		state = done;//初始状态：done
		refreshEnabled = false;//初始状态不能使用刷新
	}

	/**
	 * 计算头部视图高度
	 * 
	 * @param child
	 */
	private void measureHeader(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// A positive layout height is measured exactly; otherwise the height is unspecified, so
		// the header takes its content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 通过刷新状态state来更新头部视图
	 */
	private void refreshHeader() {
		// Only the refreshing and done states change the padding; during a drag, onTouchEvent sets
		// the padding itself.
		switch (state) {
		case release_to_refresh:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipAnimation);
			tipsText.setText("松开刷新");
			Log.v("MyListView", "当前状态，松开刷新");
			break;
		case pull_to_refreshing:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(reverseFlipAnimation);
				tipsText.setText("下拉刷新");
			} else {
				tipsText.setText("下拉刷新");
			}
			Log.v("MyListView", "当前状态，下拉刷新");
			break;
		case refreshing:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在刷新...");
			lastUpdatedText.setVisibility(View.VISIBLE);
			Log.v("MyListView", "当前状态,正在刷新...");
			break;
		case done:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			tipsText.setText("下拉刷新");
			lastUpdatedText.setVisibility(View.VISIBLE);
			Log.v("MyListView", "当前状态，done");
			break;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	/**
	 * 该方法当刷新结束后调用
	 * 
	 */
	public void onRefreshComplete() {
		// Must be called once loading finishes; until then the state stays refreshing, and move
		// and up events leave the header alone.
		state = done;
		lastUpdatedText.setText("最近更新时间：");
		refreshHeader();
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refresh is disabled, every event goes straight to the ListView.
		if (refreshEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only when the first row (the header) is the first visible
				// item, as reported by onScroll.
				if (firstVisibleItem == 0 && !isRecorded) {
					isRecorded = true;//记录标识
					startY = (int) ev.getY();
					// 向下滑动的时候记录当前位置
					Log.v("MyListView", "在down时候记录当前位置‘   startY= " + startY);
				}
				Log.v("MyListView", "在down时候记录当前位置‘   startY= ");
				break;
			case MotionEvent.ACTION_UP:
				if (state != refreshing && state != talking) {
					//由下拉刷新状态
					if (state == pull_to_refreshing) {
						state = done;
						refreshHeader();
						Log.v("MyListView", "由下拉刷新状态，到done状态");
					}
					if (state == release_to_refresh) {
						state = refreshing;
						refreshHeader();
						// 通知监听器开始刷新
						notifyRefresh();
						Log.v("MyListView", "由松开刷新状态，到done状态");
					}
				}

				isRecorded = false;//重置记录标识
				isBack = false;//回退重置

				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled pull never starts a refresh; the header is collapsed again.
				if (state != refreshing && state != talking) {
					state = done;
					refreshHeader();
				}
				isRecorded = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) ev.getY();

				// A gesture that began mid-list can still start a pull once the list reaches the
				// top.
				if (!isRecorded && firstVisibleItem == 0) {//记录下滑
					Log.v("MyListView", "在move时候记录下位置");
					isRecorded = true;
					startY = tempY;
				}

				if (state != refreshing && isRecorded && state != talking) {

					// 可以松手去刷新了
					if (state == release_to_refresh) {//可以执行松手刷新
						
						//下拉距离的三分之一小于头部高度，并且滑动距离大于0
						if (((tempY - startY) / 3 < headerHeight) && (tempY - startY) > 0) {
							state = pull_to_refreshing;//为可以下拉刷新状
							refreshHeader();
							Log.v("MyListView", "由松开刷新状态转变到下拉刷新状态");
						}
						// 一下子推到顶了
						else if (tempY - startY <= 0) {//如果一下子推到顶（滑动距离小于等于0）
							state = done;
							refreshHeader();
							Log.v("MyListView", "由松开刷新状态转变到done状态");
						}
					}
					if (state == pull_to_refreshing) {//可以执行下拉刷新
						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						//若下拉距离的三分之一大于等于头部高度
						if ((tempY - startY) / 3 >= headerHeight) {
							state = release_to_refresh;
							isBack = true;
							refreshHeader();
							Log.v("MyListView", "由done或者下拉刷新状态转变到松开刷新");
						} else if (tempY - startY <= 0) {// 上推到顶了
							state = done;
							refreshHeader();
							Log.v("MyListView", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					// A downward drag from done enters pull_to_refreshing. The padding checks
					// below then apply in the same event.
					if(state==done){
						if(tempY-startY>0)
						{
							state=pull_to_refreshing;
							refreshHeader();
						}
					}
					if (state == pull_to_refreshing) {//如果state是可下拉刷新
						// Reveals the header by the pull distance. A 150 px drag with height 60
						// gives a padding of -10.
						headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / 3, 0, 0);
					}
					
					if (state == release_to_refresh) {//如果state是可松手刷新
						headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The list still gets every event, so it scrolls normally during a pull.
		return super.onTouchEvent(ev);
	}
	

	@Override
	public boolean performItemClick(View view, int position, long id) {
	        Logger.log("MyListView","  position===="+position);
	        // Subtracts the header row so that listeners receive adapter-relative positions.
	        return super.performItemClick(view, position-1, id);
	}
	/**
	 * 设置刷新监听，并启用下拉刷新
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
		// Setting a listener is what enables pull-to-refresh.
		refreshEnabled = true;
	}
}
