/*
 * Drives a trade page whose form, query and validation depend on an integer page type: 409, 410
 * and 411 each inflate an input form above a shared table, and other types show only the table.
 * setup or setPageType rebuilds the layout and sends a paged query; replies reach handleMessage,
 * which fills the table and, except for 412, loads the first row into the form. Row taps go to
 * loadRow and picked dates to onDateSet, while onSubmit checks the form and opens a confirm dialog
 * whose listeners get this page. The paging fields pageStart, pageSize and lastPageStart decide
 * whether each reply reloads or extends the table.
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
import android.widget.TableRow;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.DateUtil;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Calendar;
import java.util.Vector;
import android.view.View;

public class ReservationForm extends TradeBasePage implements DatePickerDialog.OnDateSetListener {
	/**
	 * Selects the form, the query and the submit checks; set by the constructor or by setPageType.
	 */
	int pageType;
	/**
	 * Rows asked for per query: 50 after a rebuild, 35 after a reset and 25 when scrolling.
	 */
	int pageSize = 50;
	/**
	 * Index of the first row asked for in the current query.
	 */
	int pageStart = 0;
	EditText reserveToEdit, reserveAmountEdit;
	EditText codeEdit411;
	private String defaultCode = "0";
	EditText withdrawDateEdit;
	EditText withdrawAmountEdit;
	TableRow pausedRow;
	EditText pauseToEdit;
	private String keyword = "";
	private String[] headers;
	private String[][] rows;
	private int[][] rowColors;
	/**
	 * Fields of the last row passed to loadRow; onDialogConfirmed reads its first three.
	 */
	String[] currentRow;
	private EditText productCodeEdit, productNameEdit;
	private EditText balanceEdit;
	private EditText contractCodeEdit;
	private EditText contractNameEdit;
	private EditText nameEdit411;
	Spinner statusSpinner;
	private LinearLayout layout;
	private Button submitButton;
	private Button reserveDateButton;
	private Button withdrawDateButton;
	private TableView dataTable;
	/**
	 * pageStart of the last shown reply; showQueryResult compares it with pageStart to tell a
	 * reload of the same page from a move.
	 */
	private int lastPageStart = 0;
	String currentText = "";
	private String filterText = "";
	private String queryText = "";
	/**
	 * Date the picker edits while useSelectedDate is true; the month is zero-based, as in
	 * Calendar.
	 */
	private int selectedYear, selectedMonth, selectedDay;
	/**
	 * The device's current date from Calendar, used in place of the selected date when
	 * useSelectedDate is false.
	 */
	private int calendarYear, calendarMonth, calendarDay;
	/**
	 * Chooses which date set the getters, onDateSet and fillDateField read or write; true unless
	 * changed elsewhere.
	 */
	boolean useSelectedDate = true;
	String[] tempValues = new String[1];
	private StringBuffer detailText2;
	/**
	 * Row picked on page type 412; stays -1 until loadRow runs there.
	 */
	private int cancelRow = -1;
	private EditText orderNoEdit;
	private EditText orderNameEdit;
	private TextView orderStatusView;
	private EditText orderAmountEdit;
	/**
	 * One listener is shared by the date inputs of all three form types.
	 */
	private QueryTouchListener touchListener = new QueryTouchListener(this);

	/**
	 * Checks the form of the current page type: the first empty required field gets a toast and
	 * stops the submit, otherwise a summary of label and value lines goes to a confirm dialog.
	 * Page types other than 409, 410 and 411 do nothing.
	 */
	protected void onSubmit() {
		if (pageType == 409) {
			if (productCodeEdit.getText().toString().equals("")) {
				UiUtil.showToast("\u672a\u83b7\u5f97\u4ea7\u54c1\u4ee3\u7801", activity);
			} else {
				if (reserveAmountEdit.getText().toString().equals("")) {
					UiUtil.showToast("\u4fdd\u7559\u989d\u5ea6\u5fc5\u987b\u586b\u5199", activity);
				} else {
					String message = "\u4ea7\u54c1\u4ee3\u7801\uff1a" + productCodeEdit.getText().toString() + "\n";
					message += "\u4ea7\u54c1\u540d\u79f0\uff1a" + productNameEdit.getText().toString() + "\n";
					message += "\u4fdd\u7559\u989d\u5ea6\uff1a" + reserveAmountEdit.getText().toString() + "\n";
					message += "\u4fdd\u7559\u81f3\uff1a" + reserveToEdit.getText().toString() + "\n";
					String title = "\u662f\u5426\u786e\u8ba4\u7533\u8bf7";
					showConfirmDialog(title, message);
				}
			}
		} else if (pageType == 410) {
			if (contractCodeEdit.getText().toString().equals("")) {
				UiUtil.showToast("\u672a\u83b7\u5f97\u4ea7\u54c1\u4ee3\u7801", activity);
			} else {
				String message = "\u4ea7\u54c1\u4ee3\u7801\uff1a" + contractCodeEdit.getText().toString() + "\n";
				message += "\u4ea7\u54c1\u540d\u79f0\uff1a" + contractNameEdit.getText().toString() + "\n";
				message += "\u5408\u7ea6\u72b6\u6001\uff1a" + statusSpinner.getSelectedItem().toString() + "\n";
				// The pause date is listed only while its row is shown.
				if (pausedRow.getVisibility() == View.VISIBLE)
					message += "\u6682\u505c\u81f3\uff1a" + pauseToEdit.getText().toString() + "\n";
				String title = "\u662f\u5426\u786e\u8ba4\u4fee\u6539";
				showConfirmDialog(title, message);
			}
		} else if (pageType == 411) {
			if (codeEdit411.getText().toString().equals("")) {
				UiUtil.showToast("\u672a\u83b7\u5f97\u4ea7\u54c1\u4ee3\u7801", activity);
			} else {
				if (withdrawAmountEdit.getText().toString().equals("")) {
					UiUtil.showToast("\u53d6\u6b3e\u91d1\u989d\u5fc5\u987b\u586b\u5199", activity);
				} else {
					String message = "\u4ea7\u54c1\u4ee3\u7801\uff1a" + codeEdit411.getText().toString() + "\n";
					message += "\u4ea7\u54c1\u540d\u79f0\uff1a" + nameEdit411.getText().toString() + "\n";
					message += "\u9884\u7ea6\u53d6\u6b3e\u91d1\u989d\uff1a" + withdrawAmountEdit.getText().toString() + "\n";
					message += "\u9884\u7ea6\u53d6\u6b3e\u65e5\u671f\uff1a" + withdrawDateEdit.getText().toString() + "\n";
					String title = "\u662f\u5426\u786e\u8ba4\u7533\u8bf7";
					showConfirmDialog(title, message);
				}
			}
		}
	}

	/**
	 * Both dialog listeners are given this page, so confirm and cancel can call back into it.
	 */
	public void showConfirmDialog(String title, String message) {
		Dialog dlg = Util.createTwoButtonDialog(activity, title, message, activity.getString(R.string.confirm), activity
				.getString(R.string.cancel), new MultiActionConfirmListener(this), new ReservationCancelListener(this));
		dlg.show();
	}

	/**
	 * Copies the table row at position into the form. The row is the cell of column 0, split by
	 * PipeUtil into fields, and which field indexes are read depends on the page type; 412 instead
	 * opens a detail dialog. Callers must pass a position that exists in the table.
	 */
	public void loadRow(int position) {
		Vector data = dataTable.getColumnCells(0);
		// With no rows in column 0 nothing is loaded and the form keeps its values.
		if (data.size() > 0) {
			currentRow = PipeUtil.split((String) data.get(position));
			if (pageType == 409) {
				if (currentRow[4] != null)
					productCodeEdit.setText(currentRow[4]);
				if (currentRow[5] != null)
					productNameEdit.setText(currentRow[5]);
				// A non-empty date field must start with eight digits in year, month, day order;
				// the month digits are made zero-based, so "03" becomes 2.
				if (currentRow[7] != null && currentRow[7].length() != 0) {
					reserveToEdit.setText(currentRow[7]);
					int index = 0;
					this.selectedYear = Integer.valueOf(reserveToEdit.getText().toString()
							.substring(index, index + 4)).intValue();
					index += 4;
					this.selectedMonth = (Integer.valueOf(reserveToEdit.getText().toString()
							.substring(index, index + 2)).intValue() - 1);
					index += 2;
					this.selectedDay = Integer.valueOf(
							reserveToEdit.getText().toString().substring(index, index + 2)).intValue();
				}
			} else if (pageType == 410) {
				if (currentRow[4] != null)
					contractCodeEdit.setText(currentRow[4]);
				if (currentRow[5] != null)
					contractNameEdit.setText(currentRow[5]);
				// Field 14 is used as the spinner index, so 0 picks the first status entry and 1
				// the second.
				if (currentRow[14] != null && !currentRow[14].equals("")) {
					int status = Integer.valueOf(currentRow[14]).intValue();
					statusSpinner.setSelection(status);
				}
			} else if (pageType == 411) {
				codeEdit411.setText(currentRow[1]);
				nameEdit411.setText(currentRow[2]);
				balanceEdit.setText(currentRow[3]);
				if (currentRow[4].length() != 0) {
					withdrawDateEdit.setText(currentRow[4]);
					int index = 0;
					this.selectedYear = Integer.valueOf(withdrawDateEdit.getText().toString()
							.substring(index, index + 4)).intValue();
					index += 4;
					this.selectedMonth = (Integer.valueOf(withdrawDateEdit.getText().toString()
							.substring(index, index + 2)).intValue() - 1);
					index += 2;
					this.selectedDay = Integer.valueOf(
							withdrawDateEdit.getText().toString().substring(index, index + 2)).intValue();
				}
			} else if (pageType == 412) {
				// Builds detailText2 with one header, tab, value line per column from the row
				// array in the table data, then remembers the row in cancelRow and opens a
				// TradeDialog with that text.
				if (position >= 0 && dataTable != null) {
					Vector rows = dataTable.getData();
					String[] current = null;
					if (rows != null && rows.get(position) != null) {
						current = (String[]) rows.get(position);
					}
					String[] heads = dataTable.getHeaders();
					detailText2 = new StringBuffer();
					for (int i2 = 0; i2 < heads.length; i2++) {
						detailText2.append(heads[i2] + "\t" + current[i2] + "\n");
					}
				}
				cancelRow = position;
				new TradeDialog(activity, true, "\u9884\u7ea6\u53d6\u6b3e\u64a4\u5355", pageType, detailText2.toString());
			} else if (pageType == 12307) {
				orderNoEdit.setText(currentRow[3]);
				orderNameEdit.setText(currentRow[4]);
				orderStatusView.setText(currentRow[5]);
				orderAmountEdit.setText(currentRow[12]);
			}
		}
	}

	/**
	 * The page itself implements the date callback, so a picker given this listener reports
	 * straight into onDateSet.
	 */
	public DatePickerDialog.OnDateSetListener getDateSetListener() {
		return this;
	}

	/**
	 * Only asks the table to redraw; no query is sent.
	 */
	@Override
	public void load() {
		if (this.dataTable != null) {
			this.dataTable.postInvalidate();
		}
	}

	@Override
	public void onDialogConfirmed() {

		// Only page type 412 acts on confirmation, passing fields 0, 1 and 2 of the row last given
		// to loadRow to queryCommission.
		if (pageType == 412) {
			activity.getAppData().queryCommission(currentRow[0], currentRow[1], currentRow[2]);
		}
	}

	/**
	 * These three getters return the date set that useSelectedDate picks, the same set onDateSet
	 * writes.
	 */
	public int getSelectedYear() {
		if (useSelectedDate) {
			return this.selectedYear;
		} else {
			return this.calendarYear;
		}
	}

	public int getSelectedMonth() {
		if (useSelectedDate) {
			return this.selectedMonth;
		} else {
			return this.calendarMonth;
		}
	}

	public int getSelectedDay() {
		if (useSelectedDate) {
			return this.selectedDay;
		} else {
			return this.calendarDay;
		}
	}

	public ReservationForm(LinearLayout layout, ClientAreaActivity activity, int pageType) {
		super(layout, activity);
		this.pageType = pageType;
	}

	/**
	 * Left-pads to two digits: 7 gives "07" and 12 stays "12".
	 */
	private static String padTwoDigits(int number) {
		return number >= 10 ? String.valueOf(number) : "0" + String.valueOf(number);
	}

	/**
	 * Writes the active date as four year digits, then two month and two day digits, into the date
	 * input of the current page type. The stored month is zero-based, so month 2 and day 5 become
	 * "03" and "05".
	 */
	protected void fillDateField() {

		int year = 0;
		int month = 0;
		int day = 0;
		if (useSelectedDate) {
			year = this.selectedYear;
			month = this.selectedMonth;
			day = this.selectedDay;
		} else {
			year = this.calendarYear;
			month = this.calendarMonth;
			day = this.calendarDay;
		}
		String date = String.valueOf(year) + padTwoDigits(month + 1) + padTwoDigits(day);
		if (pageType == 409) {
			reserveToEdit.setText(date);
		} else if (pageType == 411) {
			withdrawDateEdit.setText(date);
		} else if (pageType == 410) {
			pauseToEdit.setText(date);
		}
	}

	/**
	 * Stores the picked date in the set useSelectedDate selects, then refreshes the input, so the
	 * field always shows the last picked date.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (useSelectedDate) {
			this.selectedYear = year;
			this.selectedMonth = monthOfYear;
			this.selectedDay = dayOfMonth;
		} else {
			this.calendarYear = year;
			this.calendarMonth = monthOfYear;
			this.calendarDay = dayOfMonth;
		}
		fillDateField();
	}

	/**
	 * Clears the container, builds the form for the page type and stacks a fresh TableView under
	 * it, with paging restarted at row 0 and 50 rows. The table height is the full screen minus
	 * the arrow bitmap, toolbar, bottom bar and form heights.
	 */
	private void rebuildLayout() {
		this.container.removeAllViews();
		this.container.setOrientation(LinearLayout.VERTICAL);
		createForm(pageType);
		if (this.layout != null)
			this.container.addView(this.layout);
		this.pageSize = 50;
		this.lastPageStart = 0;
		this.pageStart = 0;
		this.dataTable = new TableView(activity);
		// Three blank headers stand in until the first reply sets the real ones in
		// showQueryResult.
		this.dataTable.setHeaders(new String[] { "", "", "" });
		// The form has only just been inflated and not laid out, so its height reads 0 here;
		// showQueryResult and bindData compute the rectangle again later.
		ClipRect rcTable = new ClipRect(0, 0, getAvailableWidth(), AppConfig.fullScreenHeight
				- AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
				- activity.getTitleBar().getBottomHeight() - this.headerHeight());
		this.dataTable.setLayout(rcTable, LinearLayout.class);
		this.dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + this.headerHeight());
		this.container.addView(this.dataTable);
	}

	// Builds the input form above the table for the current page type
	private void createForm(int type) {
		String date = "";
		date = DateUtil.today();

		// Each form seeds its date input and selectedYear, selectedMonth and selectedDay from
		// DateUtil's text, read as four year, two month and two day digits, and takes
		// calendarYear, calendarMonth and calendarDay from the device clock; 409 starts at today,
		// and 410 and 411 start at the next day.
		if (pageType == 409) {
			layout = (LinearLayout) this.inflater.inflate(R.layout.layout130, null);
			this.productCodeEdit = (EditText) this.layout.findViewById(R.id.productCode);
			this.productCodeEdit.setFocusable(false);
			this.productNameEdit = (EditText) this.layout.findViewById(R.id.productName);
			this.productNameEdit.setFocusable(false);
			this.reserveAmountEdit = (EditText) this.layout.findViewById(R.id.amountInput);
			this.reserveToEdit = (EditText) this.layout.findViewById(R.id.valueInput);
			this.reserveDateButton = (Button) this.layout.findViewById(R.id.actionButton);
			reserveToEdit.setOnTouchListener(touchListener);
			reserveToEdit.setText(date);
			int index = 0;
			this.selectedYear = Integer.valueOf(reserveToEdit.getText().toString().substring(index, index + 4))
					.intValue();
			index += 4;
			this.selectedMonth = (Integer.valueOf(reserveToEdit.getText().toString().substring(index, index + 2))
					.intValue() - 1);
			index += 2;
			this.selectedDay = Integer.valueOf(reserveToEdit.getText().toString().substring(index, index + 2))
					.intValue();
			Calendar calendar = Calendar.getInstance();
			calendarYear = calendar.get(Calendar.YEAR);
			calendarMonth = calendar.get(Calendar.MONTH);
			calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

			if (this.layout != null)
				this.reserveDateButton.setOnClickListener(new TradeQueryClickListener(this));

		} else if (pageType == 410) {
			layout = (LinearLayout) this.inflater.inflate(R.layout.layout133, null);
			contractCodeEdit = (EditText) this.layout.findViewById(R.id.productCode);
			contractCodeEdit.setFocusable(false);
			contractNameEdit = (EditText) this.layout.findViewById(R.id.productName);
			contractNameEdit.setFocusable(false);
			statusSpinner = (Spinner) layout.findViewById(R.id.statusSpinner);
			pausedRow = (TableRow) layout.findViewById(R.id.pauseRow);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
					new String[] { "正常", "暂停" });
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			statusSpinner.setAdapter(adapter);
			statusSpinner.setOnItemSelectedListener(new VisibilitySpinnerListener(this));

			pauseToEdit = (EditText) layout.findViewById(R.id.valueInput);
			submitButton = (Button) layout.findViewById(R.id.actionButton);
			pauseToEdit.setOnTouchListener(touchListener);
			date = DateUtil.addDays(date, 1);
			pauseToEdit.setText(date);
			int index = 0;
			selectedYear = Integer.valueOf(pauseToEdit.getText().toString().substring(index, index + 4)).intValue();
			index += 4;
			selectedMonth = (Integer.valueOf(pauseToEdit.getText().toString().substring(index, index + 2)).intValue() - 1);
			index += 2;
			selectedDay = Integer.valueOf(pauseToEdit.getText().toString().substring(index, index + 2)).intValue();
			Calendar calendar = Calendar.getInstance();
			calendarYear = calendar.get(Calendar.YEAR);
			calendarMonth = calendar.get(Calendar.MONTH);
			calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
			if (layout != null)
				submitButton.setOnClickListener(new CalendarClickListener(this));

		} else if (pageType == 411) {
			layout = (LinearLayout) this.inflater.inflate(R.layout.layout131, null);
			codeEdit411 = (EditText) layout.findViewById(R.id.productCode);
			codeEdit411.setFocusable(false);
			nameEdit411 = (EditText) layout.findViewById(R.id.productName);
			nameEdit411.setFocusable(false);
			balanceEdit = (EditText) layout.findViewById(R.id.amountInput);
			withdrawAmountEdit = (EditText) layout.findViewById(R.id.valueInput);
			withdrawDateEdit = (EditText) layout.findViewById(R.id.dateInput);
			withdrawDateButton = (Button) layout.findViewById(R.id.actionButton);
			date = DateUtil.addDays(date, 1);
			withdrawDateEdit.setText(date);
			int index = 0;
			selectedYear = Integer.valueOf(withdrawDateEdit.getText().toString().substring(index, index + 4)).intValue();
			index += 4;
			selectedMonth = (Integer.valueOf(withdrawDateEdit.getText().toString().substring(index, index + 2))
					.intValue() - 1);
			index += 2;
			selectedDay = Integer.valueOf(withdrawDateEdit.getText().toString().substring(index, index + 2)).intValue();
			Calendar calendar = Calendar.getInstance();
			calendarYear = calendar.get(Calendar.YEAR);
			calendarMonth = calendar.get(Calendar.MONTH);
			calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
			withdrawDateEdit.setOnTouchListener(touchListener);

			if (layout != null)
				withdrawDateButton.setOnClickListener(new SubmitClickListener(this));
		} else {
			// Other page types get no form, so headerHeight returns 0 and the table takes the
			// whole height.
			layout = null;
		}
	}

	private int headerHeight() {
		return this.layout == null ? 0 : this.layout.getHeight();
	}

	/**
	 * Empties the table and restarts paging at row 0 with 35-row pages, not the 50 that
	 * rebuildLayout sets.
	 */
	private void resetPagination() {
		this.dataTable.clearRows();
		this.lastPageStart = 0;
		this.pageStart = 0;
		this.pageSize = 35;
	}

	/**
	 * Picks the query by page type, each asking for pageSize rows from pageStart; any type not
	 * listed, including 409 and 410, falls through to queryLimitPrice.
	 */
	private void requestPage() {
		if (this.pageType == 411) {
			this.activity.getAppData().queryStockList(this.pageStart, this.pageSize);
		} else if (this.pageType == 412) {
			this.activity.getAppData().queryBondList(this.pageStart, this.pageSize);
		} else if (this.pageType == 413) {
			this.activity.getAppData().requestTradeList(this.pageStart, this.pageSize, 1);
		} else if (this.pageType == 414) {
			this.activity.getAppData().queryFundList(this.pageStart, this.pageSize);
		} else if (this.pageType == 515) {
			this.activity.getAppData().queryWarrantList(this.pageStart, this.pageSize);
		} else {
			this.activity.getAppData().queryLimitPrice(this.pageStart, this.pageSize);
		}
	}

	/**
	 * Same parsing as the inline code in createForm: characters 0 to 4 give the year, 4 to 6 the
	 * month minus one, and 6 to 8 the day.
	 */
	private void setDateFromText(EditText edit) {
		this.selectedYear = (Integer.valueOf(edit.getText().toString().substring(0, 4)).intValue());

		this.selectedMonth = (Integer.valueOf(edit.getText().toString().substring(4, 6)).intValue() - 1);

		this.selectedDay = (Integer.valueOf(edit.getText().toString().substring(6, 8)).intValue());
	}

	@Override
	public void setup() {
		// The rebuild must come first so the reply to requestPage finds a table to fill.
		rebuildLayout();
		requestPage();
	}

	private void updatePageSize() {
		// Both orientations give 25 rows, so scroll paging asks for smaller pages than the first
		// query.
		if (this.activity.getScreenOrientation() == 0) {
			this.pageSize = 25;
		} else {
			this.pageSize = 25;
		}
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
		rebuildLayout();
		requestPage();
	}

	@Override
	public void setActive(boolean up) {
		if (up) {
			if (this.pageStart > 0) {
				updatePageSize();
				this.pageStart = (((this.dataTable.getBeginId() - this.pageSize) > 0) ? this.dataTable.getBeginId()
						- this.pageSize : 0);
				requestPage();
			}
		} else {
			if ((this.dataTable.getData() != null) && this.dataTable.hasMoreBelow()) {
				this.pageStart = (this.dataTable.getEndId() + 1);
				updatePageSize();
				requestPage();
			}
		}

	}

	public void onRowClicked(int index, int column) {
		loadRow(index);
	}

	@Override
	public void handleTouch(MotionEvent mv) {
		if (this.dataTable != null) {
			this.dataTable.handleTouch(mv);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			break;
		case 12297:
		case 12305:
		case 12307:
			String title = activity.getString(R.string.promptTitle);
			String btnLabel = activity.getString(R.string.confirm);
			String message = (String) msg.obj;
			Dialog dialog = Util.createTwoButtonDialog(activity, title, message, btnLabel, null,
					new QueryCancelConfirmListener(this), null);
			dialog.show();
			break;
		case 12309:
			UiUtil.showAlert((String) msg.obj, activity, true);
			break;
		case 12313:
		case 12317:
			UiUtil.showAlert((String) msg.obj, activity, true);
			resetPagination();
			requestPage();
			break;
		default:
			showQueryResult(msg);
			// Page type 412 is skipped because loadRow opens a detail dialog there, while other
			// types fill the form from the first row.
			if (this.pageType != 412) {
				this.loadRow(0);
			}
			break;
		}
	}

	@Override
	public void bindData(ClipRect rect, boolean isLeft) {
		ClipRect rcTable = new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, rect.getWidth()), AppConfig.fullScreenHeight
				- AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
				- activity.getTitleBar().getBottomHeight() - this.headerHeight());
		dataTable.setLayout(rcTable, LinearLayout.class);
		if (AppConfig.fullScreenWidth > rect.getWidth()) {
			dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.tableLeftMargin) + 2);
		} else {
			dataTable.setBeginX(0);
		}
		int mode = 0;
		if (dataTable.getData().size() <= 0)
			mode = 1;
		dataTable.addRowData(mode, rows, rowColors);
		dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + this.headerHeight());
		dataTable.updateBounds();
		dataTable.postInvalidate();
	}

	/**
	 * Takes a TableData reply: sets the headers, takes the total length from getPageIndex with a
	 * no-data toast when it is 0, fits the table again now that the form has a height, and tells
	 * the table its first row id.
	 */
	private void showQueryResult(Message msg) {
		TableData d = (TableData) msg.obj;
		headers = d.getNames();
		rows = d.getRows();
		rowColors = d.getIndexes();
		dataTable.setHeaders(headers);
		dataTable.setAllLength(d.getPageIndex());
		if (d.getPageIndex() == 0) {
			UiUtil.showToast(activity.getString(R.string.noData), activity);
		}

		ClipRect rcTable = new ClipRect(0, 0, getAvailableWidth(), AppConfig.fullScreenHeight
				- AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
				- activity.getTitleBar().getBottomHeight() - this.headerHeight());
		dataTable.setLayout(rcTable, LinearLayout.class);
		dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + this.headerHeight());
		dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.tableLeftMargin) + 2);
		dataTable.setSendId(pageStart);

		if (this.rows != null) {
			// keep the current rows only when the same page is reloaded
			int mode = 0;
			if ((this.pageStart != this.lastPageStart) || (this.dataTable.getDataLength() <= 0))
				mode = 1;
			this.dataTable.addRowData(mode, this.rows, this.rowColors);
			dataTable.addColumnData(1, TableView.pairKeys, d.getTable());

			this.dataTable.setExpandable(false);
			// When the page moved, a forward move extends the table down only once it holds at
			// least 65 rows, and a backward move always extends it up.
			if (this.pageStart != this.lastPageStart) {
				if (this.pageStart > this.lastPageStart) {
					if (this.dataTable.getDataLength() >= 65) {
						this.dataTable.extendDown();
					}
				} else {
					this.dataTable.extendUp();
				}
			}
			// Recorded after the rows are added so the next reply can compare against this page.
			this.lastPageStart = this.pageStart;
		}
		this.dataTable.invalidate();
	}

}
