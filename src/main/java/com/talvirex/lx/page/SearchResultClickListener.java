/*
 * Opens the chosen search result. It takes the SearchHelper at the tapped position and converts
 * its codeKey with AppUtil.toInternalCode. If the converted code is not empty, it opens it through
 * TradeSession, updates the shared menu images and closes the search screen.
 */
package com.talvirex.lx.page;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;
import com.talvirex.system.AppUtil;
import com.symbol.search.SearchHelper;

class SearchResultClickListener implements android.widget.AdapterView.OnItemClickListener {


    final Activity_gg_serach searchActivity;

    SearchResultClickListener(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;
    }
     @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // results must be in the same order as the list's rows, because the clicked position is
        // used to index results.
        searchActivity.searchHelper = (SearchHelper) searchActivity.results.get(position);
        Logger.log("^^^^^^^^^^^^^^^^^6" + "    " + position);
        String internalCode = AppUtil.toInternalCode(searchActivity.searchHelper.getCodeKey());
        // An empty converted code leaves the screen open and does nothing else.
        if (!"".equals(internalCode)) {
            TradeSession.open(internalCode, searchActivity.searchHelper.getName(), searchActivity.context);
            if(Activity_gg_serach.sharedDialog!=null){
            	Activity_gg_serach.sharedDialog.updateImages(false, false, false, true, false,false);
            }
            
            searchActivity.finish();
        }

    }
}
