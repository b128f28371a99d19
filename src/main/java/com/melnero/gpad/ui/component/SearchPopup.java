/*
 * Shows a focusable popup with a text box and a result list for searching menu entries. Typing in
 * the box is watched by SearchTextWatcher, tapping the icon goes to ClearClickListener, and
 * tapping a result goes to MinuteItemListener. filterItems matches a query against the item list
 * set through setItems, which every instance shares. show clears the box, places the popup at the
 * top right and raises the keyboard; dismiss closes it and hides the keyboard.
 */
package com.melnero.gpad.ui.component;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;

/**
 * 搜索弹出框
 */
public class SearchPopup {
  BaseActivity activity;

  private PopupWindow popupWindow;

  private View popupView;
  
  SoftInput searchBox;//通过输入过滤菜单
  LayoutInflater inflater;

  //搜索图标
  private ImageView searchIcon;

 //记录菜单中的所有项
  private static ArrayList allItems = new ArrayList();
  
  static ArrayList filterSource = new ArrayList();

  private ListView resultList;


  MenuAdapter resultAdapter;

  public SearchPopup(BaseActivity ba) {
    this.activity = ba;
    inflater = activity.getLayoutInflater();
    popupView = inflater.inflate(R.layout.searchPopup, null);
    searchBox = (SoftInput) popupView.findViewById(R.id.searchInput);
    ((SoftInput)searchBox).setActivity(activity);
    searchBox.addTextChangedListener(new SearchTextWatcher(this));
    // Focus goes to the box at construction; show later raises the keyboard for it.
    searchBox.requestFocus();
    searchIcon = (ImageView) popupView.findViewById(R.id.searchIcon);
    searchIcon.setOnClickListener(new ClearClickListener(this));

    //search Result ListView 
    resultList = (ListView)popupView.findViewById(R.id.searchResultList);
    // The list has the fixed height searchListHeight and a width that fills the popup.
    LinearLayout.LayoutParams listLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Util.getDimensionPixels(activity, R.dimen.searchListHeight));
    resultList.setLayoutParams(listLP);
    resultAdapter = new MenuAdapter(this);
    resultList.setAdapter(resultAdapter);
    resultList.setOnItemClickListener(new MinuteItemListener(this));
    
    //search popup window
    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    //设置触摸等
    popupWindow.setFocusable(true);
    // Together with the focusable setting above, this lets the text box take keyboard input inside
    // the popup.
    popupWindow.setTouchable(true);
    popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.searchPopupBackground));

  }

  /**
   * 过滤列，搜索结果放在temp中
   */
  ArrayList filterItems(String sText) {
    // Each entry is a String[], kept once if any of its fields contains the upper-cased query.
    // Fields are not upper-cased, so "ab" matches "XABY" but not "xaby". An empty query matches
    // every entry with at least one field, and sText must not be null.
    ArrayList temp = new ArrayList();
    for (int i = 0; i < allItems.size(); i++) {
      for (int j = 0; j < ((String[])allItems.get(i)).length; j++) {
        //若搜索的名称在菜单名称中出现，则加入搜索结果
        if (((String[])allItems.get(i))[j].indexOf(sText.toUpperCase()) != -1) {
          temp.add(allItems.get(i));
          break;
        }
      }
    }
    return temp;
  }

  /**
   * Stores the given list itself, shared by every SearchPopup, so later changes to that list show
   * up in searches.
   */
  public static void setItems(ArrayList items) {
    allItems = items;
  }

  /**
   * 调出pop 窗口
   */
  private void showPopupAtCorner() {
    // Placed with top-right gravity in the window of the popupAnchor view, offset by the two
    // dimension values.
    popupWindow
        .showAtLocation((View) activity.findViewById(R.id.popupAnchor), Gravity.TOP
                | Gravity.RIGHT, Util.getDimensionPixels(activity,
                R.dimen.searchPopupOffsetX), Util.getDimensionPixels(
            activity, R.dimen.searchPopupOffsetY));
  }

  public void show() {
    // Cleared before showing so each search starts empty.
    searchBox.setText("");
    showPopupAtCorner();
    popupWindow.setOnDismissListener(new SearchPopupDismissListener(this));
    //调出keyboard
    ((SoftInput)searchBox).showKeyboard();
  }

  public void refresh() {
    // Re-shows only when the popup is already visible, placing it again with the same offsets.
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
      showPopupAtCorner();
    }
  }

  public void dismiss() {
    // The keyboard is hidden only when the popup was showing.
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
      ((SoftInput)searchBox).hideKeyboard();
    }
  }

}
