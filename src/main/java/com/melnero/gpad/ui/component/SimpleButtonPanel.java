/*
 * Panel with a confirm button on the left and a cancel button on the right, inflated from
 * simpleButtonPanel, with its title in panelTitle.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

/**
 * 左右各一个按钮的界面
 */

public class SimpleButtonPanel extends BasePanel {
  /**
   * Field initializers run after BasePanel's constructor returns, so these lookups need layoutView
   * assigned by then.
   */
  private Button confirmButton2 = (Button) layoutView.findViewById(R.id.panelConfirmButton);

  private Button cancelButton = (Button) layoutView.findViewById(R.id.panelCancelButton);

  public SimpleButtonPanel(Activity activity) {
    super(activity);
    this.addLeftButton(confirmButton2);
    this.addRightButton(cancelButton);
  }

  @Override
  protected View createLayout() {
    return inflater.inflate(R.layout.simpleButtonPanel, null);
  }

  @Override
  protected TextView createTitleView() {
    return (TextView) layoutView.findViewById(R.id.panelTitle);
  }
}
