/*
 * Builds the main bar from the main_panel layout: it hosts a FlipQuoteFragment in its container,
 * sizes itself to a shared background bitmap and wires six image buttons. The second and third
 * images go to MenuClickListener with the market and trade keys. The other four come to onClick,
 * which either shows a confirm dialog or forwards to the one static ClickHandler. Which image is
 * lit is kept in static state flags, so a new panel redraws the previous selection. Each
 * updateImages call first saves the old flags as options before storing the new ones.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.nav.FlipQuoteFragment;
import com.melnero.gpad.nav.MenuClickListener;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.Util;

public class MainPanel implements View.OnClickListener{

	Context context;
	ImageView firstImage;
	private ImageView secondImage;
	private ImageView thirdImage;
	ImageView fourthImage;
	ImageView fifthImage;
	private ImageView sixthImage;
	private int contentHeight;
	private PopupHolder pageOne;
	private PopupHolder pageTwo;
	private PopupHolder pageThree;
	private int currentPage;
	private DoSelectListener callback;
	private MainMenuCtrl mainMenu;
	/**
	 * Static, loaded once and shared by every instance.
	 */
	private static Bitmap backgroundBitmap;
	private LayoutInflater inflater;
	private LinearLayout rootLayout;
	/**
	 * Static: setListener on any instance replaces the handler for all of them.
	 */
	static ClickHandler listener;
	private FlipQuoteFragment fragment;
	/**
	 * Static selection flags outlive a panel, so the constructor can restore the highlight. At
	 * most one image is drawn lit: the one for the first true flag in updateImages order.
	 */
	private static boolean stateOne;
	private static boolean stateTwo;
	private static boolean stateThree;
	private static boolean stateFour;
	private static boolean stateFive;
	private static boolean stateSix;
	/**
	 * Static copy of the flags from before the last updateImages. setOptions stores them in a
	 * shuffled field order that getOptions undoes.
	 */
	private static boolean optionOne;
	private static boolean optionTwo;
	private static boolean optionThree;
	private static boolean optionSix;
	private static boolean optionFive;
	private static boolean optionFour;
	
	public MainPanel(Context context, int selectedIndex) {
		this.contentHeight = 0;
		this.pageOne = null;
		this.pageTwo = null;
		this.pageThree = null;
		this.currentPage = 0;
		this.callback = new IndexSelectListener(this);
		this.mainMenu = null;
		this.context = context;
		// The context must be an Activity. It is cast here for the inflater and below for the
		// fragment manager and the dialogs.
		this.inflater = ((Activity)this.context).getLayoutInflater();
		if(backgroundBitmap == null) {
			backgroundBitmap = Util.loadScaledBitmap(this.context.getResources(), R.drawable.main_panel_bg, 1.0F, 1.0F);
		}

		this.rootLayout = (LinearLayout)this.inflater.inflate(R.layout.main_panel, (ViewGroup)null);
		FrameLayout container = (FrameLayout)this.rootLayout.findViewById(R.id.fragment_container);
		container.setVisibility(View.VISIBLE);
		this.fragment = new FlipQuoteFragment();
		FragmentManager fragmentManager = ((Activity)this.context).getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_container, this.fragment);
		transaction.commit();
		this.fragment.startTicker();
		this.firstImage = (ImageView)this.rootLayout.findViewById(R.id.first_image);
		this.secondImage = (ImageView)this.rootLayout.findViewById(R.id.second_image);
		this.thirdImage = (ImageView)this.rootLayout.findViewById(R.id.third_image);
		this.fourthImage = (ImageView)this.rootLayout.findViewById(R.id.fourth_image);
		this.fifthImage = (ImageView)this.rootLayout.findViewById(R.id.fifth_image);
		this.sixthImage = (ImageView)this.rootLayout.findViewById(R.id.sixth_image);
		// These two images bypass onClick, so the risk-test, timeout and lock checks there do not
		// apply to them.
		this.secondImage.setOnClickListener(new MenuClickListener(this, this.context, MenuClickListener.marketKey));
		this.thirdImage.setOnClickListener(new MenuClickListener(this, this.context, MenuClickListener.tradeKey));
		this.firstImage.setOnClickListener(this);
		this.fourthImage.setOnClickListener(this);
		this.fifthImage.setOnClickListener(this);
		this.sixthImage.setOnClickListener(this);
		// The view with id main_menu must be a MainMenuCtrl for this cast; selectItem and refresh
		// use it.
		this.mainMenu = (MainMenuCtrl)this.rootLayout.findViewById(R.id.main_menu);
		this.onSelectionChanged(selectedIndex);
		this.applyBackground();
		this.adjustHeight();
		this.onLayoutReady();
		// Passing the stored flags back in makes the options equal the current states and
		// re-lights the saved image.
		updateImages(stateOne, stateTwo, stateThree, stateFour, stateFive, stateSix);
	}

	private void showExitDialog(View view) {
		// The message text is a literal rather than a string resource, and the confirm listener is
		// given the clicked view.
		Util.createTwoButtonDialog((Activity)this.context, this.context.getString(R.string.dialog_title), "正在基金风险测评中，确认退出答题吗？", this.context.getString(R.string.dialog_confirm), this.context.getString(R.string.dialog_cancel), new DialogCloseListener(this, view), new DismissDialogListener(this)).show();
	}
	
	public static boolean[] getOptions() {
		// The field order here reverses setOptions' swap of fields four and six, so the array
		// follows the argument order of setOptions and thus of setStates. After setStates(true,
		// false, false, false, false, false) and updateImages(false, true, false, false, false,
		// false), it returns true only at index 0.
		boolean[] options = new boolean[]{optionOne, optionTwo, optionThree, optionSix, optionFive, optionFour};
		return options;
	}

	private void showTimeoutDialog(View view) {
		Util.createTwoButtonDialog((Activity)this.context, this.context.getString(R.string.dialog_title), "正在修改超时保护中，确认当前设置的超时保护时间吗？", this.context.getString(R.string.dialog_confirm), this.context.getString(R.string.dialog_cancel), new ConfirmClickListener(this, view), new DismissDialogClickListener(this)).show();
	}

	/**
	 * Empty hook, called from the constructor with the starting index.
	 */
	public void onSelectionChanged(int index) {
	}

	public void setSize(int width, int height) {
		// Updates the existing params in place or installs new ones; contentHeight keeps the
		// requested height.
		ViewGroup.LayoutParams layoutParams = this.rootLayout.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = width;
			layoutParams.height = height;
		} else {
			ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(width, height);
			this.rootLayout.setLayoutParams(newParams);
		}

		this.contentHeight = height;
	}
	
	public void setListener(ClickHandler value){
		listener = value;
	}

	public void setOptions(boolean val1, boolean val2, boolean val3, boolean val4, boolean val5, boolean val6){
		optionOne = val1;
		optionTwo = val2;
		optionThree = val3;
		optionSix = val4;
		optionFive = val5;
		optionFour = val6;
	}
	
	public ClickHandler getListener(){
		return listener;
	}
	
	public void selectItem(int index){
		mainMenu.setSelectId(index);
	}
	
	public void setStates(boolean val1, boolean val2, boolean val3, boolean val4, boolean val5, boolean val6){
		stateOne = val1;
		stateTwo = val2;
		stateThree = val3;
		stateFour = val4;
		stateFive = val5;
		stateSix = val6;
	}
	
	public ImageView getFirstImage(){
		return firstImage;
	}

	public void updateImages(boolean bool1, boolean bool2, boolean bool3, boolean bool4, boolean bool5, boolean bool6){
		// Order matters: the old states are saved as options before setStates overwrites them.
		setOptions(stateOne, stateTwo, stateThree, stateFour, stateFive, stateSix);
		setStates(bool1, bool2, bool3, bool4, bool5, bool6);
		// Only the first true flag counts, and the flags map to images out of order: 1 first, 2
		// fifth, 3 fourth, 4 second, 5 third, 6 sixth. If all flags are false, every image gets
		// its off drawable.
		if(bool1){
			getFirstImage().setImageResource(R.drawable.first_image_on);
			getFifthImage().setImageResource(R.drawable.fifth_image_off);
			getFourthImage().setImageResource(R.drawable.fourth_image_off);
			getSecondImage().setImageResource(R.drawable.second_image_off);
			getThirdImage().setImageResource(R.drawable.third_image_off);
			getSixthImage().setImageResource(R.drawable.sixth_image_off);
		}else if(bool2){
			getFirstImage().setImageResource(R.drawable.first_image_off);
			getFifthImage().setImageResource(R.drawable.fifth_image_on);
			getFourthImage().setImageResource(R.drawable.fourth_image_off);
			getSecondImage().setImageResource(R.drawable.second_image_off);
			getThirdImage().setImageResource(R.drawable.third_image_off);
			getSixthImage().setImageResource(R.drawable.sixth_image_off);	
		}else if(bool3){
			getFirstImage().setImageResource(R.drawable.first_image_off);
			getFifthImage().setImageResource(R.drawable.fifth_image_off);
			getFourthImage().setImageResource(R.drawable.fourth_image_on);
			getSecondImage().setImageResource(R.drawable.second_image_off);
			getThirdImage().setImageResource(R.drawable.third_image_off);
			getSixthImage().setImageResource(R.drawable.sixth_image_off);		
		}else if(bool4){
			getFirstImage().setImageResource(R.drawable.first_image_off);
			getFifthImage().setImageResource(R.drawable.fifth_image_off);
			getFourthImage().setImageResource(R.drawable.fourth_image_off);
			getSecondImage().setImageResource(R.drawable.second_image_on);
			getThirdImage().setImageResource(R.drawable.third_image_off);
			getSixthImage().setImageResource(R.drawable.sixth_image_off);
		}else if(bool5){
			getFirstImage().setImageResource(R.drawable.first_image_off);
			getFifthImage().setImageResource(R.drawable.fifth_image_off);
			getFourthImage().setImageResource(R.drawable.fourth_image_off);
			getSecondImage().setImageResource(R.drawable.second_image_off);
			getThirdImage().setImageResource(R.drawable.third_image_on);
			getSixthImage().setImageResource(R.drawable.sixth_image_off);
		}else if(bool6){
			getFirstImage().setImageResource(R.drawable.first_image_off);
			getFifthImage().setImageResource(R.drawable.fifth_image_off);
			getFourthImage().setImageResource(R.drawable.fourth_image_off);
			getSecondImage().setImageResource(R.drawable.second_image_off);
			getThirdImage().setImageResource(R.drawable.third_image_off);
			getSixthImage().setImageResource(R.drawable.sixth_image_on);
		}else{
			getFirstImage().setImageResource(R.drawable.first_image_off);
			getFifthImage().setImageResource(R.drawable.fifth_image_off);
			getFourthImage().setImageResource(R.drawable.fourth_image_off);
			getSecondImage().setImageResource(R.drawable.second_image_off);
			getThirdImage().setImageResource(R.drawable.third_image_off);
			getSixthImage().setImageResource(R.drawable.sixth_image_off);		
		}
	}
	
	public ImageView getSecondImage() {
		return secondImage;
	}

	public ImageView getThirdImage() {
		return thirdImage;
	}

	public ImageView getFourthImage() {
		return fourthImage;
	}
	
	public ImageView getFifthImage() {
		return fifthImage;
	}
	
	public ImageView getSixthImage() {
		return sixthImage;
	}
	
	public View getRootView() {
		return this.rootLayout;
	}

	protected void adjustHeight() {
		int bitmapHeight = backgroundBitmap.getHeight();
		// -1 is MATCH_PARENT, giving full width at the background bitmap's height.
		this.setSize(-1, bitmapHeight);
	}

	protected void applyBackground() {
		this.rootLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
	}

	public void onLayoutReady() {
	}

	public void refresh() {
		this.mainMenu.toggleSelection();
	}

	public int getContentHeight() {
		return this.contentHeight;
	}

	public void navigate() {
		// Dismisses the holder for the current page: 1 uses pageTwo and 2 uses pageThree. Page 0
		// or a null holder does nothing.
		if (this.currentPage != 0) {
			if (this.currentPage == 1) {
				if (this.pageTwo != null) {
					this.pageTwo.dismissPopup();
				}
			} else if (this.currentPage == 2 && this.pageThree != null) {
				this.pageThree.dismissPopup();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The checks run in this order: an active risk test wins over a timeout edit, and a locked
		// UI drops the click. With no handler set, the click is also dropped.
		if(AppConfig.riskTestRunning){
			showExitDialog(v);
		}else if(AppConfig.editingTimeout){
			showTimeoutDialog(v);	
		}else if(!AppConfig.uiLocked){
			// Images map to handlers by their place in this chain: first to onFirstClick, fourth
			// to onSecondClick, fifth to onThirdClick and sixth to onFourthClick.
			if (v == firstImage) {
				if (listener != null) {
					listener.onFirstClick(v);
				}

			} else if (v == fourthImage) {
				if (listener != null) {
					listener.onSecondClick(v);
				}

			} else if (v == fifthImage) {
				if (listener != null) {
					listener.onThirdClick(v);
				}

			} else if (v == sixthImage) {
				if (listener != null) {
					listener.onFourthClick(v);
				}

			}
		}
	}
}
