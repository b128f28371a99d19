/*
 * Dialog fragment that sets an upper price (direct=1) and a lower price (direct=0) with a valid
 * date for one stock. onCreate resolves the stock code from the arguments. onCreateView opens one
 * session, requests the quote (id 0) and, when a code is known, any existing settings (id 4).
 * onResult fills the fields from those replies. Submission is chained inside onResult over the
 * same session: a buy reply of "ok" sends the sell request (id 2), and a failed sell sends a
 * cancel (id 3). Every end of the chain returns an Intent carrying isOk and arrayIndex, then
 * finishes the activity.
 */
package com.talvirex.lx.page.serve;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.common.factory.PacketFactory;
import com.melnero.gpad.util.Logger;
import com.talvirex.net.packet.Packet;
import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;
import com.talvirex.system.ENOSystem;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 类说明 新定价通竞价Fragment
 */
public class DjtxDialogFragment extends BasePageFragment {

    private TextView changeView;

    private TextView priceView;

    private TextView percentView;

    private TextView nameView;

    private String code;

    /**
     * Position of the bean in djtxList, or -1 when no index was passed; it is echoed back in every
     * result Intent.
     */
    private int arrayIndex;

    EditText upperPriceEdit;

    EditText lowerPriceEdit;

    EditText validDateEdit;

    private TextView priceLabel;

    private TextView changeLabel;

    private TextView percentLabel;

    /**
     * Read by buildBuyUrl through formatPrice; lowerPrice below is read the same way by
     * buildSellUrl.
     */
    float upperPrice;

    float lowerPrice;

    private String tag = "MyDialogFragment ";

    /**
     * Sent unchanged as the field parameter of the detail request (id 0).
     */
    public String fieldList = "3|4|104|105|6|14|15|16|17|18|20|21|23|1|2|7|23";

    private ArrayList djtxList;

    private DjtxBean bean;

    /**
     * Set by the detail reply; the buy, sell and cancel URLs read "codeex" from it, so those
     * requests depend on reply 0 having arrived.
     */
    private RecordSet stockRecord;

    /**
     * Created in onCreateView and shared by every request, including the chained buy, sell and
     * cancel requests.
     */
    Packet session;

    /**
     * Stays 0 when "zjcj" is not numeric; a zero price makes onResult show "--" for all three
     * values.
     */
    float currentPrice;

    public static DjtxDialogFragment newInstance(Bundle bundle) {
        DjtxDialogFragment myFragment = new DjtxDialogFragment();

        myFragment.setArguments(bundle);

        return myFragment;
    }

    /**
     * 确保 时间格式都是 xx
     * @Title: padTwoDigits 
     * @param dateField
     * @return String
     */
    public static String padTwoDigits(int dateField) {
        StringBuffer buffer = new StringBuffer();

        if (dateField < 10) {
            buffer.append("0" + String.valueOf(dateField));
        } else {
            buffer.append(String.valueOf(dateField));
        }
        return buffer.toString();
    }

    private String buildDetailUrl() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("tc_mfuncno=191&");
        buffer.append("tc_sfuncno=4&");
        // code is either the bean's detail or the argument code, and after reply 0 it is the
        // "codeex" value.
        buffer.append("code=" + code + "&");
        buffer.append("field=" + fieldList + "&");

        return buffer.toString();
    }

    private String buildBuyUrl() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("tc_mfuncno=700&");
        buffer.append("tc_sfuncno=2&");
        buffer.append("name=" + system.getUserName());
        buffer.append("&codeex=" + stockRecord.getString("codeex"));
        buffer.append("&field=" + "zjcj");
        buffer.append("&orderval=" + formatPrice(upperPrice));
        buffer.append("&direct=" + "1");
        // The valid date is the trimmed field text and may be empty.
        buffer.append("&validdate=" + validDateEdit.getText().toString().trim());

        return buffer.toString();
    }

    private String buildSellUrl() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("tc_mfuncno=700&");
        buffer.append("tc_sfuncno=2&");
        buffer.append("name=" + system.getUserName());
        buffer.append("&codeex=" + stockRecord.getString("codeex"));
        buffer.append("&field=" + "zjcj");
        buffer.append("&orderval=" + formatPrice(lowerPrice));
        buffer.append("&direct=" + "0");
        buffer.append("&validdate=" + validDateEdit.getText().toString().trim());

        return buffer.toString();
    }

    /**
     * Cancel request; sent once after a failed sell.
     */
    private String buildCancelUrl() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("tc_mfuncno=700&");
        buffer.append("tc_sfuncno=3&");
        buffer.append("name=" + system.getUserName());
        // Carries only the user name and codeex, with no price, direction or date.
        buffer.append("&codeex=" + stockRecord.getString("codeex"));

        return buffer.toString();
    }

    /**
     * An empty field starts the picker at AppUtil.monthOffsetDate(0), read as yyyyMMdd. If parsing
     * fails, the Calendar keeps its current time. The negative button is wired to
     * ClearTextClickListener.
     */
    public Dialog createDatePicker(TextView view) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateString = view.getText().toString();

        if ("".equals(dateString)) {

            dateString = AppUtil.monthOffsetDate(0);
        }
        Calendar date = Calendar.getInstance();
        try {
            date.setTime(dateFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickerDialog datepicker = new DatePickerDialog(activity, new DateSetListener(this, view), date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        datepicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new ClearTextClickListener(this, view));
        return datepicker;
    }

    @Override
    public String buildRequest(int id) {
        String url = null;
        switch (id) {
            case 0:
                url = buildDetailUrl();
                break;
            case 1:
                url = buildBuyUrl();
                break;
            case 2:
                url = buildSellUrl();
                break;
            case 3:
                url = buildCancelUrl();
                break;
            case 4:
                StringBuilder url1 = new StringBuilder();

                url1
                        .append("tc_mfuncno=700&tc_sfuncno=4&name=".trim())
                        .append(system.getUserName())
                        .append("&codeex=")
                        .append(code);

                url = url1.toString();
                break;
        }
        return url;

    }

    /**
     * Null or "" gives "--". Otherwise, when the part after the first dot has 3 or more digits and
     * the text is numeric, the value is rounded to 3 places half-even: "1.23456" gives "1.235" and
     * "1.2345" gives "1.234". "1.5" is returned as is.
     */
    public String formatPrice(Object object) {
        String result;
        if (null != object & !"".equals(object)) {
            result = object.toString();
            String[] split = result.split("\\.");
            if (null == split[1] || split[1].length() >= 3) {
                if (AppUtil.isNumeric(result)) {
                    BigDecimal bigDecimal = new BigDecimal(result).setScale(3, BigDecimal.ROUND_HALF_EVEN);
                    result = bigDecimal.toString();
                }
            }
        } else {
            result = "--";
        }

        return result;
    }

    @Override
    public void onResult(int id, RecordSet[] recordSetArray) {
        switch (id) {
            case 0:

                // An empty quote reply leaves the three labels hidden.
                if (recordSetArray[0].isEmpty()) {
                    return;
                }

                priceLabel.setVisibility(View.VISIBLE);
                changeLabel.setVisibility(View.VISIBLE);
                percentLabel.setVisibility(View.VISIBLE);

                stockRecord = recordSetArray[0];

                nameView.setText(stockRecord.getString("name") + "  " + stockRecord.getString("code"));

                // From here on, code holds the exchange-qualified "codeex" value.
                code = stockRecord.getString("codeex");

                // The color comes from AppUtil.colorForValue of the formatted "zdf" and is applied
                // to all three values.
                int color = AppUtil.colorForValue(AppUtil.formatValue(stockRecord.getString("zdf")));

                priceView.setText(AppUtil.formatValue(stockRecord.getString("zjcj")));
                changeView.setText(AppUtil.formatValue(stockRecord.getString("zhd")));
                percentView.setText(AppUtil.formatValue(stockRecord.getString("zdf")) + "%");

                priceView.setTextColor(getResources().getColor(color));
                changeView.setTextColor(getResources().getColor(color));
                percentView.setTextColor(getResources().getColor(color));

                if (AppUtil.isNumeric(stockRecord.getString("zjcj"))) {
                    currentPrice = Float.valueOf(stockRecord.getString("zjcj"));
                }
                // This covers a missing, non-numeric or zero price, and it overwrites the values
                // just set.
                if (currentPrice == 0) {

                    priceView.setText("--");
                    changeView.setText("--");
                    percentView.setText("--");
                }

                break;
            case 1:
                // Buy reply: a first cell of "ok" moves on to the sell request; an empty reply or
                // any other first cell ends with isOk=false.
                if (recordSetArray[0].isEmpty()) {
                    Intent data = new Intent();
                    data.putExtra("isOk", false);
                    data.putExtra("arrayIndex", arrayIndex);
                    activity.setResult(Activity.RESULT_CANCELED, data);
                    activity.finish();
                } else {
                    if (recordSetArray[0].getStringAt(0).equals("ok")) {
                        request(progressBar15, 2, session, false);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("isOk", false);
                        data.putExtra("arrayIndex", arrayIndex);
                        activity.setResult(Activity.RESULT_CANCELED, data);
                        activity.finish();
                    }
                }

                break;
            case 2:
                if (recordSetArray[0].isEmpty()) {
                    Intent data = new Intent();
                    data.putExtra("isOk", false);
                    activity.setResult(Activity.RESULT_CANCELED, data);
                    data.putExtra("arrayIndex", arrayIndex);
                    activity.finish();
                } else {
                    // A successful sell still returns RESULT_CANCELED, so the caller must read the
                    // isOk extra rather than the result code.
                    if (recordSetArray[0].getStringAt(0).equals("ok")) {
                        Intent data = new Intent();
                        data.putExtra("isOk", true);
                        data.putExtra("arrayIndex", arrayIndex);
                        activity.setResult(Activity.RESULT_CANCELED, data);

                        activity.finish();

                    } else {
                        // Any sell answer other than "ok" triggers the single cancel request.
                        request(progressBar15, 3, session, false);
                    }
                }
                break;
            // Any answer to the cancel ends with isOk=false; the cancel is not resent.
            case 3: {
                Intent data = new Intent();
                data.putExtra("isOk", false);
                data.putExtra("arrayIndex", arrayIndex);
                activity.setResult(Activity.RESULT_CANCELED, data);
                activity.finish();

                break;
            }
            case 4:
                if (recordSetArray[0].getRowCount() != 0) {

                    // validdate is read from the cursor's current row before moveFirst.
                    int date = recordSetArray[0].getInt("validdate");
                    String upPrice = "";
                    String lowerPrice = "";

                    // Rows with direct 0 fill the lower price and all other rows fill the upper
                    // price; if several rows share a direction, the last one wins.
                    recordSetArray[0].moveFirst();
                    while (!recordSetArray[0].isEnd()) {

                        //1为买入，0为卖出
                        if (recordSetArray[0].getInt("direct") == 0) {
                            lowerPrice = recordSetArray[0].getString("orderval");
                        } else {
                            upPrice = recordSetArray[0].getString("orderval");
                        }
                        recordSetArray[0].moveNext();
                    }

                    upperPriceEdit.setText(upPrice);
                    lowerPriceEdit.setText(lowerPrice);

                    // A validdate of 99999999 is shown as an empty field.
                    if (date == 99999999) {
                        validDateEdit.setText("");
                    } else {
                        validDateEdit.setText(date + "");
                    }

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, code and bean stay null.
        Bundle arguments = getArguments();

        if (arguments != null) {

            code = arguments.getString("code");
            djtxList = arguments.getParcelableArrayList("arrayList");

            arrayIndex = arguments.getInt("arrayIndex", -1);

            // A non-negative index requires a non-null list and takes the bean's detail as the
            // code. Otherwise the list is searched for a bean whose detail equals code, and bean
            // stays null when none matches.
            if (arrayIndex > -1) {
                bean = (DjtxBean) djtxList.get(arrayIndex);
                code = bean.getDetail();
            } else {
                if (djtxList != null) {
                    for (int i = 0; i < djtxList.size(); i++) {
                        DjtxBean temporaryBean = (DjtxBean) djtxList.get(i);
                        if (temporaryBean.getDetail().equals(code)) {
                            bean = temporaryBean;
                            break;
                        }
                    }
                }
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.talvirex.lx.page.R.layout.a_eno_fragment_fw_djtx_dialog, container, false);
        // rightView is looked up in the host activity's layout, not in this fragment's view.
        ImageView rightView = (ImageView) activity.findViewById(R.id.imageRightView);

        progressBar15 = (ProgressBar) view.findViewById(R.id.progressBar01);
        priceView = (TextView) view.findViewById(R.id.textView2);
        changeView = (TextView) view.findViewById(R.id.textView4);
        percentView = (TextView) view.findViewById(R.id.textView6);
        nameView = (TextView) view.findViewById(R.id.codeName);
        upperPriceEdit = (EditText) view.findViewById(R.id.editText1);
        lowerPriceEdit = (EditText) view.findViewById(R.id.editText2);
        validDateEdit = (EditText) view.findViewById(R.id.editText3);

        priceLabel = (TextView) view.findViewById(R.id.textView1);
        changeLabel = (TextView) view.findViewById(R.id.textView3);
        percentLabel = (TextView) view.findViewById(R.id.textView5);

        // The labels stay hidden until a non-empty quote reply arrives.
        priceLabel.setVisibility(View.GONE);
        changeLabel.setVisibility(View.GONE);
        percentLabel.setVisibility(View.GONE);

        rightView.setOnClickListener(new PriceInputClickListener(this));

        // The session must exist before the first request, because every request id reuses it.
        session = new PacketFactory().create(ENOSystem.serverAddresses[0], 4516);

        request(progressBar15, 0, session, false);

        Logger.log("    code===" + code);
        // Saved settings are requested only when a code is known; the quote request above is
        // always sent.
        if (code != null && !"".equals(code)) {

            request(progressBar15, 4, session, false);
        }

        validDateEdit.setOnClickListener(new DialogShowClickListener(this));

        return view;
    }
}
