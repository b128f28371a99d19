/*
 * Shows one of three product forms above a TableView of rows fetched with queryLimitPrice(startId,
 * pageSize); formType 12305, 12297 and 12307 inflate productModifyForm, productOpenForm and
 * productCancelForm. setup() or switchForm() rebuilds the page through initList() and sends the
 * first query. The result comes back through handleMessage, which loads the table and copies row 0
 * into the form with fillRow. startId, lastStartId and pageSize are shared paging state: setActive
 * moves the window up or down, and handleQueryResult compares ids to decide how the table grows.
 * submit() validates the active form and shows a confirmation dialog summarising it.
 */
package com.melnero.gpad.trade.fund;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;

/**
 * 产品修改、开通与取消页面
 */
public class ProductFormPage extends TradeBasePage implements DatePickerDialog.OnDateSetListener{
	
	/**
	 * formType is read only when initList() runs, that is from setup() or switchForm().
	 */
	public ProductFormPage(LinearLayout container,ClientAreaActivity activity,int formType) {
		super(container, activity);
		this.formType=formType;
	}

	private TextView productNameView;		  // 产品名称控件
	private EditText companyNameEdit;		  // 登记公司控件
	private EditText productCodeEdit;		  // 产品代码控件
	private EditText availableFundsEdit;      // 可取资金控件
	private LinearLayout headerLayout;		  // 增减的控件容器
	private Button confirmButton;	// 修改界面 确定按钮 
	EditText reserveEdit;      // 保留额度控件
	Spinner statusSpinner;// 产品状态控件，0：正常  1：停止
	
	private int selectedIndex = -1;
	/**
	 * initList resets this to 50, and updatePageSize sets it before each paging query in
	 * setActive.
	 */
	int pageSize=50;		//该页面显示的数据条数
	/**
	 * This is the first row id asked of queryLimitPrice. handleQueryResult compares it with
	 * lastStartId to tell a repeated request from a page move.
	 */
	int startId = 0;		//查询起始ID
	/**
	 * A new instance is created on each initList(). handleTouch and load check it for null, but
	 * the other methods assume setup() has already run.
	 */
	private com.melnero.gpad.ui.component.TableView dataList;		//表格数据显示
	private String[] headers;				//表头列名称
	private String[][] rows;				//要显示的表格数据
	private int[][] rowTypes;
	private String reserveText = "";
	private Button cancelButton;	//取消界面 确定按钮 
	private EditText cancelCodeEdit;	//取消界面 产品代码
	private TextView cancelNameView;	//取消界面 产品名称
	private EditText cancelAmountEdit;	//取消界面 产品份额
	private EditText companyEdit;	//取消界面 登记公司
	int formType;
	private String codeText = "";
	private String nameText = "";
	private String amountText = "";
	private String feeText = "";
	private String statusText = "";
	private Button openButton;	//开通界面 确定按钮
	private EditText openCodeEdit;		//开通界面 产品代码控件
	private EditText openNameEdit;		//开通界面 产品名称控件
	EditText openReserveEdit;				//开通界面 保留额度控件
	
	/**
	 * Inflates the header for the given type and disables its read-only fields. This leaves the
	 * reserve field plus the status spinner (12305), or only the reserve field (12297), open to
	 * input. For any other type, headerLayout keeps its previous value.
	 */
	private void buildForm(int type) {
		if (type == 12305) {
			headerLayout = (LinearLayout)inflater.inflate(R.layout.productModifyForm, null);
			companyNameEdit = (EditText)headerLayout.findViewById(R.id.firstEdit);
			companyNameEdit.setEnabled(false);
			productCodeEdit = (EditText)headerLayout.findViewById(R.id.secondEdit);
			productCodeEdit.setEnabled(false);
			productNameView = (TextView)headerLayout.findViewById(R.id.productNameText);
			availableFundsEdit = (EditText)headerLayout.findViewById(R.id.thirdEdit);
			availableFundsEdit.setEnabled(false);
			reserveEdit = (EditText)headerLayout.findViewById(R.id.fourthEdit);
			statusSpinner = (Spinner)headerLayout.findViewById(R.id.statusSpinner);

			// Position 0 is 正常 and position 1 is 停止. submit() and fillRow() both rely on this
			// order.
			ArrayAdapter<String> optAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_spinner_item, new String[] { "正常",
							"停止" });
			optAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			statusSpinner.setAdapter(optAdapter);
			statusSpinner.setOnItemSelectedListener(new OrderTypeSelectListener(this));

			confirmButton = (Button) headerLayout.findViewById(R.id.confirmButton);
			if (headerLayout != null) {
				confirmButton
						.setOnClickListener(new OrderPanelClickListener(this));
			}
		} else if (type == 12297) {
			headerLayout = (LinearLayout)inflater.inflate(R.layout.productOpenForm, null);
			openCodeEdit = (EditText) headerLayout
					.findViewById(R.id.firstEdit);
			openCodeEdit.setEnabled(false);
			openNameEdit = (EditText) headerLayout
					.findViewById(R.id.secondEdit);
			openNameEdit.setEnabled(false);
			openReserveEdit = (EditText) headerLayout
					.findViewById(R.id.thirdEdit);

			openButton = (Button) headerLayout
					.findViewById(R.id.confirmButton);
			if (headerLayout != null) {
				openButton
						.setOnClickListener(new ProductOpenSubmitListener(this));
			}
		} else if (type == 12307) {
			headerLayout = (LinearLayout)inflater.inflate(R.layout.productCancelForm, null);
			companyEdit = (EditText) headerLayout
					.findViewById(R.id.firstEdit);
			companyEdit.setEnabled(false);

			cancelCodeEdit = (EditText) headerLayout
					.findViewById(R.id.secondEdit);
			cancelCodeEdit.setEnabled(false);
			cancelNameView = (TextView) headerLayout
					.findViewById(R.id.productNameText);

			cancelAmountEdit = (EditText) headerLayout
					.findViewById(R.id.fourthEdit);
			cancelAmountEdit.setEnabled(false);

			cancelButton = (Button) headerLayout
					.findViewById(R.id.confirmButton);
			if (headerLayout != null) {
				cancelButton
						.setOnClickListener(new ProductCancelSubmitListener(this));
			}
		}
	}
	

	/**
	 * Pads single digits to two characters: 7 gives "07", and 12 stays "12".
	 */
	private static String addZero(int value) {
		return value >= 10 ? String.valueOf(value) : "0"
				+ String.valueOf(value);
	}
	
	/**
	 * msg.obj must be a TableData, or the cast throws. getPageIndex() is used as the table's total
	 * length, and a zero length shows the noData toast but still lays the table out.
	 */
	private void handleQueryResult(Message msg){
		TableData obj = (TableData)msg.obj;

		headers = obj.getNames();
		rows = obj.getRows();
		rowTypes = obj.getIndexes();
		
		dataList.setHeaders(headers);
		dataList.setAllLength(obj.getPageIndex());
		int length = obj.getPageIndex();
		if (length==0){
			UiUtil.showToast(activity.getString( R.string.noData), activity);
		}
		// Table height is fullScreenHeight less the arrow bitmap, both title bars and the form header.
		// headerHeight is 0 until the header has been laid out.
		dataList.setLayout(new ClipRect(0, 0,
				getAvailableWidth(),
				AppConfig.fullScreenHeight
						- AppConfig.arrowBitmap.getHeight()
						-  activity.getTitleBar().getToolbarHeight()
						- activity.getTitleBar().getBottomHeight()
						- headerHeight()), LinearLayout.class);
		dataList.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + headerHeight());
		dataList.setBeginX(Util.getDimensionPixels(activity, R.dimen.tableMarginLeft)+2);
		dataList.setSendId(startId);

		// When rows is null, the table and lastStartId are left unchanged. addRowData gets type 0
		// only when the same startId is requested again and the table already holds data,
		// otherwise type 1. On a page move, a larger startId extends the table down only once it
		// holds at least 65 rows, while a smaller startId always extends it up.
		if (rows!=null){
			int type=1;
			if (startId == lastStartId && dataList.getDataLength() > 0){
				type = 0;
			}
			dataList.addRowData(type,rows, rowTypes);
			dataList.addColumnData(1,TableView.pairKeys,obj.getTable());
			dataList.setExpandable(false);
			
			if (startId != lastStartId){
				if (startId > lastStartId){
					if (dataList.getDataLength() >= 65){
						dataList.extendDown();
					}
				}else{
					dataList.extendUp();
				}
			}
			lastStartId = startId;
		}

	}
	
	/**
	 * Clears the container, adds the header for formType when one was built, and resets paging to
	 * startId 0 and pageSize 50. The new table gets three empty headers until the first result
	 * replaces them.
	 */
	private void initList(){
		container.removeAllViews();
		container.setOrientation(LinearLayout.VERTICAL);
		buildForm(formType);
		if (headerLayout != null) {
			container.addView(headerLayout);
		}
		pageSize=50;
		lastStartId = 0;
		startId = 0;
		dataList = new com.melnero.gpad.ui.component.TableView(activity);
		dataList.setHeaders(new String[]{"","",""});
		dataList.setLayout(new ClipRect(0, 0,
				getAvailableWidth(),
				AppConfig.fullScreenHeight
						- AppConfig.arrowBitmap.getHeight()
						-  activity.getTitleBar().getToolbarHeight()
						- activity.getTitleBar().getBottomHeight()
						- headerHeight()), LinearLayout.class);
		dataList.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + headerHeight());
		container.addView(dataList);
	}
	
	private int headerHeight(){
		return headerLayout == null ? 0 : headerLayout.getHeight();
	}
	
	/**
	 * Requests pageSize rows starting at startId. The answer arrives later through handleMessage.
	 */
	private void loadCurrentPage(){
		activity.getAppData().queryLimitPrice(startId, pageSize);
	}
	
	private void updatePageSize() {
		if (activity.getScreenOrientation() == 0) {
			pageSize = 25;
		} else {
			pageSize = 25;
		}
	}
	
	@Override
	public void setup() {
		initList();
		loadCurrentPage();
	}
	
	/**
	 * Works like setup() with a new form type. initList resets paging, so this always asks for
	 * rows from id 0.
	 */
	public void switchForm(int type){
		formType = type;
		initList();
		activity.getAppData().queryLimitPrice(startId,pageSize);
	}

	@Override
	public void handleMessage(Message msg) {
		// For these three codes, msg.obj is cast to a String and shown in an error dialog. The
		// dialog has an OK button only, because the cancel label passed is null.
		if (msg.what==12297 || msg.what ==12307 || msg.what == 12305){
			Dialog alg = null;
			alg = Util.createTwoButtonDialog(activity, activity.getString(R.string.errorTitle), (String)msg.obj, activity.getString(R.string.okText), null, new OrderCancelConfirmListener(this), null);
			alg.show();
			return;
		}
		// Message 1 is ignored. Any other code is handled as a TableData query result, after which
		// row 0 is copied into the form.
		if (msg.what != 1){
			handleQueryResult(msg);
			fillRow(0);
		}
	}

	@Override
	public void handleTouch(MotionEvent event) {
		if (dataList != null) {
			dataList.handleTouch(event);
		}
	}

	@Override
	public void bindData(ClipRect area, boolean unsafe) {
		// Width is capped at fullScreenWidth. The left margin applies only when the area is narrower than
		// fullScreenWidth.
		dataList.setLayout(
				new ClipRect(0, 0,
						Math.min(AppConfig.fullScreenWidth, area
								.getWidth()),
						AppConfig.fullScreenHeight
								- AppConfig.arrowBitmap
										.getHeight()
								-  activity.getTitleBar().getToolbarHeight()
								- activity.getTitleBar().getBottomHeight()
								- headerHeight()), LinearLayout.class);

		if (AppConfig.fullScreenWidth > area.getWidth()) {
			dataList.setBeginX(Util.getDimensionPixels(activity, R.dimen.tableMarginLeft)+2);
		}else{
			dataList.setBeginX(0);
		}
		int type=0;
		if (dataList.getData().size() <= 0){
			type = 1;
		}
		dataList.addRowData(type,rows, rowTypes);
		dataList.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + headerHeight());
		dataList.updateBounds();
		dataList.postInvalidate();
	}
	
	/**
	 * OK runs ModeConfirmListener and cancel runs DismissClickListener, both bound to this page.
	 */
	public void showConfirm(String title,String msg){
		Dialog alg = null;
		alg = Util.createTwoButtonDialog(activity, title, msg, activity.getString(R.string.okText),activity.getString(R.string.cancelText), new ModeConfirmListener(this), new DismissClickListener(this));
		alg.show();
	}

	@Override
	public void setActive(boolean active) {
		if (active) {
			if (startId > 0) {
				updatePageSize();
				startId = dataList.getBeginId() - pageSize > 0 ? dataList
					.getBeginId() - pageSize : 0;
				activity.getAppData().queryLimitPrice(startId, pageSize);
			}
		} else {
			if (dataList.getData() != null
					&& dataList.hasMoreBelow()) {
					startId = dataList.getEndId() + 1;
				updatePageSize();
				activity.getAppData().queryLimitPrice(startId, pageSize);
			}
		}
	}

	/**
	 * The modify and open forms show a toast instead of a dialog when the reserve field is empty;
	 * the cancel form has no such check. Each form builds a newline-separated summary for
	 * showConfirm, and any other formType does nothing.
	 */
	protected void submit() {
		if (formType == 12305) {
			if(reserveEdit.getText().toString().equals("")){
				UiUtil.showToast("保留额度必须填写",activity);
			} else {
				String msg = "登记公司：" + companyNameEdit.getText().toString() + "\n";
				msg += "产品代码：" + productCodeEdit.getText().toString() + "\n";
				msg += "产品名称：" + productNameView.getText().toString() + "\n";
				msg += "可取资金：" + availableFundsEdit.getText().toString() + "\n";
				msg += "保留额度：" + reserveEdit.getText().toString() + "\n";
				msg += "产品状态："+ (statusSpinner.getSelectedItemPosition()==1? "停止" : "正常")
					+ "\n";
				showConfirm("是否确认修改",msg);
			}
		} else if (formType == 12297 ) {
			if(openReserveEdit.getText().toString().equals("")){
				UiUtil.showToast("保留额度必须填写",activity);
			}else {
				String msg = "产品代码：" + openCodeEdit.getText().toString() + "\n";
				msg += "产品名称：" + openNameEdit.getText().toString() + "\n";
				msg += "保留额度：" + openReserveEdit.getText().toString() + "\n";
				showConfirm("是否确认开通",msg);
			}
		} else if (formType == 12307) {
			String msg = "登记公司：" + companyEdit.getText().toString() + "\n";
				msg += "产品代码：" + cancelCodeEdit.getText().toString() + "\n";
				msg += "产品名称：" + cancelNameView.getText().toString() + "\n";
				msg += "产品份额：" + cancelAmountEdit.getText().toString()
						+ "\n";
				showConfirm("是否确认取消",msg);
		}
	}

	/**
	 * Holds the fields of the row last copied by fillRow, split from that row's column-0 cell.
	 */
	String[] selectedRow;// 表格中选中行的字段

	/**
	 * Splits the column-0 cell at position with PipeUtil and copies fields by index: 3, 4 and 5 go
	 * to the first, code and name fields, 12 to the funds or amount field, and 11 to the status
	 * spinner. The split must give at least 13 fields for 12305 and 12307 and at least 6 for
	 * 12297. An empty column leaves the form unchanged, and position must lie within the column.
	 */
	public void fillRow(int position) {// 将表格指定行的数据填入表单
		if (formType == 12305) {
			Vector<String> vs = this.dataList.getColumnCells(0);
			if (vs.size() > 0) {

				selectedRow = PipeUtil.split(vs.get(position));
				companyNameEdit.setText(selectedRow[3]);
				productCodeEdit.setText(selectedRow[4]);
				productNameView.setText(selectedRow[5]);
				availableFundsEdit.setText(selectedRow[12]);
				// "1" selects 停止; any other value selects 正常.
				if (selectedRow[11].equals("1")) {
					statusSpinner.setSelection(1);
				} else {
					statusSpinner.setSelection(0);
				}
			}
		} else if (formType == 12297) {
			Vector<String> vs = this.dataList.getColumnCells(0);
			if (vs.size() > 0) {

				selectedRow = PipeUtil.split(vs.get(position));
				openCodeEdit.setText(selectedRow[4]);
				openNameEdit.setText(selectedRow[5]);
			}
		} else if (formType == 12307) {
			Vector<String> vs = this.dataList.getColumnCells(0);
			if (vs.size() > 0) {

				selectedRow = PipeUtil.split(vs.get(position));
				companyEdit.setText(selectedRow[3]);
				cancelCodeEdit.setText(selectedRow[4]);
				cancelNameView.setText(selectedRow[5]);
				cancelAmountEdit.setText(selectedRow[12]);
			}
		}
	}

	/**
	 * Chooses which of the two stored dates onDateSet writes and buildDateString reads.
	 */
	boolean useFirstDate = true;

	

	@Override
	public void load() {
		if (dataList != null){
			dataList.postInvalidate();
		}
	}

	@Override
	public void onHide() {
	}

	/**
	 * The month is stored zero-based, as DatePicker supplies it, and is incremented before
	 * formatting. Month index 0 and day 5 therefore become "01" and "05", appended to the year
	 * with no separators.
	 */
	protected void buildDateString() {
		int y, m, d;
		y = useFirstDate ? firstYear : secondYear;
		m = useFirstDate ? firstMonth : secondMonth;
		d = useFirstDate ? firstDay : secondDay;
		m++;
		String date = y+addZero(m)+addZero(d);
	}
	
	private InputTouchListener pageHandler = new InputTouchListener(this);
	String defaultValue = "0";
	
	String[] buffer = new String[1];
	
	/**
	 * This is the startId of the last result that carried rows. initList resets it to 0.
	 */
	private int lastStartId = 0;

	/**
	 * Stores the picked values in the first or second set according to useFirstDate, then formats
	 * that set.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (useFirstDate) {
			firstYear = year;
			firstMonth = monthOfYear;
			firstDay = dayOfMonth;
		} else {
			secondYear = year;
			secondMonth = monthOfYear;
			secondDay = dayOfMonth;
		}
		this.buildDateString();
	}
	
	String message = "";
	private int firstYear, secondYear;
	private int firstMonth, secondMonth;
	private int firstDay, secondDay;
}
