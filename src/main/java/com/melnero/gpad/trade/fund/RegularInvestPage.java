/*
 * Drives a trade page that either opens a regular-investment plan or lists existing ones for
 * cancellation, chosen by the integer mode given to the constructor or to setMode. setup and
 * setMode rebuild the view through refreshView, which adds an input form only for modes 516 and
 * 525, and then call queryList to send a paged query for the current mode. Replies reach
 * handleMessage, keyed by message.what. They fill the company and name, the first debit date or
 * the result table, or they raise confirmation and notice dialogs. Row clicks either copy a code
 * into the form or open a cancel dialog, whose confirmation sends the pipe-split fields of that
 * row. The page is also its own date-set listener and keeps start and end date parts that
 * isStartSelected switches between.
 */
package com.melnero.gpad.trade.fund;

import android.app.DatePickerDialog;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.columns.FieldDescriber;
import com.melnero.gpad.trade.columns.FundInfo;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

// 开通定投/取消定投页面
public class RegularInvestPage  extends TradeBasePage  implements DatePickerDialog.OnDateSetListener {
	private LinearLayout inputLayout;
	private TextView titleView;
	
	EditText			codeEdit;//基金代码
	private EditText	nameEdit;//基金名称
	private EditText	companyEdit;//基金公司
	Spinner				typeSpinner;//定投方式
	Spinner				periodSpinner;//周期发送日
	EditText			startDateEdit;//开始日期
	EditText			endDateEdit;//结束日期
	EditText			amountEdit;//定投金额
	private EditText	firstDateView;//第一次扣款日

	private Button		submitButton;//提交按钮

	/**
	 * Compared with 516 and 525 (open forms, where 516 uses the product wording and 525 the fund
	 * wording) and with 517 and 526 (row click opens a cancel dialog). Any other value gets no
	 * form and queries statements.
	 */
	private int			mode;	// 用于判断开通定投
								// /取消定投，在构造函数中赋值
	String[]			productCodes;//定投方式代码
	FundInfo		productInfo;// 本次查询到的基金公司/基金名称
	private TableData 	queryResult;//查询的结果

	/**
	 * Replaced on every refreshView, so any earlier table and its rows are dropped when the mode
	 * changes.
	 */
	TableView			dataTable;		// Table界面
	private String[]	headers;	// Table的表头
	private String[][]	rows;		// Table的值

	private Vector 		rowList;
	String				nameText, codeText, dateText;
	int 				pageSize 		= 50;
	/**
	 * beginId is the row offset of the page being requested. lastBeginId is the offset of the last
	 * page drawn, and the 11137 handler compares the two to tell paging down from paging up.
	 */
	int 				beginId 		= 0;
	int 				lastBeginId 	= 0;
	
	//以下是日历控件使用
	boolean 			isStartSelected = true;
	private int 		startYear;
	private int 		startMonth;
	private int 		startDay;
	private int 		endYear;
	private int 		endMonth;
	private int 		endDay;
	
	String defaultCode = "0";

	/**
	 * Field code of each column in the current result. onRowClick searches it for the codes 1338
	 * and 1090 before it accepts a row click in the open modes.
	 */
	private String[]	columnKeys;	// 当前页面显示各列的字段代码
	private int[][] 	cells;		// 显示时各个单元的信息
	private int 		selectedRow = -1;//选中行
	/**
	 * Column-0 cell of the clicked row, split on pipes. onDialogConfirmed sends its first four
	 * entries, so a cancel only works when that cell holds at least four fields.
	 */
	private String[] 	selectedRowFields;		 //用于撤销，保存选中行的数据
	private StringBuffer selectedRowText;	//用于显示对话框的数据
	private EditTextTouchListener	touchListener = new EditTextTouchListener(this);
	
	
	public RegularInvestPage(LinearLayout layout,ClientAreaActivity activity, int mode) {
		super(layout,activity);
		this.mode = mode;
	}

	/**
	 * Builds the form only for 516 and 525 and sets inputLayout to null otherwise. Callers use
	 * that null to skip adding the form and to count zero height for it. All the view fields below
	 * are assigned only in this branch.
	 */
	private void buildInputForm(int tradeId) {
		if (tradeId == 516 || tradeId == 525) {
			inputLayout = (LinearLayout) inflater.inflate(R.layout.regularInvest, null);
			titleView = (TextView) inputLayout.findViewById(R.id.tradeTitle); 
			TextView 	tv1 = (TextView) inputLayout.findViewById(R.id.codeLabel); //基金代码/产品代码
			TextView 	tv2 = (TextView) inputLayout.findViewById(R.id.companyLabel); //基金公司/产品公司
			TextView 	tv3 = (TextView) inputLayout.findViewById(R.id.nameLabel); //基金名称/产品名称
			TextView 	tv4 = (TextView) inputLayout.findViewById(R.id.dayLabel); //周期发送日/扣款日

			if (tradeId == 525) {
				tv1.setText("基金代码");
				tv2.setText("基金公司");
				tv3.setText("基金名称");
				tv4.setText("\t扣款日");
				titleView.setText("基金-开通定投");
			} else {
				tv1.setText("产品代码");
				tv2.setText("产品公司");
				tv3.setText("产品名称");
				tv4.setText("周期发送日");
				titleView.setText("理财-开通定投");
			}
			codeEdit 	= 	(EditText) inputLayout.findViewById(R.id.codeInput);
			nameEdit 	= 	(EditText) inputLayout.findViewById(R.id.nameInput);
			companyEdit = 	(EditText) inputLayout.findViewById(R.id.companyInput);
			typeSpinner = 	(Spinner) inputLayout.findViewById(R.id.typeSpinner);
			periodSpinner = (Spinner) inputLayout.findViewById(R.id.periodSpinner);
			startDateEdit = (EditText) inputLayout.findViewById(R.id.startDateInput);
			endDateEdit = 	(EditText) inputLayout.findViewById(R.id.endDateInput);
			amountEdit 	= 	(EditText) inputLayout.findViewById(R.id.amountInput);
			firstDateView = (EditText) inputLayout.findViewById(R.id.firstDateInput);
			submitButton = 	(Button) inputLayout.findViewById(R.id.submitButton);
			codeEdit.addTextChangedListener(new InvestCodeWatcher(this));
			
			// Each parsed plan row holds a code at index 0 and a display label at index 1. The
			// labels feed the spinner and the codes go into productCodes at the same positions.
			String plan = TradeSession.getInvestTypes();
			if(plan != null){
				String[][] planArray = TradeSession.parseInvestTypes(plan);
				String[] dateString = new String[planArray.length];
				productCodes = new  String[planArray.length];
				for(int i = 0 ; i < dateString.length ; i++ ){
					productCodes[i] = planArray[i][0];
					dateString[i] = planArray[i][1];
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item,dateString);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				typeSpinner.setAdapter(adapter);
			}
			
			String period = TradeSession.getInvestPeriods();
			if(period != null ){
				ArrayList<String> date = TradeSession.parseInvestPeriods(period);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item,date);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				periodSpinner.setAdapter(adapter);
			}
			
			startDateEdit.setText(TradeSession.getToday());
			endDateEdit.setText(TradeSession.getDateAfter(30));
			
			startDateEdit.setOnTouchListener(touchListener);
			endDateEdit.setOnTouchListener(touchListener);
			// The start text is read as yyyyMMdd: characters 0-4 give the year, 4-6 the month and
			// 6-8 the day. The month has one subtracted to match the zero-based month of
			// DatePicker, so "...06..." is stored as 5.
			startYear 	= Integer.valueOf(startDateEdit.getText().toString().substring(0, 4));
			startMonth 	= Integer.valueOf(startDateEdit.getText().toString().substring(4, 6))-1;
			startDay 	= Integer.valueOf(startDateEdit.getText().toString().substring(6, 8));
			Calendar c 	= Calendar.getInstance();
			// End parts come from the current Calendar, not from the end-date text shown above.
			// Calendar.MONTH is zero-based, so adding one here stores a one-based month.
			endYear 	= c.get(Calendar.YEAR);
			endMonth 	= c.get(Calendar.MONTH) + 1;
			endDay 		= c.get(Calendar.DAY_OF_MONTH);
			submitButton.setOnClickListener(new TradeTableRefreshListener(this));
		} else {
			inputLayout = null;
		}
	}

	/**
	 * Left-pads with a zero below ten, so 7 gives "07" and 12 stays "12". updateDateText relies on
	 * this to build fixed-width yyyyMMdd text.
	 */
	private static String twoDigits(int value) {
		if (value >= 10) {
			return String.valueOf(value);
		} else {
			return "0" + String.valueOf(value);
		}
	}

	/**
	 * Sends the request for the current mode using beginId and pageSize. Modes 526 and the default
	 * range both use today as start and end. The reply comes back to handleMessage as message
	 * 11137.
	 */
	final void queryList(){
		String today = TradeSession.getToday();
		if (mode == 516) {
			activity.getAppData().submitTransfer(beginId, pageSize, "0", "1", true, "LC");
		}else if (mode == 525) {
			activity.getAppData().submitSubscription(beginId, pageSize, "0", true, false, "");
		}else if(mode == 526){
			activity.getAppData().queryDealRecords(today, today, beginId, pageSize);
		}else{
			activity.getAppData().queryStatement(today, today, beginId, pageSize);
		}
	}

	/**
	 * Rebuilds the page from scratch and resets paging to offset 0 with 50 rows per request. The
	 * table starts with three blank headers until the first 11137 reply replaces them. Its height
	 * is the full screen minus the arrow bitmap, the toolbar, the bottom bar and the form.
	 */
	private void refreshView() {
		container.removeAllViews();
		container.setOrientation(LinearLayout.VERTICAL);
		buildInputForm(mode);
		if(inputLayout != null){
			container.addView(inputLayout);
		}
		
		pageSize 	= 50;
		lastBeginId = 0;
		beginId 	= 0;
		dataTable = new TableView(activity);//初始化表格
		dataTable.setHeaders(new String[] { "", "", "" });
		ClipRect r = new ClipRect(0, 0, getAvailableWidth(), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight() - inputHeight());
		dataTable.setLayout(r, LinearLayout.class);
		dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()+inputHeight());
		container.addView(dataTable);
	}
	
	private int inputHeight(){
		return inputLayout == null ? 0:inputLayout.getHeight();
	}
	
	/* 点击提交按钮后校验输入并弹出确认对话框 */
	final void submitOrder() {
		if (checkDateRange()) {
			String code = codeEdit.getText().toString();
			String name;
			if(mode == 516) {
				name = "周期发送日";
			} else {
				name = "扣款日";
			}
		    //没有选择周期发送日
			if (productCodes == null || periodSpinner.getSelectedItem() == null) {
				UiUtil.showToast("未获得定投方式或" + name + ".", activity);
			}else if (code.length() == 0 || amountEdit.length() == 0) {//未填写基金代码和定投金额
				UiUtil.showToast("基金代码和定投金额都必须填写.", activity);
			}else if (code.length() != 6) {
				UiUtil.showToast("基金代码必须为6位数.", activity);
			}else {
				StringBuffer buffer = new StringBuffer();
				String cmp, cod, nm;
				if(mode == 516){
					cmp = "产品公司：";
					cod = "产品代码：";
					nm = "产品名称：";
				}else{
					cmp = "基金公司：";
					cod = "基金代码：";
					nm = "基金名称：";
				}
				buffer.append(cmp + companyEdit.getText().toString() + "\n")
					  .append(cod + codeEdit.getText().toString() + "\n")
					  .append(nm + nameEdit.getText().toString() + "\n")
					  .append("定投方式：" + typeSpinner.getSelectedItem().toString() + "\n")
					  .append(name + "："+ periodSpinner.getSelectedItem().toString()+ "\n")
					  .append("开始日期：" + startDateEdit.getText().toString() + "\n")
					  .append("结束日期：" + endDateEdit.getText().toString() + "\n")
					  .append("定投金额："+ amountEdit.getText().toString()+"\n");
				Util.createTwoButtonDialog(activity, "开通定投", buffer.toString(),
						activity.getString(R.string.ok),
						activity.getString(R.string.cancel),
						new ConfirmSubmitDialogListener(this),
						new RegularInvestCancelListener(this)).show();
			}
				
		}
	}

	final void clearDates() {
		codeText = "";
		nameText = "";
		dateText = "";
	}

	/**
	 * Compares the two texts as strings. This orders dates correctly because both use the
	 * fixed-width yyyyMMdd form. When the page has no form, both views are null and the check
	 * passes.
	 */
	private boolean checkDateRange() {
		boolean ret = true;
		if (startDateEdit != null && endDateEdit != null
				&& startDateEdit.getText().toString().compareTo(endDateEdit.getText().toString()) > 0) {
			UiUtil.showToast("开始日期不能大于结束日期，请重新选择日期。", activity);
			ret = false;
		}
		return ret;
	}

	final void clearInputs() {
		companyEdit.setText("");
		nameEdit.setText("");
	}

	/**
	 * Both orientation branches set 25, so every later paged request asks for 25 rows, while
	 * refreshView starts at 50.
	 */
	private void updatePageSize() {
		if (activity.getScreenOrientation() == 0) {
			pageSize = 25;
		} else {
			pageSize = 25;
		}
	}
	
	@Override
	public void setup() {
		refreshView();
		queryList();
	}

	public void setMode(int mode) {
		this.mode = mode;
		refreshView();
		queryList();//发送查询包
	}

	/**
	 * Column 0 holds the pipe-joined key of each row and column 1 holds its value. A row past the
	 * end of column 0 is ignored before any mode-specific handling.
	 */
	public void onRowClick(int row, int col) {
		Vector codeVector = dataTable.getColumnCells(0);
		Vector valueVector = dataTable.getColumnCells(1);
		String firstCode = null;			// /选择的行号中第一列中的代码，代表产品的种类
		String firstValue = "";

		if (row < codeVector.size()) {			//获取产品的类型
			firstCode = (String) codeVector.get(row);
			selectedRowFields = PipeUtil.split(firstCode);
		} else {
			return;
		}

		// In cancel modes the dialog text is built as one "header TAB value" line per column. The
		// row is remembered so onDialogConfirmed can send it.
		if (mode == 517 || mode == 526) {
			if (row >= 0 && dataTable != null) {				//拼接选中行的内容
				Vector v = dataTable.getData();
				String[] fields = null;
				if (v != null && v.get(row) != null) {
					fields = (String[]) v.get(row);
				}
				String[] names = dataTable.getHeaders();
				//内容
				selectedRowText = new StringBuffer();
				for (int i = 0, ni = names.length; i < ni; i++) {
					String text = names[i] + "\t" + fields[i] + "\n";
					selectedRowText.append(text);
				}
			}
			selectedRow = row;
			new TradeDialog(activity, true, "取消定投", mode, selectedRowText.toString());
		} else {
			int userCodeField = -1;
			int net = -1;
			// A click is accepted only when a result is loaded and its columns include the codes
			// 1338 and 1090.
			if (rows != null && rows.length > 0 && columnKeys != null) {				//找寻本行名称和代码对应的列
				for (int i = 0; i != columnKeys.length; i++) {
					if (columnKeys[i].equals("1338")) {
						userCodeField = i;
					}
					if (columnKeys[i].equals("1090")) {
						net = i;
					}
				}
				if (userCodeField < 0 || net < 0) {
					return;
				}
				if (row < 0) {
					return;
				}
			} else {
				return;
			}

			firstCode = "";
			if (queryResult != null && queryResult.getTable() != null) {				//点击的是可以选择的行,第一列的时候被选
				if (row < codeVector.size() && row < valueVector.size()) {
					firstCode = (String) codeVector.get(row);
					firstValue = (String) valueVector.get(row);
				} else {
					return;
				}
			}
			int colType = -1;
			// Only a two-character key "10" or "01" sets colType. For these, the column-1 value is
			// copied into the code field unless it is the placeholder "--".
			if (firstCode != null && firstCode.length() == 2) {
				if (firstCode.charAt(0) == '1' && firstCode.charAt(1) == '0') {
					colType = 1;
				} else if (firstCode.charAt(0) == '0' && firstCode.charAt(1) == '1') {
					colType = 0;
				}
			}
			if (colType >= 0) {
				if (!firstValue.equals("--")) {			//填入代码
					codeEdit.setText(firstValue);
				}
			}
		}
	}

	@Override
	public void handleMessage(Message message) {
		// Result of the code lookup. It fills company and name from the returned FundInfo, or
		// shows a no-data toast when it is null. The flag query is sent in both cases.
		if (message.what == 11917) {
			productInfo = (FundInfo) message.obj;
			if (productInfo == null) {
				UiUtil.showToast(activity.getString(R.string.noData), activity);
			} else {
				companyEdit.setText(productInfo.field1089);
				nameEdit.setText(productInfo.field1091);
			}
			activity.getAppData().sendFlagQuery(0);
		}/*发送查询包如何解析返回包*/
		else if (message.what == 11105) {	
			rowList = (Vector) message.obj;
			boolean mark = false;
			String texts[] = null;
			if (rowList.size() > 0) {
				// Takes the first entry with key "0" as a fallback and replaces it with the first
				// such entry whose note is "1", stopping the loop there.
				for (FieldDescriber fd : (Vector<FieldDescriber>) rowList) {
					if (fd.getKey().equals("0")) {
						if ((fd.getNote()).equals("1")) {
							texts = fd.getValues();
							mark = true;
							break;
						}
						if (texts == null && fd.getKey().equals("0")) {
							texts = fd.getValues();
							mark = true;
						}
					}
				}
			}
			/*赋值 */
			if (mark && texts != null) {
				// The values are read by position in FieldDescriber.fieldCodes. The value at the
				// position of code 1078 fills the first-debit-date view, with "--" when it is
				// null.
				for (int i = 0; i < FieldDescriber.fieldCodes.length; i++) {
					if (FieldDescriber.fieldCodes[i].equals("1078")) {
						String date = texts[i] == null ? "--" : texts[i];
						firstDateView.setText(date);
					}
				}
			}
		} else if (message.what == 11137) {	
			/*查询*/
			queryResult = (TableData) message.obj;		//队页面中的信息进行解析
			headers = queryResult.getNames();			//表头字段信息
			columnKeys = queryResult.getRowLabels();	//代码字段
			rows = queryResult.getRows();				
			cells = queryResult.getIndexes();
			dataTable.setHeaders(headers);//setting the values 
			// The page index from the reply is used as the total length. When it is zero, a
			// no-data toast is shown but the table is still laid out.
			dataTable.setAllLength(queryResult.getPageIndex());//总注长度

			if(queryResult.getPageIndex() == 0){
				UiUtil.showToast(activity.getString(R.string.noData), activity);
			}
			ClipRect r = new ClipRect(0, 0, getAvailableWidth(),
					AppConfig.fullScreenHeight
							- AppConfig.arrowBitmap.getHeight()
							- activity.getTitleBar().getToolbarHeight()
							- activity.getTitleBar().getBottomHeight()-inputHeight());
			dataTable.setLayout(r, LinearLayout.class);
			dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()+inputHeight());
			dataTable.setBeginX(Util.getDimensionPixels(activity, ViewIds.idUpBn) + 2);
			
			dataTable.setSendId(beginId);

			if (rows != null) {
				// The flag is 0 only when the reply is for the same offset as the last page and
				// the table already has data; otherwise it is 1.
				int reflash = 1;
				if (beginId == lastBeginId && dataTable.getDataLength() > 0) {
					reflash = 0;
				}
				dataTable.addRowData(reflash, rows, cells);
				dataTable.addColumnData(1, TableView.pairKeys, queryResult.getTable());
				dataTable.setExpandable(false);
				// After a request for a later offset, the table extends downward only once it
				// holds at least 65 rows. After a request for an earlier offset, it always extends
				// upward.
				if (beginId != lastBeginId) {
					if (beginId > lastBeginId) {
						if (dataTable.getDataLength() >= 65) {
							dataTable.extendDown();
						}
					} else {
						dataTable.extendUp();
					}
				}
				lastBeginId = beginId;
			}

			dataTable.postInvalidate();
		} else if (message.what == 12085) {
			String msg = (String) message.obj;
			Util.createTwoButtonDialog(activity, activity.getString(R.string.noticeTitle), msg, activity.getString(R.string.ok), null, new RegularInvestReloadListener(this), null).show();
		} else if (message.what == 12083) {
			String msg = (String) message.obj;
			// When arg1 is 1, the reply asks for confirmation, and OK goes to SubmitOrderListener.
			// Any other value shows the message as an alert and reloads the list.
			if (message.arg1 == 1) {
				Util.createTwoButtonDialog(activity, "提示信息", msg, "确定",
						"取消", new SubmitOrderListener(this), new ResetDialogListener(this)).show();
			} else {
				UiUtil.showAlert(msg, activity, true);
				queryList();
			}
		}
	}

	@Override
	public void handleTouch(MotionEvent event) {
		if (dataTable != null) {
			dataTable.handleTouch(event);
		}
	}

	@Override
	public void bindData(ClipRect v, boolean reSize) {
		// The width is capped at the full screen width. When the screen is wider than the given
		// rect, the table is offset right by the up-button width plus 2 pixels.
		dataTable.setLayout(new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, v.getWidth()),
				AppConfig.fullScreenHeight
						- AppConfig.arrowBitmap.getHeight()
						- activity.getTitleBar().getToolbarHeight()
						- activity.getTitleBar().getBottomHeight()-inputHeight()), LinearLayout.class);
		if (AppConfig.fullScreenWidth > v.getWidth()) {
			dataTable.setBeginX(Util.getDimensionPixels(activity, ViewIds.idUpBn) + 2);
		} else {
			dataTable.setBeginX(0);
		}

		// Uses the same flag rule as the 11137 handler, but based only on whether the table
		// already holds rows.
		int reflash = 1;
		if (dataTable.getData().size() > 0) {
			reflash = 0;
		}
		dataTable.addRowData(reflash, rows, cells);
		dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()+inputHeight());
		dataTable.updateBounds();
		dataTable.postInvalidate();
	}

	public void setCode(String text) {
		if (text != null && codeEdit != null) {
			codeEdit.setText(text);
		}
	}

	@Override
	public void setActive(boolean active) {

		// With true and a non-zero offset, it requests the page before the table's first row. For
		// example, a table beginId of 60 with pageSize 25 gives 35, and 20 clamps to 0. With
		// false, it requests the page after the table's last row, but only when more rows exist
		// below.
		if (active) {
			if (beginId > 0) {
				updatePageSize();
				if (dataTable.getBeginId() - pageSize > 0) {
					beginId = dataTable.getBeginId() - pageSize;
				} else {
					beginId = 0;
				}
				queryList();
			}
		} else {
			if (dataTable.getData() != null && dataTable.hasMoreBelow()) {
				beginId = dataTable.getEndId() + 1;
				updatePageSize();
				queryList();
			}
		}
	}

	public DatePickerDialog.OnDateSetListener getDateListener(){
		return this;
	}
	
	public int getYear() {
		return isStartSelected ? startYear : endYear;
	}

	@Override
	public void load(){
		if (dataTable != null) {
			dataTable.postInvalidate();
		}
	}

	@Override
	public void onDialogConfirmed() {
		// Sends only in cancel modes and only after a row has been clicked. It passes the first
		// four pipe-split fields of that row.
		if ((mode == 517 || mode == 526) && selectedRow >= 0) {
			activity.getAppData().sendTradeRequest(selectedRowFields[0], selectedRowFields[1], selectedRowFields[2], selectedRowFields[3]);
		}
	}

	public int getMonth() {
		return isStartSelected ? startMonth : endMonth;
	}

	public int getDay() {
		return isStartSelected ? startDay : endDay;
	}
	/**
	 * Adds one to the stored zero-based month before formatting. For example, month index 0 and
	 * day 5 give the year followed by "0105". The result goes into whichever date field
	 * isStartSelected names.
	 */
	protected void updateDateText() {
		int y, m, d;
		if (isStartSelected) {
			y = startYear;
			m = startMonth;
			d = startDay;
		} else {
			y = endYear;
			m = endMonth;
			d = endDay;
		}
		m++;
		String text = y + twoDigits(m) + twoDigits(d);
		if (isStartSelected) {
			startDateEdit.setText(text);
		} else {
			endDateEdit.setText(text);
		}

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (isStartSelected) {
			startYear = year;
			startMonth = monthOfYear;
			startDay = dayOfMonth;
		} else {
			endYear = year;
			endMonth = monthOfYear;
			endDay = dayOfMonth;
		}
		updateDateText();

	}

}
