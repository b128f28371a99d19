/*
 * Symbol search screen that inflates a layout with a result list and two on-screen keyboards, one
 * for digits and one for letters. It stops the system keyboard on the edit field and sends every
 * key button to one shared KeypadClickListener, while SearchTextWatcher observes text changes.
 * buildSearchParams turns the current text into a request body, and loadResults sends a request
 * answered through StockSearchCallback. useNumKeyboard decides which keyboard toggleKeyboard
 * shows. onCreate runs bindSearchViews before initKeyboard, and both read rootView, so rootView
 * must be inflated first.
 */
package com.talvirex.lx.page;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import com.symbol.search.SearchHelper;
import com.symbol.search.SymbolAdapter;
import com.talvirex.system.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询主页
 */
public class Activity_gg_serach extends BaseActivity {

	public EditText searchEdit;

	public View rootView; // 页面根布局

	/**
	 * After initKeyboard this is the same view as searchEdit, and searchText is taken from its
	 * buffer.
	 */
	public EditText currentEdit;

	/**
	 * The live Editable buffer of the edit field, so reading it later gives the current text
	 * rather than a snapshot.
	 */
	public Editable searchText; // 用户输入查询的内容

	public TableLayout numKeyboard;

	public TableLayout enKeyboard;

	public ImageView deleteImage; // 删除输入内容

	private ListView resultList; // 查询结果ListView

	/**
	 * Starts empty and is handed to the adapter once at creation.
	 */
	List results = new ArrayList();

	SearchHelper searchHelper;

	SymbolAdapter resultAdapter;

	Handler searchHandler = new SearchHandler(this);

	/**
	 * True at start, so the digit keyboard is the one toggleKeyboard shows unless the flag is
	 * flipped first.
	 */
	public boolean useNumKeyboard = true; // 切换数字/字母键盘

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// super.onCreate and addContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏

		super.onCreate(savedInstanceState);

		// Inflated without a parent, so the root's own layout parameters are not applied; the
		// explicit MATCH_PARENT params below make it fill the window.
		rootView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.a_eno_lx_symbol_search_layout, null);

		WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		addContentView(rootView, windowManagerParams);

		// The adapter is filled from the still-empty results list.
		resultAdapter = new SymbolAdapter(context);
		resultAdapter.addAll(results);

		resultList = (ListView) rootView.findViewById(R.id.simple_list_view);

		resultList.setAdapter(resultAdapter);
		// progressBar is an inherited field and is not declared in this class.
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.progressBar01);

		resultList
				.setOnItemClickListener(new SearchResultClickListener(this));

		// A tap on the bare root layout, outside child views that handle their own clicks, goes to
		// SearchBackClickListener.
		rootView.setOnClickListener(new SearchBackClickListener(this));

		// This must run before initKeyboard because both methods look up views from rootView.
		bindSearchViews();

		initKeyboard();
	}

	/**
	 * 初始化 相关的界面元素对象 并注册事件
	 */
	public void bindSearchViews() {
		// The delete image gets ClearTextClickListener, separate from the keypad delete keys.
		deleteImage = (ImageView) rootView.findViewById(R.id.delete_img);
		searchEdit = (EditText) rootView.findViewById(R.id.edit_search_symbol);

		// 注册事件
		deleteImage
				.setOnClickListener(new ClearTextClickListener(this));
	}

	/**
	 * 该方法用于初始化键盘
	 */
	public void initKeyboard() {

		searchEdit = (EditText) rootView.findViewById(R.id.edit_search_symbol);
		// TYPE_NULL keeps the system soft keyboard from opening, so text is entered only through
		// the on-screen key tables.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchText = searchEdit.getText();

		numKeyboard = (TableLayout) rootView.findViewById(R.id.numKeyboard);
		enKeyboard = (TableLayout) rootView.findViewById(R.id.enKeyboard);

		// Only the digit table gets this touch listener; the letter table has none set here.
		numKeyboard
				.setOnTouchListener(new ConsumeTouchListener(this)); // 为数字键盘注册触摸事件

		searchEdit
				.addTextChangedListener(new SearchTextWatcher(this));
		currentEdit = searchEdit;
		// searchText ends as the buffer of currentEdit, which is searchEdit at this point.
		searchText = currentEdit.getText();

		// Touches on the edit field itself go to HideKeyboardTouchListener.
		searchEdit
				.setOnTouchListener(new HideKeyboardTouchListener(this));

		// 加载键盘中的所有按键
		Button btn600 = (Button) rootView.findViewById(R.id.btn600);
		Button btn1 = (Button) rootView.findViewById(R.id.btn1);
		Button btn2 = (Button) rootView.findViewById(R.id.btn2);
		Button btn3 = (Button) rootView.findViewById(R.id.btn3);
		Button btn601 = (Button) rootView.findViewById(R.id.btn601);
		Button btn4 = (Button) rootView.findViewById(R.id.btn4);
		Button btn5 = (Button) rootView.findViewById(R.id.btn5);
		Button btn6 = (Button) rootView.findViewById(R.id.btn6);
		Button btn200 = (Button) rootView.findViewById(R.id.btn200);
		Button btn7 = (Button) rootView.findViewById(R.id.btn7);
		Button btn8 = (Button) rootView.findViewById(R.id.btn8);
		Button btn9 = (Button) rootView.findViewById(R.id.btn9);
		Button btn201 = (Button) rootView.findViewById(R.id.btn201);
		Button btn000 = (Button) rootView.findViewById(R.id.btn000);
		Button btn0 = (Button) rootView.findViewById(R.id.btn0);

		// The whole delete row layout is registered as well as the delete button, for both the
		// digit and the letter keyboards.
		LinearLayout btnDelLinea = (LinearLayout) rootView
				.findViewById(R.id.btnDelLinea);
		Button btnDel = (Button) rootView.findViewById(R.id.btnDel);
		Button btn300 = (Button) rootView.findViewById(R.id.btn300);
		Button btnABC = (Button) rootView.findViewById(R.id.btnABC);
		Button btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
		Button btnQ = (Button) rootView.findViewById(R.id.btnQ);
		Button btnW = (Button) rootView.findViewById(R.id.btnW);
		Button btnE = (Button) rootView.findViewById(R.id.btnE);
		Button btnR = (Button) rootView.findViewById(R.id.btnR);
		Button btnT = (Button) rootView.findViewById(R.id.btnT);
		Button btnY = (Button) rootView.findViewById(R.id.btnY);
		Button btnU = (Button) rootView.findViewById(R.id.btnU);
		Button btnI = (Button) rootView.findViewById(R.id.btnI);
		Button btnO = (Button) rootView.findViewById(R.id.btnO);
		Button btnP = (Button) rootView.findViewById(R.id.btnP);
		Button btnA = (Button) rootView.findViewById(R.id.btnA);
		Button btnS = (Button) rootView.findViewById(R.id.btnS);
		Button btnD = (Button) rootView.findViewById(R.id.btnD);
		Button btnF = (Button) rootView.findViewById(R.id.btnF);
		Button btnG = (Button) rootView.findViewById(R.id.btnG);
		Button btnH = (Button) rootView.findViewById(R.id.btnH);
		Button btnJ = (Button) rootView.findViewById(R.id.btnJ);
		Button btnK = (Button) rootView.findViewById(R.id.btnK);
		Button btnL = (Button) rootView.findViewById(R.id.btnL);
		LinearLayout btnDelLineaEn = (LinearLayout) rootView
				.findViewById(R.id.btnDelLineaEn);
		Button btnDelEn = (Button) rootView.findViewById(R.id.btnDelEn);
		Button btn123 = (Button) rootView.findViewById(R.id.btn123);
		Button btnZ = (Button) rootView.findViewById(R.id.btnZ);
		Button btnX = (Button) rootView.findViewById(R.id.btnX);
		Button btnC = (Button) rootView.findViewById(R.id.btnC);
		Button btnV = (Button) rootView.findViewById(R.id.btnV);
		Button btnB = (Button) rootView.findViewById(R.id.btnB);
		Button btnN = (Button) rootView.findViewById(R.id.btnN);
		Button btnM = (Button) rootView.findViewById(R.id.btnM);
		Button btnConfirmEn = (Button) rootView.findViewById(R.id.btnConfirmEn);

		// 为按键添加统一的click 事件
		KeypadClickListener keypadOnClick = new KeypadClickListener(this);

		btn600.setOnClickListener(keypadOnClick);
		btn1.setOnClickListener(keypadOnClick);
		btn2.setOnClickListener(keypadOnClick);
		btn3.setOnClickListener(keypadOnClick);
		btn601.setOnClickListener(keypadOnClick);
		btn4.setOnClickListener(keypadOnClick);
		btn5.setOnClickListener(keypadOnClick);
		btn6.setOnClickListener(keypadOnClick);
		btn200.setOnClickListener(keypadOnClick);
		btn7.setOnClickListener(keypadOnClick);
		btn8.setOnClickListener(keypadOnClick);
		btn9.setOnClickListener(keypadOnClick);
		btn201.setOnClickListener(keypadOnClick);
		btn000.setOnClickListener(keypadOnClick);
		btn0.setOnClickListener(keypadOnClick);
		btnDelLinea.setOnClickListener(keypadOnClick);
		btnDel.setOnClickListener(keypadOnClick);
		btn300.setOnClickListener(keypadOnClick);
		btnABC.setOnClickListener(keypadOnClick);
		btnConfirm.setOnClickListener(keypadOnClick);
		btnQ.setOnClickListener(keypadOnClick);
		btnW.setOnClickListener(keypadOnClick);
		btnE.setOnClickListener(keypadOnClick);
		btnR.setOnClickListener(keypadOnClick);
		btnT.setOnClickListener(keypadOnClick);
		btnY.setOnClickListener(keypadOnClick);
		btnU.setOnClickListener(keypadOnClick);
		btnI.setOnClickListener(keypadOnClick);
		btnO.setOnClickListener(keypadOnClick);
		btnP.setOnClickListener(keypadOnClick);
		btnA.setOnClickListener(keypadOnClick);
		btnS.setOnClickListener(keypadOnClick);
		btnD.setOnClickListener(keypadOnClick);
		btnF.setOnClickListener(keypadOnClick);
		btnG.setOnClickListener(keypadOnClick);
		btnH.setOnClickListener(keypadOnClick);
		btnJ.setOnClickListener(keypadOnClick);
		btnK.setOnClickListener(keypadOnClick);
		btnL.setOnClickListener(keypadOnClick);
		btnDelLineaEn.setOnClickListener(keypadOnClick);
		btnDelEn.setOnClickListener(keypadOnClick);
		btn123.setOnClickListener(keypadOnClick);
		btnZ.setOnClickListener(keypadOnClick);
		btnX.setOnClickListener(keypadOnClick);
		btnC.setOnClickListener(keypadOnClick);
		btnV.setOnClickListener(keypadOnClick);
		btnB.setOnClickListener(keypadOnClick);
		btnN.setOnClickListener(keypadOnClick);
		btnM.setOnClickListener(keypadOnClick);
		btnConfirmEn.setOnClickListener(keypadOnClick);

	}

	/**
	 * The hidden keyboard is set to INVISIBLE rather than GONE, so it keeps its layout space. For
	 * example, with useNumKeyboard true the digits show and the letters are hidden; callers set
	 * the flag before calling.
	 */
	public void toggleKeyboard() {
		if (useNumKeyboard) {
			enKeyboard.setVisibility(View.INVISIBLE);
			numKeyboard.setVisibility(View.VISIBLE);

		} else {
			numKeyboard.setVisibility(View.INVISIBLE);
			enKeyboard.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides both key tables; toggleKeyboard brings one back according to useNumKeyboard.
	 */
	public void hideKeyboards() {
		numKeyboard.setVisibility(View.INVISIBLE);
		enKeyboard.setVisibility(View.INVISIBLE);
	}

    /**
     * Sends one request through the shared connection, and its reply is handled by a
     * StockSearchCallback built with this activity and 0.
     */
    void loadResults(final ProgressBar progressBar) {
        enoSystem.getConnection().request(new StockSearchCallback(this, 0), context);
    }

    /**
     * Type 1 is used when AppUtil.isNumeric accepts the text and type 2 otherwise. For example,
     * input 600 gives "tc_mfuncno=191&tc_sfuncno=6&type=1&pattern=600&offset=0&count=10", and abc
     * gives the same body with type=2 and pattern=abc.
     */
    final String buildSearchParams() {
        int type = 2;
        String input = searchText.toString();
        if (AppUtil.isNumeric(input))
            type = 1;
        
        String body = "tc_mfuncno=191&tc_sfuncno=6";
        body += "&type=" + type;
        body += "&pattern=" + input;
        body += "&offset=0&count=10";
        return body;
    }


}
