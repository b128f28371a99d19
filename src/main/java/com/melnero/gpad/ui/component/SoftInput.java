/*
 * Turns an EditText into a field served by an in-app keyboard: a KeyboardView holding one of three
 * EnterKeyboard layouts is shown in a BottomDialog. Every key press goes to onKey, which writes to
 * this view through a BaseInputConnection created on first use. setActivity must be called before
 * the field is touched, because its call to initKeyboard creates the dialog, keyboard view and
 * InputMethodManager used by the click, touch and show or hide methods. Key code 10000 hands input
 * to the system keyboard instead, and a click on the field brings the in-app keyboard back.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melnero.gpad.R;
import com.melnero.gpad.softkeyboard.EnterKeyboard;

public class SoftInput extends EditText implements KeyboardView.OnKeyboardActionListener,
        View.OnClickListener {
    /**
     * Text still being composed: handleDelete trims it, and onText commits it before new text.
     */
    private StringBuilder composingText = new StringBuilder();
    // 不同键盘的切换
    private EnterKeyboard numericKeyboard, alphaKeyboard, symbolKeyboard;
    // 主界面的键盘显示和隐藏
    InputMethodManager inputMethodManager;
    // 键盘view
    KeyboardView keyboardView;
    // 承载键盘的弹出框
    BottomDialog popup;
    // 将所有组件放在一个视图中的视图
    ViewGroup keyboardContainer;
    // 提取区
    FrameLayout extractArea;
    // 候选区
    FrameLayout candidatesArea;
    // 输入区，放置键盘视图
    FrameLayout inputArea;
    // 布局填充器
    LayoutInflater inflater;
    // 需要显示的键盘视图
    View popupView;
    // 键盘是否已初始化
    boolean keyboardShown;

    EditorInfo editorInfo;
    /**
     * 上次按下 shift 键的时间
     */
    private long lastShiftTime;
    /**
     * Flipped by a double tap of shift on the numeric keyboard. While it is set, updateShiftState
     * and toggleShift keep that keyboard shifted.
     */
    private boolean capsLock;
    /**
     * 键盘对应的主页面
     */
    private Activity activity;
    /**
     * 当前允许输入什么种类的键值
     */
    private String allowedChars;
    // 特殊键盘键位的映射
    private int[] keyCodes = {99003, 99004, 99060, 99000, 99300};

    /**
     * Index-matched to keyCodes: in commitKey, a code equal to keyCodes[i] commits the string
     * keyValues[i] instead of one character.
     */
    private String[] keyValues = {"03", "04", "600", "000", "300"};
    InputConnection inputConnection;

    /**
     * Reached from onKey only for codes that are neither allowed chars nor handled control codes.
     * A shifted keyboard upper-cases the code first. Non-letters then go through the keyCodes
     * table or are committed as one char, and only letters update the shift state afterwards.
     */
    private void commitKey(int primaryCode, int[] keyCodes2) {


            if (keyboardView.isShown()) {
                if (keyboardView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }
            }
            if (!this.isLetterCode(primaryCode)) {

                for (int i = 0; i < keyCodes.length; i++) {
                    if ((primaryCode) == keyCodes[i]) {
                        getCurrentInputConnection().commitText(keyValues[i],
                                1);
                        return;
                    }
                }
                getCurrentInputConnection().commitText(
                        String.valueOf((char) (primaryCode)), 1);
                return;
            }

            getCurrentInputConnection().commitText(
                    String.valueOf((char) (primaryCode)), 1);
            updateShiftState(getCurrentInputEditorInfo());

        }

    private void updateShiftState(EditorInfo attr) {
        // Shift is tracked only while the numeric keyboard is showing. There, capsLock or the
        // field's cursor caps mode turns shift on.
        if (attr == null || keyboardView == null
                || numericKeyboard != keyboardView.getKeyboard()) {
            return;
        }
        int caps = 0;
        EditorInfo ei = getCurrentInputEditorInfo();
        if (ei != null && ei.inputType != InputType.TYPE_NULL) {
            caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
        }
        keyboardView.setShifted(capsLock || caps != 0);
    }

    /**
     * 把正在组合的文字提交到输入连接
     *
     * @param ic :输入连接
     */
    private void flushComposing(InputConnection ic) {
        if (composingText.length() > 0) {
            ic.commitText(composingText, composingText.length());
        }
    }

    private void commitSpecialKey(int primaryCode) {
        switch (primaryCode) {
            case '\n':
                sendKeyPress(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                // Digits are sent as key events rather than text. '7' is 55, and 55 − 48 +
                // KEYCODE_0 gives KEYCODE_7, because the KeyEvent digit codes are consecutive.
                if (primaryCode >= 48 && primaryCode <= 57) {
                    //输入的如果是数字类型
                    sendKeyPress(primaryCode - 48 + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(
                            String.valueOf((char) (primaryCode)), 1);
                }
                break;
        }
    }

    /**
     * 这个方法的本质是在编辑框中的显示对应的操作
     *
     * @param keyEventCode：输入的键的数值
     */
    private void sendKeyPress(int keyEventCode) {
        // Sends a down event and then an up event, which makes one full key press, through the
        // cached input connection.
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    //负责将自己的键盘显示到输入框中
    private void initKeyboard() {
        // Needs the activity to be set first. It builds every keyboard object the other methods
        // use, so nothing else in this class works until it has run.
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 一个用来显示键盘的view
        keyboardView = (KeyboardView) activity.getLayoutInflater().inflate(R.layout.keyboard_view, null);
        // 换成默认的其他的键盘的形式
        numericKeyboard = new EnterKeyboard(activity, R.xml.numeric);
        alphaKeyboard = new EnterKeyboard(activity, R.xml.alpha);
        symbolKeyboard = new EnterKeyboard(activity, R.xml.symbol);

        // Starts on the alpha layout. The allowed-chars string read next decides which codes onKey
        // sends to commitSpecialKey.
        keyboardView.setKeyboard(alphaKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        allowedChars = activity.getResources().getString(R.string.allowed_chars);
        // 显示键盘的主体
        popup = new BottomDialog(activity, android.R.style.Theme_InputMethod);
        // 用来填充布局文件的实体

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //添加一个单独的布局文件作为键盘的视图;
        popupView = inflater.inflate(R.layout.activity_input, null);
        popup.setContentView(popupView);
        keyboardContainer = (ViewGroup) popupView.findViewById(R.id.keyboard_container);
        extractArea = (FrameLayout) popupView
                .findViewById(android.R.id.extractArea);


        candidatesArea = (FrameLayout) popupView
                .findViewById(android.R.id.candidatesArea);
        inputArea = (FrameLayout) popupView.findViewById(android.R.id.inputArea);

        // The keyboard view goes into the dialog's input area before the dialog is first shown.
        setInputView(keyboardView);
        if (!popup.isShowing()) {
            //显示位虚假键盘的内容
            showKeyboard();
            // 先切到 numericKeyboard 再切回 alphaKeyboard
            keyboardView.setKeyboard(numericKeyboard);
            keyboardView.setKeyboard(alphaKeyboard);


        }
        // The dialog always ends hidden after initialisation, and keyboardShown is set either way.
        hideKeyboard();
        keyboardShown = true;
        getViewTreeObserver().addOnGlobalLayoutListener
                (new SoftInputLayoutListener(this));
    }


    public SoftInput(Context context) {
        super(context);
    }

    public SoftInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor sends clicks to onClick.
        setOnClickListener(this);
    }

    /**
     * 是否是字母键
     */
    private boolean isLetterCode(int primaryCode) {
        return Character.isLetter(primaryCode);
    }


    /**
     * 返回当前键盘中输入的允许的键
     */
    private String getAllowedChars() {
        return allowedChars;
    }

    private void checkDoubleTap() {
        long now = System.currentTimeMillis();
        // Two shift taps less than 800 ms apart flip capsLock, for example taps at 1000 ms and
        // 1500 ms. Resetting lastShiftTime to 0 makes a third tap count as a new first tap.
        if (lastShiftTime + 800 > now) {
            capsLock = !capsLock;
            lastShiftTime = 0;
        } else {
            lastShiftTime = now;
        }
    }


    private void handleDelete() {
        final int length = composingText.length();
        // Shrinks any composing text by one char. Length 3 becomes 2 and is set as composing
        // again, and length 1 is cleared and ended with an empty commit. With no composing text, a
        // DEL key event deletes from the field instead.
        if (length > 1) {
            composingText.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(composingText, 1);
        } else if (length > 0) {
            composingText.setLength(0);
            getCurrentInputConnection().commitText("", 0);
        } else {
            sendKeyPress(KeyEvent.KEYCODE_DEL);
        }
        updateShiftState(getCurrentInputEditorInfo());
    }

    /**
     * 切换大小写，或在 alphaKeyboard 与 symbolKeyboard 之间切换
     */
    private void toggleShift() {
        if (keyboardView == null) {
            return;
        }

        Keyboard currentKeyboard = keyboardView.getKeyboard();


        // On the numeric layout shift toggles, or stays on under capsLock. On alpha, shift
        // switches to the symbol layout, and on symbol back to alpha, so each of those two acts as
        // the other's shifted page.
        if (numericKeyboard == currentKeyboard) {
            checkDoubleTap();
            keyboardView.setShifted(capsLock || !keyboardView.isShifted());
        } else if (currentKeyboard == alphaKeyboard) {
            alphaKeyboard.setShifted(true);
            keyboardView.setKeyboard(symbolKeyboard);
            symbolKeyboard.setShifted(true);
        } else if (currentKeyboard == symbolKeyboard) {
            symbolKeyboard.setShifted(false);
            keyboardView.setKeyboard(alphaKeyboard);
            alphaKeyboard.setShifted(false);
        }
    }

    /*
     * 显示系统键盘
     */
    private void showSystemKeyboard() {
        if (popup.isShowing()) {
            popup.dismiss();

            // Acts only while the in-app keyboard is showing. It gives the field a text input type
            // again, then asks for the system keyboard.
            setInputType(InputType.TYPE_CLASS_TEXT);
            inputMethodManager.showSoftInput(this, 0);
        }
    }

    /**
     * 显示虚拟键盘
     */
    public void showKeyboard() {
        if (!popup.isShowing()) {
            // TYPE_NULL while the in-app keyboard is up, so the field does not request the system
            // keyboard.
            setInputType(InputType.TYPE_NULL);
            inputArea.setVisibility(VISIBLE);
            popup.show();
        }
    }

    /*
     * 设置虚拟键盘的视图
     */
    void setInputView(View view) {
        inputArea.removeAllViews();
        // 添加一个自定义的之前的键盘
        inputArea.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    public boolean isAllowedChar(int c) {
        // Casts the code to a char and looks it up in the allowed-chars string, which initKeyboard
        // must already have loaded.
        return getAllowedChars().contains(String.valueOf((char) (c)));
    }

    public boolean isKeyboardShowing() {
        return popup.isShowing();
    }

    public void hideKeyboard() {
        keyboardView.closing();
        popup.dismiss();
    }

    /**
     * This class is good place to get the current InputConnection
     */
    public InputConnection getCurrentInputConnection() {
        // Created lazily and then cached, so every commit and key event in this class goes through
        // one connection bound to this view.
        if (inputConnection == null) {
            inputConnection = new BaseInputConnection(this, false);
        }
        return inputConnection;
    }

    public EditorInfo getCurrentInputEditorInfo() {
        return editorInfo;
    }

    @Override
    /**
     * while hit onTouch, show my custmomized thing
     */
    public void onClick(View v) {
        // 点击编辑框，并且隐藏键盘的贺管理模式
        if (!popup.isShowing())
            showKeyboard();
        // Hides any system keyboard on each click, whether or not the in-app keyboard was already
        // showing.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    /**
     * when press a key, logic in this method
     */
    public void onKey(int primaryCode, int[] keyCodes) {
        // Allowed chars are tested before any control code, and any code not matched below falls
        // through to commitKey.
        if (isAllowedChar(primaryCode)) {
            commitSpecialKey(primaryCode);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (primaryCode == 10000) {
            showSystemKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleDelete();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            toggleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
        } else if (primaryCode == -100) {
            // ignored
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
            Keyboard current = keyboardView.getKeyboard();
            Keyboard dst;
            // Mode change goes from alpha or symbol to numeric, and from numeric to alpha,
            // clearing shift on arrival at alpha.
            if (current == alphaKeyboard || current == symbolKeyboard) {
                dst = numericKeyboard;
            } else {
                dst = alphaKeyboard;
            }
            keyboardView.setKeyboard(dst);
            if (dst == alphaKeyboard) {
                dst.setShifted(false);
            }
        } else {
            commitKey(primaryCode, keyCodes);
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;
        // The batch groups the flush and the new text into one change for the editor.
        ic.beginBatchEdit();
        if (composingText.length() > 0) {
            flushComposing(ic);
        }
        ic.commitText(text, 0);
        ic.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed while the dialog is showing, so the field ignores them. Otherwise
        // the EditText handles them, which includes the click handling.
        if (popup.isShowing()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        initKeyboard();
    }


    @Override
    public void swipeDown() {
        hideKeyboard();
    }

    @Override
    public void swipeLeft() {
        // A left swipe deletes as the delete key does.
        handleDelete();
    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }
}
