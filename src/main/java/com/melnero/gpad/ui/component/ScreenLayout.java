/*
 * Builds a screen from three parts placed in frames of the screen layout: a toolbar panel that
 * ComponentFactory chooses by mode, a MarqueeBanner and a MainPanel bottom bar, with a header view
 * in the content frame. The constructor runs init, which sets the activity's content view, creates
 * each part and then adjusts the root size. The public methods forward titles, listeners, texts,
 * selections and height queries to those parts; setMode swaps the toolbar and tells the bottom
 * bar.
 */
package com.melnero.gpad.ui.component;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class ScreenLayout {
	private BaseActivity activity = null;
	private RelativeLayout root = null;
	private FrameLayout contentFrame = null;
	private FrameLayout marqueeFrame = null;
	private FrameLayout toolbarFrame = null;
	private FrameLayout bottomFrame = null;

	private MarqueeBanner marqueeBar = null;
	private BasePanel toolbar = null;
	private MainPanel bottomBar = null;
	private View headerView = null;
	private LayoutInflater inflater = null;
	private int mode;

	public void setMarqueeTexts(Spanned h, Spanned v1, Spanned v2, Spanned v3, Spanned v4) {
		marqueeBar.setTexts(h, v1, v2, v3, v4);
	}

	/**
	 * 设置页面标题
	 * @param title
	 */
	public void setTitle(String title) {
		this.toolbar.setTitle(title);
	}

	/**
	 * 设置功能模式
	 * @param mode
	 */
	public void setMode(int mode) {
		// The toolbar field is replaced, so listener setters called afterwards act on the panel
		// ComponentFactory returns for the new mode.
		this.mode = mode;
		toolbarFrame.removeAllViews();
		toolbar = ComponentFactory.create(activity, this.mode);
		toolbarFrame.addView(toolbar.getLayoutView());
		bottomBar.onSelectionChanged(mode);
	}

	public void setButtonListener(int id, View.OnClickListener listener) {
		toolbar.setLeftClickListener(id, listener);
	}

	public BasePanel getToolbar() {
		return toolbar;
	}

	public void setBottomValue(int index) {
		bottomBar.selectItem(index);
	}

	public void setAltButtonListener(int id, View.OnClickListener listener) {
		toolbar.setRightClickListener(id, listener);
	}

	public void resetBottomBar() {
		bottomBar.navigate();
	}

	public void setThirdButtonListener(int id, View.OnClickListener listener) {
		toolbar.setRightClickListenerFromEnd(id, listener);
	}

	public ScreenLayout(BaseActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		init();
	}

	/**
	 * setContentView must come before the findViewById lookups, which search the view it installs.
	 * updateLayoutParams runs last because it uses the bottom bar and marquee that the setup steps
	 * create.
	 */
	public void init() {
		inflater = activity.getLayoutInflater();
		activity.setContentView(R.layout.screenLayout);
		root = (RelativeLayout) activity.findViewById(R.id.screenRoot);
		contentFrame = (FrameLayout) activity.findViewById(R.id.contentFrame);
		headerView = inflater.inflate(R.layout.screenHeader, null);
		contentFrame.addView(headerView);

		setupToolbar();
		setupMarquee();
		setupBottomBar();
		updateLayoutParams();
	}

	/**
	 * The pane is looked up in the header on every call, not cached.
	 */
	public FrameLayout getLeftView() {
		return (FrameLayout)headerView.findViewById(R.id.leftPane);
	}

	public FrameLayout getRightView() {
		return (FrameLayout)headerView.findViewById(R.id.rightPane);
	}

	private void setupToolbar() {
		toolbarFrame = (FrameLayout) activity.findViewById(R.id.toolbarFrame);
		toolbar = ComponentFactory.create(activity, mode);
		toolbarFrame.addView(toolbar.getLayoutView());
	}

	private void setupMarquee() {
		marqueeFrame = (FrameLayout) activity.findViewById(R.id.marqueeFrame);
		marqueeBar = new MarqueeBanner(activity);
		marqueeFrame.addView(marqueeBar.getView());
	}

	private void setupBottomBar() {
		bottomFrame = (FrameLayout) activity.findViewById(R.id.bottomFrame);
		bottomBar = new MainPanel(activity, mode);
		bottomFrame.addView(bottomBar.getRootView());
	}
	public RelativeLayout getRoot(){
		return  root;
	}
	public int getToolbarHeight(){
		return  toolbar.getHeight();
	}
	/**
	 * Returns the height last given to MarqueeBanner.setSize, which is 0 unless something sets it
	 * again.
	 */
	public int getMarqueeHeight(){
		return  marqueeBar.getHeight();
	}
	public int getBottomHeight(){
		return   bottomBar.getContentHeight();
	}
	/**
	 * Both return true once the constructor has finished, since init assigns marqueeBar with new
	 * and would already have failed on a null toolbar.
	 */
	public boolean hasMarquee(){
		return   marqueeBar != null;
	}
	public boolean hasToolbar(){
		return  toolbar!= null;
	}

	public MainPanel getBottomBar() {
		return bottomBar;
	}

	public void refreshBottomBar() {
		bottomBar.refresh();
	}

	/**
	 * Root keeps full width (-1) and gets a fixed height of AppConfig.fullScreenHeight. Its params already
	 * exist because setContentView attached it to a parent.
	 */
	public void updateLayoutParams() {
		ViewGroup.LayoutParams lp = root.getLayoutParams();
		lp.width = -1;
		lp.height = AppConfig.fullScreenHeight;
		
		// The null checks let this run even if a part was not built; init itself calls it after
		// both parts exist.
		if (bottomBar!= null ) {
			bottomBar.onLayoutReady();
		}
		
		if (marqueeBar != null) {
			marqueeBar.layoutViews();
		}
	}
}
