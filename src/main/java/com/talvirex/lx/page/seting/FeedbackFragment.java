/*
 * Feedback form on the settings page. onCreateView inflates the form and attaches
 * FeedbackClickListener to the submit button; that listener validates the text and triggers a
 * request. buildRequest turns the three trimmed fields into a query string. onResult shows dialog
 * 1 with a thank-you message only when the first record set has no error and its first value
 * equals "1", and dialog 0 with a retry message otherwise.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

public class FeedbackFragment extends SettingFragmentBase {

    private Button submitButton;
    EditText contentEdit;
    EditText emailEdit;
    EditText phoneEdit;
    /**
     * Created when the field is initialised, so the listener already exists when onCreateView
     * attaches it to the button.
     */
    View.OnClickListener buttonListener = new FeedbackClickListener(this);

    public static FeedbackFragment newInstance(Bundle args) {

        FeedbackFragment f = new FeedbackFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public String buildRequest(int requestId) {

        // Example: text "ok", an empty email and mobile "123" give
        // tc_mfuncno=560&tc_sfuncno=44&text=ok&email=&mobile=123.
        String url = "tc_mfuncno=560&tc_sfuncno=44";
        url += "&text=" + contentEdit.getText().toString().trim();
        url += "&email=" + emailEdit.getText().toString().trim();
        url += "&mobile=" + phoneEdit.getText().toString().trim();
        url = url.trim();
        return url;
    }

    @Override
    public void onResult(int requestId, RecordSet[] results) {

        Bundle args = new Bundle();
        // An error result and a first value other than "1" both end in the same failure dialog 0.
        if (!results[0].hasError()) {
            if ("1".equals(results[0].getValue(0))) {
                args.putString("msg", "您的意见提交成功,感谢您的宝贵意见！");
                activity.showDialog(1, args);
            } else {
                args.putString("msg", "您的意见提交失败,请您重新提交！");
                activity.showDialog(0, args);
            }
        } else {
            args.putString("msg", "您的意见提交失败,请您重新提交！");
            activity.showDialog(0, args);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.a_eno_fragment_seting_yjfk, container, false);

        submitButton = (Button) v.findViewById(R.id.button1);
        contentEdit = (EditText) v.findViewById(R.id.editText1);
        emailEdit = (EditText) v.findViewById(R.id.editText2);
        phoneEdit = (EditText) v.findViewById(R.id.editText3);

        submitButton.setOnClickListener(buttonListener);

        return v;
    }
}
