package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.resid.IdRes;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;

public class ButtonPanel extends BasePanel  {

  //安卓平板的左右方面的按钮
  private Button firstButton, secondButton, thirdButton;
  private Button primaryButton, secondaryButton;
  private Button fourthButton;
  private Button helpButton;
  /**
   * This initializer runs after the BasePanel constructor returns, so layoutView must already be
   * set by then.
   */
  private Button backButton2 = (Button) layoutView.findViewById(IdRes.panelBackButton);

  //构造函数
  public ButtonPanel(Activity activity) {
    super(activity);
    // The back button goes on the right before the left buttons are added.
    this.prependRightButton(backButton2);
    //取左1按钮id
    firstButton = (Button) layoutView.findViewById(IdRes.panelFirstButton);

    secondButton = (Button) layoutView.findViewById(IdRes.panelSecondButton);

    thirdButton = (Button) layoutView.findViewById(IdRes.panelThirdButton);

    primaryButton = (Button) layoutView.findViewById(IdRes.panelPrimaryButton);

    secondaryButton = (Button) layoutView.findViewById(IdRes.panelSecondaryButton);

    fourthButton = (Button) layoutView.findViewById(IdRes.panelFourthButton);

    helpButton = (Button) layoutView.findViewById(IdRes.panelHelpButton);

    //顶部的?号
    View.OnClickListener tradListener = TradeSession.getHelpListener();

    // A listener is attached only when TradeSession supplies one.
    if(tradListener != null) {
      helpButton.setOnClickListener(tradListener);
    }
    // INVISIBLE keeps the button's layout space.
    if (AppConfig2.hideHelpButton) {

      //这个控件不可见了
      helpButton.setVisibility(View.INVISIBLE);
    } else {

      helpButton.setVisibility(View.VISIBLE);
    }

    this.addLeftButton(firstButton);
    this.addLeftButton(secondButton);

    // Mode 1 with autoRefresh, otherwise 0.
    if(AppConfig2.autoRefresh) {
      this.setMode(1);
    } else {
      this.setMode(0);
    }

  }

  public void setMode(int mode) {
  }

  @Override
  protected View createLayout() {
    return inflater.inflate(LayoutIds.buttonPanel, null);
  }

  @Override
  protected TextView createTitleView() {
    return (TextView) layoutView.findViewById(IdRes.panelTitle);
  }

  public Button getPrimaryButton() {
    return primaryButton;
  }
  public Button getSecondaryButton() {
    return secondaryButton;
  }


}
