/*
 * Handles the feedback form's submit button (R.id.button1). It reads the three fields, and when
 * the trimmed feedback text is empty it flags and focuses that field instead of sending; otherwise
 * it asks the fragment to send the request.
 */
package com.talvirex.lx.page.seting;

import android.view.View;

import com.talvirex.lx.page.R;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackFragment outer;

    FeedbackClickListener(FeedbackFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button1:

            String content = outer.contentEdit.getText().toString().trim();
            String mobile = outer.phoneEdit.getText().toString().trim();
            String email = outer.emailEdit.getText().toString().trim();

            boolean isRequetMobile = false;

            // Whitespace-only input counts as empty because of the trim above, and break leaves
            // the switch before any request is made.
            if ("".equals(content)) {
                outer.contentEdit.setError("请输入意见反馈内容！");
                outer.contentEdit.requestFocus();
                break;
            }

            outer.request(null, 0, null, isRequetMobile);
            break;
        }
    }
}
