/*
 * Version page. It shows the installed version name and turns the version row into a button that
 * checks for updates through VersionCheckListener. createUpgradeDialog builds the confirm and
 * cancel alert used when a newer version exists. The page sends no network requests of its own.
 */
package com.talvirex.lx.page.seting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

public class VersionFragment extends SettingFragmentBase {

    private RelativeLayout versionRow;
    private TextView versionText;

    public static VersionFragment newInstance(Bundle args) {

        VersionFragment f = new VersionFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    /**
     * Builds a new dialog on each call. Confirm closes the app and opens the download link; cancel
     * only cancels the dialog.
     */
    final Dialog createUpgradeDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle("温馨提示");
        adb.setMessage("您的版本过低，点击确定更新，下载时您的程序将关闭！");
        adb.setPositiveButton("确定", new UpgradeConfirmListener(this));
        adb.setNegativeButton("取消", new UpgradeCancelListener(this));

        return adb.create();
    }

    @Override
    public String buildRequest(int requestId) {
        return null;
    }

    @Override
    public void onResult(int requestId, RecordSet[] results) {
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.a_eno_fragment_seting_bbsj, container, false);
        versionRow = (RelativeLayout) v.findViewById(R.id.relative1);
        versionRow.setOnClickListener(new VersionCheckListener(this));
        versionText = (TextView) v.findViewById(R.id.versionId);

        try {
            PackageManager pm = activity.getPackageManager();
            // Looks up the package by a fixed name rather than by the activity's own package name.
            PackageInfo p = pm.getPackageInfo("com.talvirex.lx.page", 0);
            versionText.setText(p.versionName);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return v;
    }
}
