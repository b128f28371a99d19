package com.melnero.gpad.trade.fund;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.CsvRecord;
import com.melnero.gpad.trade.columns.DataHolder;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.StockSubscription;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;
import android.view.View;

/**
 * 通用交易数据展示布局
 * 支持显示不同类型的用户账户信息列表
 */
public class HistoryRecordLayout extends TradeBasePage implements DatePickerDialog.OnDateSetListener {
	EditText startDateEdit;
	private EditText endDateEdit;
	TableView tableView;
	private TableLayout headerLayout;
	private String[] headers;
	private String[] fieldCodes;
	private String[][] rows;
	private int[][] rowFlags;
	private int startYear;
	private int startMonth;
	private int startDay;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private AlertDialog dialog;
	private int pageSize = 50;
	int beginId = 0;
	int oldBeginId = 0;
	private Button queryButton;
	private TableData queryResult;
	private String[][] emptyRows = (String[][]) null;
	private String[] currencyNames = {"人民币", "美元", "港币", "所有币种"};
	protected int currencyIndex;
	String[] detailParts = null;
	private boolean queryPending = false;
	// true after a result message was shown; confirming it then refreshes the list
	private boolean resultShown = false;
	boolean useStartDate = true;
	int pageType = 0;
	private TradeEntryTouchListener touchListener = new TradeEntryTouchListener(this);
	String webUrl = "";
	String[] selectedRow;
	String[] detailRow;
	String[] detailRowOther;
	private int selectedIndex = -1;
	private CsvRecord selectedEntry;
	CheckBox agreeCheck;

	public HistoryRecordLayout(LinearLayout container2, ClientAreaActivity activity2, int type) {
		super(container2, activity2);
		pageType = type;
	}

	private void updateHeaderVisibility(int type) {
		if (type == 2) {
			headerLayout = ((TradeMainMenuFrame) activity).shouldConfirmExit();
			headerLayout.setVisibility(View.VISIBLE);
			return;
		}
		int layoutId = Util.getThemeResId();
		headerLayout = (TableLayout) inflater.inflate(layoutId, null);
		bindViews();
		if (type == 257) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 258) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 276) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 278) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 521) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 289) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 290) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 408) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 310) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 317) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 318) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 316) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 311) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 312) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 319) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 320) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 336) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 324) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 368) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 369) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 371) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 370) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 337) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 384 && !TradeSession.supportsDateQuery()) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 385 && !TradeSession.supportsDateQuery()) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 387) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 402) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 404) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 12377) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 12383) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 12301) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 522) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 527) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 528) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 529) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 530) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 12453) {
			headerLayout.setVisibility(View.GONE);
		} else if (type == 532) {
			headerLayout.setVisibility(View.GONE);
		} else {
			headerLayout.setVisibility(View.VISIBLE);
		}
	}

	private static String padTwoDigits(int value) {
		return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
	}

	final void resetAndQuery() {
		if (validateDateRange()) {
			beginId = 0;
			oldBeginId = 0;
			pageSize = 35;
			tableView.clearRows();
			queryData();
		}
	}

	private boolean validateDateRange() {
		// The cancel list (2) has no date row: the date fields of the page shown before it stay
		// bound (initTable binds none for it) and must not refuse its query.
		if (pageType != 2 && startDateEdit != null && endDateEdit != null) {
			String beginDate = startDateEdit.getText().toString();
			String endDate = endDateEdit.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			long diffDays = 0;
			try {
				diffDays = (sdf.parse(endDate).getTime() - sdf.parse(beginDate).getTime()) / 86400000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (beginDate.compareTo(endDate) > 0) {
				UiUtil.showAlert("起始日期不能大于结束日期，请重新选择日期。", activity, true);
				return false;
			} else if (diffDays > 90) {
				UiUtil.showAlert("查询日期错误，有效间隔为90天。", activity, true);
				return false;
			}
		}
		return true;
	}

	final void queryData() {
		if (validateDateRange()) {
			queryPending = false;
			switch (pageType) {
			case 310:
				activity.getAppData().queryDeliveryOrders(beginId, pageSize);
				break;
			case 317:
				activity.getAppData().queryCashAvailable(beginId, pageSize);
				break;
			case 318:
				activity.getAppData().queryFrozenFunds(beginId, pageSize);
				break;
			case 319:
				activity.getAppData().queryMarketData();
				break;
			case 320:
				activity.getAppData().sendListPageQuery(beginId, pageSize);
				break;
			case 316:
				activity.getAppData().queryMarketData();
				break;
			case 311:
				activity.getAppData().queryMaxBuyable(beginId, pageSize);
				break;
			case 312:
				activity.getAppData().queryOrderDetail(beginId, pageSize);
				break;
			case 313:
				activity.getAppData().queryEntrustList(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
				break;
			case 314:
				activity.getAppData().queryDeliveryList(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, false);
				break;
			case 315:
				activity.getAppData().sendPositionQuery(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, false);
				break;
			case 336:
				activity.getAppData().queryTradingDays();
				break;
			case 324:
				activity.getAppData().sendRefreshRequest();
				break;
			case 368:
				activity.getAppData().queryAssetSummary(beginId, pageSize);
				break;
			case 369:
				activity.getAppData().sendSwitchMode(false);
				break;
			case 370:
				activity.getAppData().queryQuota("", 0, beginId, pageSize);
				break;
			case 371:
				activity.getAppData().queryFundFlowSummary(beginId, pageSize);
				break;
			case 384:
				if (TradeSession.supportsDateQuery()) {
					activity.getAppData().queryOrderDetail(beginId, pageSize,
							"" + startDateEdit.getText().toString(), "" + endDateEdit.getText().toString());
				} else {
					activity.getAppData().queryOrderDetail(beginId, pageSize, "", "");
				}
				break;
			case 385:
				if (TradeSession.supportsDateQuery()) {
					activity.getAppData().queryCashRecords("" + startDateEdit.getText().toString(),
							"" + endDateEdit.getText().toString());
				} else {
					activity.getAppData().queryCashRecords("", "");
				}
				break;
			case 403:
				activity.getAppData().cancelEntrust(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
				break;
			case 12377:
				activity.getAppData().queryHoldingProfit(beginId, pageSize);
				break;
			case 12383:
				activity.getAppData().sendDeleteRequest(beginId, pageSize, 1);
				break;
			case 12301:
				activity.getAppData().queryLimitPrice(beginId, pageSize);
				break;
			case 533:
				activity.getAppData().queryNewStockInfo(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
				break;
			case 514:
				activity.getAppData().queryHistoryOrders(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
				break;
			case 415:
				activity.getAppData().queryTradeHistory(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
				break;
			case 527:
				activity.getAppData().queryOptionList(beginId, pageSize);
				break;
			case 528:
				activity.getAppData().sendDeleteRequest(beginId, pageSize, 0);
				break;
			case 529:
				activity.getAppData().queryFuturesList(beginId, pageSize);
				break;
			case 530:
				activity.getAppData().queryHkList(beginId, pageSize);
				break;
			case 12453:
				activity.getAppData().queryThirdBoardList(beginId, pageSize);
				break;
			case 12243:
				activity.getAppData().queryTransferList(beginId, pageSize);
				break;
			case 522:
				activity.getAppData().queryEtfList(beginId, pageSize);
				break;
			case 532:
				activity.getAppData().queryHolding(beginId, pageSize);
				break;
			}

			if (pageType == 259) {
				activity.getAppData().queryEntrustList(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
			} else if (pageType == 260) {
				activity.getAppData().queryDeliveryList(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, true);
			} else if (pageType == 257) {
				activity.getAppData().cancelOrder(beginId, pageSize, "");
			} else if (pageType == 337) {
				activity.getAppData().cancelOrder(beginId, pageSize, "23");
			} else if (pageType == 258) {
				activity.getAppData().queryOrderList(beginId, pageSize);
			} else if (pageType == 262) {
				activity.getAppData().sendPositionQuery(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, true);
			} else if (pageType == 261) {
				activity.getAppData().sendDetailQuery(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
			} else if (pageType == 352) {
				activity.getAppData().sendOrderQuery(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
			} else if (pageType == 2) {
				activity.getAppData().queryCashFlow(beginId, pageSize);
			} else if (pageType == 276) {
				activity.getAppData().sendPageQuery(beginId, pageSize);
			} else if (pageType == 277) {
				activity.getAppData().sendDateQuery(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize);
			} else if (pageType == 278) {
				activity.getAppData().submitSubscription(beginId, pageSize, "0", false, false, "");
			} else if (pageType == 521) {
				activity.getAppData().submitTransfer(beginId, pageSize, "0", "0", true, "LC");
			} else if (pageType == 286) {
				activity.getAppData().queryTradeHistory(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, "0", false, "");
			} else if (pageType == 520) {
				activity.getAppData().sendHistoryQuery(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, "0", true, "LC");
			} else if (pageType == 287) {
				activity.getAppData().queryFundFlow(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, false, "");
			} else if (pageType == 519) {
				activity.getAppData().sendStatementQuery(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize, true, "LC");
			} else if (pageType == 289) {
				activity.getAppData().sendListPageQuery(beginId, pageSize);
			} else if (pageType == 290) {
				String todayStr = TradeSession.getToday();
				activity.getAppData().queryTradeHistory(todayStr, todayStr, beginId, pageSize, "1", false, "");
			} else if (pageType == 408) {
				String todayStr = TradeSession.getToday();
				activity.getAppData().sendHistoryQuery(todayStr, todayStr, beginId, pageSize, "1", true, "LC");
			} else if (pageType == 354) {
				activity.getAppData().queryQuota("", 1, beginId, pageSize);
			} else if (pageType == 355) {
				activity.getAppData().queryQuota("", 2, beginId, pageSize);
			} else if (pageType == 328) {
				activity.getAppData().requestCurrencyFlow(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize,
						TradeSession.getCurrencyCode(currencyNames[currencyIndex]));
			} else if (pageType == 329) {
				activity.getAppData().requestCurrencyStatement(startDateEdit.getText().toString(),
						endDateEdit.getText().toString(), beginId, pageSize,
						TradeSession.getCurrencyCode(currencyNames[currencyIndex]));
			} else if (pageType == 402) {
				activity.getAppData().queryMarketQuote(false, beginId, pageSize);
			} else if (pageType == 404) {
				activity.getAppData().queryMarketQuote(true, beginId, pageSize);
			}
		}
	}

	private void initTable() {
		container.removeAllViews();
		container.setOrientation(LinearLayout.VERTICAL);
		updateHeaderVisibility(pageType);
		container.addView(headerLayout);
		tableView = new TableView(activity);
		tableView.setHeaders(new String[]{"", "", ""});
		tableView.setLayout(
				new ClipRect(0, 0, getAvailableWidth(), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
						- activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight()
						- headerLayout.getHeight()),
				LinearLayout.class);
		tableView.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + headerLayout.getHeight());
		container.addView(tableView);

		if (pageType != 2) {
			bindViews();
		}
	}

	private void bindViews() {
		startDateEdit = (EditText) headerLayout.findViewById(R.id.startDate);
		endDateEdit = (EditText) headerLayout.findViewById(R.id.endDate);
		queryButton = (Button) headerLayout.findViewById(R.id.queryButton);
		queryButton.setOnClickListener(new PanelRefreshClickListener(this));
		startDateEdit.setOnTouchListener(touchListener);
		endDateEdit.setOnTouchListener(touchListener);

		String todayStr = TradeSession.getStartDate();
		startDateEdit.setText(todayStr);
		if (pageType == 286 || pageType == 520) {
			todayStr = TradeSession.getToday();
			startDateEdit.setText(todayStr);
		}
		todayStr = TradeSession.getToday();
		endDateEdit.setText(todayStr);

		startYear = Integer.valueOf(startDateEdit.getText().toString().substring(0, 4)).intValue();
		startMonth = Integer.valueOf(startDateEdit.getText().toString().substring(4, 6)).intValue() - 1;
		startDay = Integer.valueOf(startDateEdit.getText().toString().substring(6, 8)).intValue();

		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(1);
		currentMonth = calendar.get(2);
		currentDay = calendar.get(5);
	}

	private void sendSelectedRow() {
		int rowIndex = selectedIndex;
		Vector rowData = tableView.getColumnCells(0);
		if (rowIndex < rowData.size()) {
			selectedRow = PipeUtil.split((String) rowData.get(rowIndex));
			if (selectedRow[3] == null) {
				selectedRow[3] = "";
			}
			activity.getAppData().submitCancel(selectedRow[0], selectedRow[1], selectedRow[2], selectedRow[3]);
		}
	}

	private void sendSelectedEntry() {
		if (selectedEntry != null) {
			activity.getAppData().sendDirectRequest(selectedEntry.price, selectedEntry.type,
					selectedEntry.date, selectedEntry.code, selectedEntry.amount, selectedEntry.remark);
		}
	}

	@Override
	public void setup() {
		initTable();
		resetAndQuery();
	}

	public void setPageType(int type) {
		pageType = type;
		selectedIndex = -1;
		initTable();
		resetAndQuery();
	}

	public void onRowClick(int row, int col) {
		StringBuffer sb = null;
		String[] rowValues = null;
		Vector rowData = tableView.getColumnCells(0);
		if (row < rowData.size()) {
			selectedRow = PipeUtil.split((String) rowData.get(row));
			if (pageType == 2 || pageType == 310) {
				String fundCode = "";
				if (selectedRow[7] != null) {
					fundCode = selectedRow[7];
				}
				selectedIndex = row;
				resultShown = false;
				new TradeDialog(activity, pageType, fundCode, selectedRow[0], selectedRow[1], selectedRow[3]);
			} else if (pageType == 290 || pageType == 408) {
				selectedIndex = row;
				resultShown = false;
				new TradeDialog(activity, 1, "确认进行撤单？");
			} else if (pageType == 369) {
				if (row >= 0) {
					Vector entryData = tableView.getColumnCells(0);
					if (row < entryData.size()) {
						selectedEntry = CsvRecord.fromCsv((String) entryData.get(row));
						if (!selectedEntry.date.equals("")) {
							selectedIndex = row;
							resultShown = false;
							new TradeDialog(activity, pageType, selectedEntry.name, selectedEntry.code,
									selectedEntry.amount, selectedEntry.date);
						}
					}
				}
			} else if (pageType == 278 || pageType == 521) {
				if (rows != null && rows.length > 0 && fieldCodes != null) {
					int col1338 = -1;
					int col1090 = -1;
					for (int i = 0; i < fieldCodes.length; i++) {
						if (fieldCodes[i].equals("1338")) {
							col1338 = i;
						}
						if (fieldCodes[i].equals("1090")) {
							col1090 = i;
						}
					}
					if (col1338 >= 0 && col1090 >= 0 && row >= 0) {
						int targetPageType = -1;
						String code = "";
						String name = "";
						if (queryResult != null && queryResult.getTable() != null) {
							Vector codeData = tableView.getColumnCells(0);
							Vector nameData = tableView.getColumnCells(1);
							if (row < codeData.size() && row < nameData.size()) {
								code = (String) codeData.get(row);
								name = (String) nameData.get(row);
							} else {
								return;
							}
						}
						if (code != null && code.length() == 2) {
							if (code.charAt(0) == '1' && code.charAt(1) == '0') {
								targetPageType = 1;
							} else if (code.charAt(0) == '0' && code.charAt(1) == '1') {
								targetPageType = 0;
							}
						}
						if (targetPageType >= 0 && !name.equals("--")) {
							int jumpType = targetPageType == 0 ? 279 : 280;
							Vector dataList = tableView.getData();
							if (dataList != null && dataList.get(row) != null) {
								rowValues = (String[]) dataList.get(row);
							}
							String[] headers = tableView.getHeaders();
							sb = new StringBuffer();
							for (int i = 0; i < headers.length; i++) {
								sb.append(headers[i] + "\t" + rowValues[i] + "\n");
							}
							Util.createTwoButtonDialog(activity, activity.getString(R.string.promptTitle),
									sb.toString() + "\n\n\t\t确认跳转到基金交易界面?",
									activity.getString(R.string.confirm), activity.getString(R.string.cancel),
									new OpenFundConfirmListener(this, jumpType, name),
									new OpenFundCancelListener(this)).show();
						}
					}
				}
			} else if (pageType == 336) {
				Vector dataList = tableView.getData();
				if (dataList != null && dataList.get(row) != null) {
					rowValues = (String[]) dataList.get(row);
				}
				if (rowValues != null && rowValues.length > 4) {
					((TradeMainMenuFrame) activity).showSubscribeTreasure(
							new StockSubscription(rowValues[0], rowValues[1], rowValues[2], rowValues[3]));
				}
			} else if (pageType == 404) {
				resultShown = false;
				new TradeDialog(activity, pageType, selectedRow[0], selectedRow[1], selectedRow[3]);
			} else if (pageType == 12377 || pageType == 12383 || pageType == 527) {
				selectedIndex = row;
				String separator = String.valueOf('\u0002');
				String[] parts = new String[1];
				parts[0] = "";
				if (pageType == 12377) {
					this.detailParts = selectedRow[10].split("\\" + separator);
				} else if (pageType == 12383 || pageType == 527) {
					this.detailParts = selectedRow[8].split("\\" + separator);
				}
				if (row >= 0 && tableView != null) {
					Vector dataList = tableView.getData();
					if (dataList != null && dataList.get(row) != null) {
						rowValues = (String[]) dataList.get(row);
					}
					String[] headers = tableView.getHeaders();
					sb = new StringBuffer();
					for (int i = 0; i < headers.length; i++) {
						sb.append(headers[i] + "\t" + rowValues[i] + "\n");
					}
				}
				String detailText = sb.toString();
				if (pageType == 12377) {
					detailRow = selectedRow;
				} else {
					detailRowOther = selectedRow;
				}
				showConfirm("详细信息", detailText);
			}
			if (pageType == 529) {
				if (row >= 0 && tableView != null) {
					Vector dataList = tableView.getData();
					if (dataList != null && dataList.get(row) != null) {
						rowValues = (String[]) dataList.get(row);
					}
					String[] headers = tableView.getHeaders();
					sb = new StringBuffer();
					for (int i = 0; i < headers.length; i++) {
						sb.append(headers[i] + "\t" + rowValues[i] + "\n");
					}
				}
				resultShown = false;
				selectedIndex = row;
				new TradeDialog(activity, true, "电子合同解约", pageType, sb.toString());
			}
		}
	}

	public void showDialog(int dialogType, String title) {
		if (dialogType == 0) {
			TableLayout layout = (TableLayout) inflater.inflate(R.layout.agreementDialog, null);
			TextView titleView = (TextView) layout.findViewById(R.id.agreementTitle);
			if (pageType == 12377) {
				titleView.setText(this.detailRow[6]);
			} else {
				titleView.setText(this.detailRowOther[6]);
			}
			TextView tv1 = (TextView) layout.findViewById(R.id.agreementLink);
			if (this.detailParts.length > 0) {
				tv1.setText(this.detailParts[0]);
				tv1.setOnClickListener(new ResultActionClickListener(this));
			}
			TextView tv2 = (TextView) layout.findViewById(R.id.agreementLinkExtra);
			if (this.detailParts.length > 6) {
				tv2.setText(this.detailParts[4]);
				tv2.setOnClickListener(new TradeEntrySubmitListener(this));
			} else {
				tv2.setVisibility(View.GONE);
			}
			agreeCheck = ((CheckBox) layout.findViewById(R.id.agreeCheck));
			dialog = new AlertDialog.Builder(activity, R.style.dialogTheme).setTitle(title).setView(layout)
					.setPositiveButton("同意签署", new AgreementConfirmListener(this))
					.setNegativeButton("不同意", new EmptyDialogListener(this))
					.setOnCancelListener(new NoOpCancelListener(this)).show();
		} else if (dialogType == 4) {
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.webViewDialog, null);
			WebView webView = (WebView) layout.findViewById(R.id.webView);
			webView.loadUrl(this.webUrl);
			webView.setBackgroundColor(-16777216);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.clearCache(true);
			webView.clearHistory();
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			dialog = new AlertDialog.Builder(activity).setTitle(title).setView(layout).show();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11137) {
			queryResult = null;
			if (msg.arg1 == 11133) {
				queryResult = (TableData) msg.obj;
			} else if (msg.arg1 == 11917) {
				queryResult = ((DataHolder) msg.obj).getData();
			} else if (msg.arg1 == 11909) {
				queryResult = (TableData) msg.obj;
			} else {
				queryResult = (TableData) msg.obj;
			}

			headers = queryResult.getNames();
			fieldCodes = queryResult.getRowLabels();
			rows = queryResult.getRows();
			rowFlags = queryResult.getIndexes();

			tableView.setHeaders(headers);
			tableView.setAllLength(queryResult.getPageIndex());
			if (queryResult.getPageIndex() == 0) {
				UiUtil.showToast(activity.getString(R.string.noData), activity);
			}
			tableView.setLayout(
					new ClipRect(0, 0, getAvailableWidth(), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
							- activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight()
							- headerLayout.getHeight()),
					LinearLayout.class);
			tableView.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + headerLayout.getHeight());
			tableView.setBeginX(Util.getDimensionPixels(activity, ViewIds.idUpBn) + 2);
			tableView.setSendId(beginId);

			if (rows != null) {
				// 0 replaces the current page, 1 appends a new one
				int mode = (beginId == oldBeginId && tableView.getDataLength() > 0) ? 0 : 1;
				tableView.addRowData(mode, rows, rowFlags);
				tableView.addColumnData(mode, TableView.pairKeys, queryResult.getTable());
				tableView.setExpandable(false);
				if (beginId != oldBeginId) {
					if (beginId > oldBeginId) {
						if (tableView.getDataLength() >= 65) {
							tableView.extendDown();
						}
					} else {
						tableView.extendUp();
					}
				}
				oldBeginId = beginId;
			}
			tableView.invalidate();
			return;
		}

		if (msg.what == 11115 || msg.what == 11903 || msg.what == 12137 || msg.what == 12443) {
			resultShown = true;
			showMessage(msg.obj.toString(), "确定");
		} else if (msg.what == 12379 || msg.what == 12385 || msg.what == 12381 || msg.what == 12387) {
			showMessage(msg.obj.toString(), "确定");
		}
	}

	@Override
	public void handleTouch(MotionEvent touchEvent) {
		if (tableView != null) {
			tableView.handleTouch(touchEvent);
		}
	}

	@Override
	public void bindData(ClipRect clipRect, boolean hasData) {
		tableView.setLayout(new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, clipRect.getWidth()),
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
						- activity.getTitleBar().getBottomHeight() - headerLayout.getHeight()),
				LinearLayout.class);
		if (AppConfig.fullScreenWidth > clipRect.getWidth()) {
			tableView.setBeginX(Util.getDimensionPixels(activity, ViewIds.idUpBn) + 2);
		} else {
			tableView.setBeginX(0);
		}
		int mode = tableView.getData().size() > 0 ? 0 : 1;
		tableView.addRowData(mode, rows, rowFlags);
		tableView.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + headerLayout.getHeight());
		tableView.updateBounds();
		tableView.postInvalidate();
	}

	public void showConfirm(String title, String message) {
		String confirmText = activity.getString(R.string.confirm);
		String cancelText = activity.getString(R.string.cancel);
		if (pageType == 12377 || pageType == 12383 || pageType == 527) {
			confirmText = "签署";
		}
		Util.createTwoButtonDialog(activity, title, message, confirmText, cancelText, new ConfirmSignListener(this),
				new SignCancelListener(this)).show();
	}

	@Override
	public void setActive(boolean active) {
		if (active) {
			if (beginId > 0) {
				if (activity.getScreenOrientation() == 0) {
					pageSize = 25;
				} else {
					pageSize = 25;
				}
				beginId = tableView.getBeginId() - pageSize > 0 ? tableView.getBeginId() - pageSize : 0;
				queryData();
			}
		} else if (tableView.getData() != null && tableView.hasMoreBelow()) {
			beginId = tableView.getEndId() + 1;
			if (activity.getScreenOrientation() == 0) {
				pageSize = 25;
			} else {
				pageSize = 25;
			}
			queryData();
		}

		Logger.log("HistoryRecordLayout", "NewBeginID " + beginId + " mOldBeginID" + oldBeginId);
	}

	protected void sendDetailAction() {
		if (selectedIndex >= 0) {
			if (pageType == 2) {
				if (selectedRow[6] == null) {
					selectedRow[6] = "";
				}
				activity.getAppData().sendPlaceOrder(selectedRow[0], selectedRow[1], selectedRow[2], selectedRow[3],
						selectedRow[4], selectedRow[5], selectedRow[6]);
			} else if (pageType == 310) {
				if (selectedRow[6] == null) {
					selectedRow[6] = "";
				}
				activity.getAppData().sendOrderBatch(selectedRow[0], selectedRow[1], selectedRow[2], selectedRow[3],
						selectedRow[4], selectedRow[5], selectedRow[6]);
			}
		} else if (pageType == 404) {
			if (selectedRow[5] == null) {
				selectedRow[5] = "";
			}
			activity.getAppData().submitTransferIn(selectedRow[0], selectedRow[2], selectedRow[3], selectedRow[4],
					selectedRow[5]);
		}
	}

	public void showMessage(String message, String buttonText) {
		Util.createTwoButtonDialog(activity, activity.getString(R.string.promptTitle), message, buttonText, null,
				new ResetClickListener(this), null).show();
	}

	public DatePickerDialog.OnDateSetListener getDateSetListener() {
		return this;
	}

	@Override
	public void onShow() {
		resetAndQuery();
	}

	@Override
	public void load() {
		tableView.postInvalidate();
	}

	@Override
	public void onDialogConfirmed() {
		if (pageType == 2 || pageType == 310 || pageType == 404) {
			if (!resultShown) {
				sendDetailAction();
			} else {
				resetAndQuery();
			}
		} else if (pageType == 290 || pageType == 408) {
			if (!resultShown) {
				sendSelectedRow();
			} else {
				resetAndQuery();
			}
		} else if (pageType == 369) {
			if (!resultShown) {
				sendSelectedEntry();
			} else {
				resetAndQuery();
			}
		} else if (pageType == 529) {
			if (!resultShown) {
				String term = selectedRow[0];
				String posStr = selectedRow[1];
				activity.getAppData().queryCancelableOrders(term, posStr);
			} else {
				resetAndQuery();
			}
		}
	}

	public int getYear() {
		return useStartDate ? startYear : currentYear;
	}

	public int getMonth() {
		return useStartDate ? startMonth : currentMonth;
	}

	public int getDay() {
		return useStartDate ? startDay : currentDay;
	}

	protected void updateDateText() {
		int year = getYear();
		int month = getMonth();
		int day = getDay();
		month += 1;
		String dateStr = "" + year + padTwoDigits(month) + padTwoDigits(day);
		if (useStartDate) {
			startDateEdit.setText(dateStr);
		} else {
			endDateEdit.setText(dateStr);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (useStartDate) {
			startYear = year;
			startMonth = month;
			startDay = day;
		} else {
			currentYear = year;
			currentMonth = month;
			currentDay = day;
		}
		updateDateText();
	}
}
