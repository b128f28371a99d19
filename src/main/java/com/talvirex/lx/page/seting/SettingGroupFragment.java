/*
 * Two-pane settings container. onCreateView puts a SettingMenuFragment into the left pane and
 * registers itself as that menu's callback. The menu reports the selected row through onResponse,
 * which builds the matching page and replaces the right pane with it. The first page appears when
 * the menu calls back with index 0 while it creates its view.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.BaseFragment;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;

public class SettingGroupFragment extends SettingFragmentBase implements RequestCallback {

    private SettingMenuFragment menuFragment;
    private BaseFragment contentFragment;

    private String groupTag = "Fragment_s_gorup";

    @Override
    public String buildRequest(int requestId) {
        return "";
    }

    @Override
    public void onResult(int requestId, RecordSet[] results) {
        return;
    }

    @Override
    public void onResponse(View view, int clickIndex, Bundle extraData, RecordSet record) {

        transaction = fragmentManager.beginTransaction();

        // The indices follow the menu labels: 0 system settings, 1 stock sync, 2 software intro, 3
        // disclaimer, 4 feedback, 5 version upgrade.
        switch (clickIndex) {
        case 0:

            Bundle args = new Bundle();
            contentFragment = SettingFragment.newInstance(null);
            break;
        case 1:

            contentFragment = StockSyncFragment.newInstance(null);
            break;
        case 2:

            contentFragment = SoftwareIntroFragment.newInstance(null);
            break;
        case 3:

            contentFragment = RiskDisclosureFragment.newInstance(null);
            break;
        case 4:

            contentFragment = FeedbackFragment.newInstance(null);
            break;
        case 5:

            contentFragment = VersionFragment.newInstance(null);
            break;
        }

        // An index outside 0 to 5 matches no case, so whatever contentFragment already holds is
        // reused here.
        transaction.replace(R.id.fragment_setting_right_id, contentFragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.a_eno_fragment_seting_group, container, false);

        Bundle args = getArguments();
        transaction = fragmentManager.beginTransaction();
        // The group's own arguments are passed on unchanged to the menu.
        menuFragment = SettingMenuFragment.newInstance(args);
        menuFragment.setCallback(this);

        // 加载左边
        transaction.replace(R.id.fragment_setting_left_id, menuFragment);

        transaction.commit();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
