/*
 * Validates the rights-exercise form on click. Code and amount must both be filled and the code
 * must be exactly six characters, or an error kind is shown. Otherwise the panel submits.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class RightsConfirmListener
  implements View.OnClickListener
{
  final RightsExercisePanel target;

  RightsConfirmListener(RightsExercisePanel panel)
  {
    this.target = panel;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.target.codeInput.getText().length() == 0) || (this.target.amountInput.getText().length() == 0))
    {
      this.target.showInputError(0);
      return;
    }
    if (this.target.codeInput.getText().length() != 6)
    {
      this.target.showInputError(1);
      return;
    }
    // Kind 2 shows no message in showInputError and only comes before submitting.
    this.target.showInputError(2);
    this.target.submit();
  }
}
