/*
 * Runs the fund-account opening page. setup clears the container and opens a dialog for the
 * current session account; confirming it builds a ListView and sends an asset query. A code-11137
 * reply stores the rows in options and lists them with numbers. buildForm inflates the opening
 * form, seeds the account box from the selected row and requests the balance. A code-12053 reply
 * fills the form from a FormInfo, and submit writes the edited values back into that object before
 * sending the batch order. A code-11919 reply shows a confirmation dialog.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.a.TextItemAdapter;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.FormInfo;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Arrays;

public class CheckPanel extends TradeBasePage {
    EditText codeEdit;
    protected int actionType;
    private ListView listView;
    /**
     * Rows from the asset reply. Column 0 is the text shown in the list and the account box;
     * column 1 is sent with the batch order.
     */
    private String[][] options;
    private FormInfo info;
    private EditText accountEdit;
    private Spinner typeSpinner;
    private EditText fundCodeEdit;
    private EditText fundNameEdit;
    private EditText statusEdit;
    private EditText typeEdit;
    private EditText messageEdit;
    private Button confirmButton;
    /**
     * Row of options used both to seed the account box and when submitting; starts at 0.
     */
    int selectedIndex = 0;
    /**
     * The two entries offered by the account-type spinner.
     */
    private String[] accountTypes = {"新开账户", "增加账户"};

    public CheckPanel(LinearLayout root, ClientAreaActivity activity) {
        super(root, activity);
    }

    /**
     * The list stays empty until the code-11137 reply reaches handleMessage and showOptions sets
     * its adapter.
     */
    private void buildList() {
        this.listView = new ListView(this.activity);
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container.addView(this.listView);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.activity.getAppData().sendAssetQuery();
    }

    final void buildForm() {
        LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.fundAccountPanel, null);
        this.container.addView(layout);
        this.accountEdit = (EditText) layout.findViewById(R.id.accountEdit);
        this.codeEdit = (EditText) layout.findViewById(R.id.codeEdit);
        this.typeSpinner = (Spinner) layout.findViewById(R.id.accountTypeSpinner);
        this.fundCodeEdit = (EditText) layout.findViewById(R.id.openFundCode);
        this.fundNameEdit = (EditText) layout.findViewById(R.id.openFundName);
        this.statusEdit = (EditText) layout.findViewById(R.id.openStatus);
        this.typeEdit = (EditText) layout.findViewById(R.id.openType);
        this.messageEdit = (EditText) layout.findViewById(R.id.openMessage);
        this.confirmButton = (Button) layout.findViewById(R.id.confirmButton);
        this.typeSpinner.setPrompt("请选择开户类型");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity, android.R.layout.simple_spinner_item, this.accountTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(adapter);
        this.typeSpinner.setOnItemSelectedListener(new AccountTypeSelectListener(this));
        this.confirmButton.setOnClickListener(new ValidatedClickListener(this));
        // When the rows are already loaded, the account box shows column 0 of the selected row and
        // cannot take focus, so the user cannot edit it.
        if (this.options != null) {
            this.accountEdit.setText(this.options[this.selectedIndex][0]);
            this.accountEdit.setFocusable(false);
        }
        this.activity.getAppData().queryAccountBalance();
    }

    /**
     * Numbers come from the row position, and rows reading "--" keep their number slot without a
     * label. For example, rows "A", "--", "B" are listed as "1、A", "--", "3、B".
     */
    private void showOptions() {
        if (this.options != null) {
            String[] temp = new String[this.options.length];
            for (int i = 0; i < this.options.length; i++) {
                if (!this.options[i][0].equals("--")) {
                    temp[i] = String.valueOf(i + 1) + "、" + this.options[i][0];
                } else {
                    temp[i] = this.options[i][0];
                }
            }
            TextItemAdapter adapter = new TextItemAdapter(this.activity, Arrays.asList(temp));
            this.listView.setAdapter(adapter);
        }
    }

    @Override
    public void setup() {
        this.container.removeAllViews();
        new TradeDialog(this.activity, 288, TradeSession.getCurrentAccount());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11137) {
            TableData data = (TableData) msg.obj;
            this.options = data.getRows();
            // A page index of 0 means no data. Rows that are empty with a non-zero index mean no
            // account can be opened, so an alert is shown instead of the list.
            if (data.getPageIndex() == 0) {
                UiUtil.showToast(this.activity.getString(R.string.noData), this.activity);
            } else if (this.options.length == 0) {
                UiUtil.showAlert("暂无可开基金账户，已开基金账户请到【基金账户】菜单下查询。", this.activity, true);
            } else {
                showOptions();
            }
        } else if (msg.what == 12053) {
            // Each code-12053 reply replaces the stored FormInfo, and submit later sends that
            // object.
            this.info = (FormInfo) msg.obj;
            this.fundCodeEdit.setText(this.info.code);
            this.fundNameEdit.setText(this.info.name);
            this.statusEdit.setText(this.info.status);
            this.typeEdit.setText(this.info.type);
            this.messageEdit.setText(this.info.message);
        } else if (msg.what == 11919) {
            String msgStr = (String) msg.obj;
            Util.createConfirmDialog(this.activity, this.activity.getString(R.string.dialogTitle), msgStr, this.activity
                    .getString(R.string.confirmText), new CheckDialogListener(this), new CheckDialogCancelListener(this)).show();
        }
    }

    /**
     * Does nothing until both the rows and the form info have arrived. Trimmed screen values
     * overwrite the FormInfo fields so that the order carries what the user sees.
     */
    protected void submit() {
        if (this.options != null && this.info != null) {
            this.info.code = this.fundCodeEdit.getText().toString().trim();
            this.info.status = this.statusEdit.getText().toString().trim();
            this.info.message = this.messageEdit.getText().toString().trim();
            this.info.type = this.typeEdit.getText().toString().trim();
            this.info.name = this.fundNameEdit.getText().toString().trim();
            this.activity.getAppData().submitBatchOrder(this.actionType, this.options[this.selectedIndex][1], this.codeEdit.getText().toString(), this.info);
        }
    }

    /**
     * Always returns true after showing the progress toast.
     */
    protected boolean beginRequest() {
        UiUtil.showToast("正在请求开户，请稍后......", this.activity);
        return true;
    }

    @Override
    public void load() {
    }

    @Override
    public void onDialogConfirmed() {
        buildList();
    }
}
