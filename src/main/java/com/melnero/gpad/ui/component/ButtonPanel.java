/*
 * A titled panel built from the buttonPanel layout. Its constructor looks up each button in
 * layoutView, registers some of them as right-side and left-side buttons with BasePanel, and sets
 * the help button's listener and visibility from TradeSession and AppConfig. Callers reach the
 * primary, secondary, fourth and fifth buttons through getters, and hideButtons hides the six
 * numbered buttons but not primary or secondary. The constructor ends by calling setMode with 1 or
 * 0 from AppConfig.autoRefresh, and setMode's body is empty, so that call changes nothing.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;

public class ButtonPanel extends BasePanel  {

  //安卓平板的左右方面的按钮
  private Button firstButton, secondButton, thirdButton;
  private Button primaryButton, secondaryButton;
  private Button fourthButton;
  private Button fifthButton;
  private Button sixthButton;
  private Button topLeftButton;
  private Button topRightButton;
  private Button helpButton;
  /**
   * Looked up at the top of the constructor, after the BasePanel constructor has set layoutView.
   */
  private Button backButton2;

  //构造函数
  public ButtonPanel(Activity activity) {
    super(activity);
    backButton2 = (Button) layoutView.findViewById(R.id.panelBackButton);
    // The three right-side buttons are registered in this order of calls: back, top-left,
    // top-right.
    this.prependRightButton(backButton2);
    topLeftButton= (Button)layoutView.findViewById(R.id.topLeftButton);
    topRightButton = (Button) layoutView.findViewById(R.id.topRightButton);
    prependRightButton(topLeftButton);
    prependRightButton(topRightButton);
    //取左1按钮id
    firstButton = (Button) layoutView.findViewById(R.id.panelFirstButton);

    secondButton = (Button) layoutView.findViewById(R.id.panelSecondButton);

    thirdButton = (Button) layoutView.findViewById(R.id.panelThirdButton);

    primaryButton = (Button) layoutView.findViewById(R.id.panelPrimaryButton);

    secondaryButton = (Button) layoutView.findViewById(R.id.panelSecondaryButton);

    fourthButton = (Button) layoutView.findViewById(R.id.panelFourthButton);

    fifthButton = (Button) layoutView.findViewById(R.id.fifthButton);
    sixthButton = (Button) layoutView.findViewById(R.id.sixthButton);

    helpButton = (Button) layoutView.findViewById(R.id.panelHelpButton);

    //顶部的?号
    View.OnClickListener tradListener = TradeSession.getHelpListener();

    // A listener is attached only when TradeSession supplies one; otherwise helpButton keeps what
    // the layout gave it.
    if(tradListener != null) {
      helpButton.setOnClickListener(tradListener);
    }
    // INVISIBLE keeps the button's space in the layout, unlike GONE, so the title row does not
    // shift when the UI is locked.
    if (AppConfig.uiLocked) {

      //这个控件不可见了
      helpButton.setVisibility(View.INVISIBLE);
    } else {

      helpButton.setVisibility(View.VISIBLE);
    }

    // Only the first and second buttons are registered on the left; the others are only looked up.
    this.addLeftButton(firstButton);
    this.addLeftButton(secondButton);

    if(AppConfig.autoRefresh) {
      this.setMode(1);
    } else {
      this.setMode(0);
    }

  }

  public void setMode(int mode) {
  }

	/**
	 * 隐藏全部六个按钮，参数未被使用。
	 */
	public void hideButtons(int showRefreshIcon) {
		firstButton.setVisibility(View.GONE);
		secondButton.setVisibility(View.GONE);
		thirdButton.setVisibility(View.GONE);
 		fourthButton.setVisibility(View.GONE);
		fifthButton.setVisibility(View.GONE);
		sixthButton.setVisibility(View.GONE);
	}

  @Override
  protected View createLayout() {
    // Inflated with no parent, so the root's layout_ attributes take effect only once the view is
    // attached somewhere.
    return inflater.inflate(R.layout.buttonPanel, null);
  }

  @Override
  protected TextView createTitleView() {
    // The title is looked up in layoutView, so layoutView must already exist when this is called.
    return (TextView) layoutView.findViewById(R.id.panelTitle);
  }

  /**
   * The getters return the same button instances held in the fields.
   */
  public Button getPrimaryButton() {
    return primaryButton;
  }
  public Button getSecondaryButton() {
    return secondaryButton;
  }
	/**
	 * Returns the button even after hideButtons left it GONE. A caller must make it visible
	 * itself.
	 */
	public Button getFourthButton() {
		return fourthButton;
	}
	public Button getFifthButton() {
		return fifthButton;
	}


}
