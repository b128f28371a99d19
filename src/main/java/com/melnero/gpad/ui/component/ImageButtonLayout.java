/*
 * A clickable, focusable vertical LinearLayout holding one ImageView that fills it, so an image
 * can act as a button with its own selected state.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.Gravity;

public class ImageButtonLayout extends LinearLayout {
   private ImageView imageView;

   public ImageButtonLayout(Context context) {
      super(context);
      this.init(context, (AttributeSet)null);
   }

   private void init(Context context, AttributeSet attrs) {
      this.setOrientation(LinearLayout.VERTICAL);
      this.setFocusable(true);
      this.setClickable(true);
      this.imageView = new ImageView(context);
      // The inner image takes neither clicks nor focus, so touches and focus land on this layout.
      this.imageView.setClickable(false);
      this.imageView.setFocusable(false);
      // -1 is MATCH_PARENT in both directions. The image is centred horizontally.
      LayoutParams params = new LayoutParams(-1, -1);
      params.gravity = Gravity.CENTER_HORIZONTAL;
      this.addView(this.imageView, params);
   }

   public ImageView getImageview_button() {
      return this.imageView;
   }

   public void setImageBitmap(Bitmap bitmap) {
      this.imageView.setImageBitmap(bitmap);
   }

   public void setImageDrawable(Drawable drawable) {
      this.imageView.setImageDrawable(drawable);
   }

   public void setImageResource(int resId) {
      this.imageView.setImageResource(resId);
   }

   public void setImageview_button(ImageView imageView) {
      // Only swaps the stored reference. The ImageView added in init remains the child that is
      // shown, and later setters act on the new one.
      this.imageView = imageView;
   }

   @Override
   public void setSelected(boolean selected) {
      super.setSelected(selected);
      // Passing selection down lets state-list drawables on the image follow this layout's
      // selected state.
      this.imageView.setSelected(selected);
   }
}
