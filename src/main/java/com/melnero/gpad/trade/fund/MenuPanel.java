/*
 * Runs a fund risk questionnaire. setup shows a risk notice dialog, and confirming it builds the
 * question view and requests the questions. The questions arrive as message 12185 and are shown
 * one at a time through a shared pool of radio buttons, with answers collected into answerBuilder
 * as questionIndex moves past each question. Message 12187 carries the resulting level, score and
 * date. These are stored in the static riskLevel and in TradeSession and AppConfig before a result
 * dialog is shown.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.RiskDisclosure;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.QuestionItem;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.Util;

import java.util.Vector;
import android.view.View;

public class MenuPanel extends TradeBasePage {
   private TextView questionText;
   RadioGroup optionGroup;
   Button confirmButton;
   private Button cancelButton;
   /**
    * QuestionItem entries from message 12185, in display order.
    */
   private Vector questions;
   private int questionCount;
   /**
    * Not changed in this class. showQuestion reads it both to pick the question and to decide
    * whether to record an answer.
    */
   protected int questionIndex;
   /**
    * Range sent with the question request: starting at 0, with up to 30 entries.
    */
   private int startIndex = 0;
   private int pageSize = 30;
   /**
    * Read by showQuestion when it records the answer to the previous question.
    */
   int codeOffset = 0;
   /**
    * One RadioButton per possible option, shared by all questions and filled by buildOptions.
    */
   private Vector optionButtons = new Vector();
   private Boolean hasChoice = Boolean.valueOf(false);
   StringBuilder answerBuilder = new StringBuilder();
   /**
    * Public static, so the level from message 12187 can be read by other classes without this
    * page.
    */
   public static String riskLevel;


   public MenuPanel(LinearLayout container, ClientAreaActivity a) {
      super(container, a);
   }

   private void requestQuestions() {
      this.activity.getAppData().sendRangeQuery(this.startIndex, this.pageSize);
   }

   /**
    * Asks the user to confirm leaving the questionnaire. ReturnToMenuDialogListener handles the
    * confirm button, and the cancel button has no handler.
    */
   final void confirmExit() {
      Util.createTwoButtonDialog(this.activity, "信息提示", "确定要退出答题吗？", "确定", "取消", new ReturnToMenuDialogListener(this), null).show();
   }

   /**
    * Creates QuestionItem.count radio buttons, with ids following the group's own id (group id +
    * 1, + 2, ...) so that none repeats it. Does nothing when no questions have arrived.
    */
   private void buildOptions() {
      if(this.questions != null && this.questionCount > 0) {
         Logger.log("FundRiskEvaluationLayout", "max option count: " + QuestionItem.count);
         int size = QuestionItem.count;

         for(int i = 0; i < size; ++i) {
            RadioButton button = new RadioButton(this.activity);
            button.setId(this.optionGroup.getId() + i + 1);
            this.optionGroup.addView(button);
            this.optionButtons.add(button);
         }

         this.optionGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
      }

   }

   @Override
   public void setup() {
      this.container.removeAllViews();
      // Only the notice is shown here; the question view is built in onDialogConfirmed once the
      // user confirms.
      new TradeDialog(this.activity, 512, RiskDisclosure.riskNotice);
   }

   @Override
   public void handleMessage(Message msg) {
      // Questions arrived. The buttons are built before the first question is shown, since
      // showQuestion reads them, and then the test is marked as running.
      if(msg.what == 12185) {
         this.questions = (Vector)msg.obj;
         this.questionCount = this.questions.size();
         this.buildOptions();
         this.showQuestion();
         AppConfig.riskTestRunning = true;
      } else if(msg.what == 12187) {
         // Result array: [0] is the level, [1] the score and [2] the date. A missing score or date
         // becomes an empty string so that the message text never shows null.
         String[] data = (String[])msg.obj;
         riskLevel = data[0];
         String rate = data[1];
         if(rate == null) {
            rate = "";
         }

         String evaluationDate = data[2];
         if(evaluationDate == null) {
            evaluationDate = "";
         }

         // The result is kept globally: riskFlag "1", the score, the date in AppConfig.riskDate
         // and the level in AppConfig.riskLevel.
         TradeSession.riskFlag = "1";
         Logger.log(riskLevel);
         TradeSession.setRiskScore(rate);
         AppConfig.riskDate = evaluationDate;
         AppConfig.riskLevel = riskLevel;
         String resultText = "答题成功！您的基金风险承受能力调查结果如下：\n\t\t得分：" + rate + ",风险级别：" + riskLevel + ".";
         Util.createTwoButtonDialog(this.activity, "信息提示", resultText, "返回", null, new MainMenuRefreshListener(this), null).show();
      }

   }

   /**
    * Inflates the question layout and wires both buttons. The question request is sent last, so
    * the views exist before message 12185 can be handled.
    */
   public void buildView() {
      LinearLayout lay = (LinearLayout)this.inflater.inflate(R.layout.layout144, null);
      this.container.addView(lay);
      this.questionText = (TextView)lay.findViewById(R.id.textQuestion);
      this.optionGroup = (RadioGroup)lay.findViewById(R.id.radioGroupOptions);
      this.confirmButton = (Button)lay.findViewById(R.id.btnConfirm);
      this.confirmButton.setOnClickListener(new QuestionConfirmClickListener(this));
      this.cancelButton = (Button)lay.findViewById(R.id.btnCancel);
      this.cancelButton.setOnClickListener(new TradeMenuClickListener(this));
      this.requestQuestions();
   }

   /**
    * When questionIndex is between 1 and questionCount, first appends the previous answer, built
    * from codeOffset + 1, followed by ',' and ';'.
    */
   protected void showQuestion() {
      if(this.questionIndex > 0 && this.questionIndex <= this.questionCount) {
         this.answerBuilder.append((char)this.codeOffset + 1);
         this.answerBuilder.append(',');
         this.answerBuilder.append(';');
         Logger.log(this.answerBuilder.toString());
      }

      // Shows the question at questionIndex, if one remains.
      if(this.questionCount > this.questionIndex) {
         QuestionItem question = (QuestionItem)this.questions.get(this.questionIndex);
         if(question != null) {
            this.questionText.setText(question.text);
            int j = 0;

            // i walks the labels and j the buttons. Both advance once per label, so j ends at the
            // number of options shown; for example, 3 labels leave j at 3.
            for(int i = 0; i < question.optionLabels.size(); ++j) {
               if(!this.hasChoice.booleanValue()) {
                  this.hasChoice = Boolean.valueOf(true);
               }

               String label = (String)question.optionLabels.get(i);
               RadioButton button = (RadioButton)this.optionButtons.get(j);
               button.setVisibility(View.VISIBLE);
               button.setText(label);
               ++i;
            }

            // The first option is checked, so each question starts with a selection.
            RadioButton button1 = (RadioButton)this.optionButtons.get(0);
            button1.setChecked(true);

            // Hide the option buttons this question does not use
            for(int index = j; index < this.optionButtons.size(); ++index) {
               button1 = (RadioButton)this.optionButtons.get(index);
               if(button1 != null) {
                  button1.setVisibility(View.INVISIBLE);
               }
            }
         }

         // On the last question, the confirm button shows the submit label.
         if(this.questionIndex == this.questionCount - 1) {
            this.confirmButton.setText(R.string.submitText);
         }
      }

   }

   @Override
   public void load() {}

   @Override
   public void onDialogConfirmed() {
      this.buildView();
   }

}
