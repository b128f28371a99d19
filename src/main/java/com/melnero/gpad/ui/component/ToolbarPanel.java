/*
 * A BasePanel on the toolbar_panel layout with three left buttons, extra right buttons and a close
 * button. bindActivity can link it to the activity's bottom MainPanel.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class ToolbarPanel extends BasePanel {
   private Button cancelButton;
   private Button resetButton;
   private Button submitButton;
   private Button closeButton;
   private ImageButton nextImageButton;
   private ImageButton prevImageButton;
   private BaseActivity activity2;
   MainPanel mainPanel;

   public ToolbarPanel(Activity activity) {
      super(activity);
   }

   final void bindActivity() {
		
      // Only a BaseActivity yields the MainPanel; otherwise mainPanel stays null. The constructor
      // does not call this method.
      if(this.activity instanceof BaseActivity) {
         this.activity2 = (BaseActivity)this.activity;
         this.mainPanel = this.activity2.getTitleBar().getBottomBar();
      }

   }

   @Override
   protected void initViews() {
      // Runs inside BasePanel's constructor, before this class's constructor body. These fields
      // have no initializers, so the values set here are kept.
      super.initViews();
      this.cancelButton = (Button)this.layoutView.findViewById(R.id.left_button);
      this.prevImageButton = (ImageButton)this.layoutView.findViewById(R.id.prev_button);
      this.nextImageButton = (ImageButton)this.layoutView.findViewById(R.id.next_button);
      this.submitButton = (Button)this.layoutView.findViewById(R.id.submit_button);
      // Looked up by the same id as confirmButton in BasePanel.initViews.
      this.resetButton = (Button)this.layoutView.findViewById(R.id.confirm_button);
      this.closeButton = (Button)this.layoutView.findViewById(R.id.close_button);
      this.closeButton.setOnClickListener(new ToolbarTradeClickListener(this));
      this.addLeftButton(this.cancelButton);
      this.addLeftButton(this.prevImageButton);
      this.addLeftButton(this.nextImageButton);
      // The right list becomes submit, reset, confirm, back; the left list is cancel, prev, next.
      this.prependRightButton(this.resetButton);
      this.prependRightButton(this.submitButton);
   }

   @Override
   protected TextView createTitleView() {
      return (TextView)this.layoutView.findViewById(R.id.title_text);
   }

   @Override
   protected View createLayout() {
      return this.inflater.inflate(R.layout.toolbar_panel, (ViewGroup)null);
   }
}
