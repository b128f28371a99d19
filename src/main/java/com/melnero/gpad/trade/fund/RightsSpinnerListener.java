/*
 * Spinner selection handler that only records the chosen position in
 * RightsExercisePanel.selectedIndex. Clearing the selection keeps the previous index.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class RightsSpinnerListener implements AdapterView.OnItemSelectedListener {
   final RightsExercisePanel owner;

   RightsSpinnerListener(RightsExercisePanel a) {
      this.owner = a;
   }

   @Override
   public void onItemSelected(AdapterView parent, View row, int position, long id) {
      this.owner.selectedIndex = position;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {}
}
