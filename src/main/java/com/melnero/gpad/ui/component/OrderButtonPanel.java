/*
 * A BasePanel on the order_button_panel layout. It adds a header button to the right list, start
 * and end buttons to the left list, and an order button driven by shared trade and UI state. Its
 * constructor body runs after BasePanel has inflated the layout and set the title and background,
 * so layoutView is ready for the lookups.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;

public class OrderButtonPanel extends BasePanel {
   private Button headerButton;
   private Button primaryButton;
   private Button secondaryButton;
   private Button infoButton;
   private Button helpButton;
   private Button orderButton;
   private Button startButton;
   private Button endButton;

   public OrderButtonPanel(Activity activity) {
      super(activity);
      this.headerButton = (Button)this.layoutView.findViewById(R.id.header_button);
      // Prepending after BasePanel.initViews makes the right list header, confirm, back. Index 0
      // is the header, and setRightClickListenerFromEnd(0) reaches backButton.
      this.prependRightButton(this.headerButton);
      this.startButton = (Button)this.layoutView.findViewById(R.id.start_button);
      this.endButton = (Button)this.layoutView.findViewById(R.id.end_button);
      this.infoButton = (Button)this.layoutView.findViewById(R.id.info_button);
      this.primaryButton = (Button)this.layoutView.findViewById(R.id.primary_button);
      this.secondaryButton = (Button)this.layoutView.findViewById(R.id.secondary_button);
      this.helpButton = (Button)this.layoutView.findViewById(R.id.help_button);
      this.orderButton = (Button)this.layoutView.findViewById(R.id.order_button);
      View.OnClickListener listener = TradeSession.getClickListener();
      // Without a session listener, the order button gets no listener from this class.
      if(listener != null) {
         this.orderButton.setOnClickListener(listener);
      }

      // INVISIBLE, unlike GONE, keeps the button's layout space.
      if(AppConfig.uiLocked) {
         this.orderButton.setVisibility(View.INVISIBLE);
      } else {
         this.orderButton.setVisibility(View.VISIBLE);
      }

      // Left indexes: 0 is start, 1 is end.
      this.addLeftButton(this.startButton);
      this.addLeftButton(this.endButton);
      // The hook gets 1 when auto refresh is on, else 0. It is empty here, so only an override
      // reacts.
      if(AppConfig.autoRefresh) {
         this.onSelectionChanged(1);
      } else {
         this.onSelectionChanged(0);
      }

   }

   @Override
   protected TextView createTitleView() {
      return (TextView)this.layoutView.findViewById(R.id.title_text);
   }

   @Override
   protected View createLayout() {
      return this.inflater.inflate(R.layout.order_button_panel, (ViewGroup)null);
   }

   public Button getPrimaryButton() {
      return this.primaryButton;
   }

   public Button getSecondaryButton() {
      return this.secondaryButton;
   }

   public void onSelectionChanged(int index) {
   }
}
