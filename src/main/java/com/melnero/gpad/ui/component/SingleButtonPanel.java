/*
 * A BasePanel on the single_button_panel layout whose left list holds one button.
 * setLeftClickListener(0) therefore targets left_button, while the right list keeps BasePanel's
 * confirm and back.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class SingleButtonPanel extends BasePanel {
   private Button actionButton;

   public SingleButtonPanel(Activity activity) {
      super(activity);
      // Runs after BasePanel's constructor, so layoutView is already inflated.
      this.actionButton = (Button)this.layoutView.findViewById(R.id.left_button);
      this.addLeftButton(this.actionButton);
   }

   @Override
   protected TextView createTitleView() {
      return (TextView)this.layoutView.findViewById(R.id.title_text);
   }

   @Override
   protected View createLayout() {
      return this.inflater.inflate(R.layout.single_button_panel, (ViewGroup)null);
   }
}
