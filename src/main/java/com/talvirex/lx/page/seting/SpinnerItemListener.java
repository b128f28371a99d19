/*
 * Handles all three settings spinners, told apart by view id. Each choice saves its index into the
 * fragment's preferences editor and commits. On the server spinner, any position other than 0
 * selects that server directly and shows the result dialog. Position 0 instead starts a latency
 * test over every server address, and ServerSelectCallback connects to the index the test reports.
 */
package com.talvirex.lx.page.seting;

import android.view.View;
import android.widget.AdapterView;

import com.talvirex.lx.page.R;
import com.talvirex.system.AddressTester;
import com.talvirex.system.ENOSystem;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {


    final SettingFragment outer;

    SpinnerItemListener(SettingFragment paramSettingFragment) {
        this.outer = paramSettingFragment;
    }


    @Override
    public void onItemSelected(AdapterView container, View v, int pos, long id) {

        switch (container.getId()) {
            case R.id.spinner1:
                outer.editor.putInt("addressIndex", pos);
                if (pos != 0) {
                    outer.system.selectAddressServer(pos, outer.activity);
                    outer.refreshServerName(false);
                } else new AddressTester(ENOSystem.serverAddresses, 4516, new ServerSelectCallback(this), outer.activity).startTest(outer.system);

                break;

            case R.id.spinner2:

                outer.editor.putInt("textSizeIndex", pos);

                break;
            case R.id.spinner3:
                outer.editor.putInt("stratPageIndex", pos);
                break;
            default:
                break;
        }
        // Commits after every selection, including spinner ids that matched no case and wrote
        // nothing.
        outer.editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }

}
