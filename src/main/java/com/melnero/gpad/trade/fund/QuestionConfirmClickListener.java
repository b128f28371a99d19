package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;

class QuestionConfirmClickListener implements View.OnClickListener {
	final MenuPanel superThis;

	QuestionConfirmClickListener(MenuPanel activity) {
		superThis = activity;
	}

	@Override
	public void onClick(View v) {
		// The button label picks the mode: the submit label sends the answer buffer as a request,
		// any other label moves on to the next question.
		if (superThis.confirmButton.getText().equals(superThis.activity.getResources().getString(R.string.submit))) {
			superThis.showQuestion();
			superThis.activity.getAppData().queryFundNav(superThis.answerBuilder.toString(), 1, "0", "2");
			AppConfig.riskTestRunning = false;
		} else {
			superThis.questionIndex++;
			superThis.showQuestion();
		}
	}
}
