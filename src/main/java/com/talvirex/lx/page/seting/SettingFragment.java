/*
 * Builds the settings page and holds the state its listeners share. onCreate opens the "lxzq"
 * SharedPreferences and its editor. onCreateView restores the spinner indexes and toggle states
 * from them, wires the spinners, toggles, rows and exit button to the listener classes in this
 * package, and shows the size of the external cache directory. The listeners reach back into these
 * fields (editor, cacheDir, cacheSizeView) and methods (refreshServerName, deleteRecursive).
 */
package com.talvirex.lx.page.seting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnero.gpad.util.Logger;
import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.system.AppUtil;
import com.talvirex.system.ENOSystem;

import java.io.File;
import android.content.Context;

public class SettingFragment extends SettingFragmentBase {


    public static SettingFragment newInstance(Bundle arguments) {
        SettingFragment f = new SettingFragment();
        if (arguments != null)
            f.setArguments(arguments);
        return f;
    }

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;



    @Override
    public String buildRequest(int funcno) {
        return null;
    }

    @Override
    public void onResult(int token, RecordSet[] recordSets) {

    }

    private Spinner addressSpinner;
    private TextView serverNameView;

    /**
     * Sets serverNameView from the connected address: index 0 of ENOSystem.serverAddresses is
     * labeled the mobile main station, index 1 the telecom main station, and any other address
     * Unicom Shenyang. Passing true only updates the label; false also shows the confirmation
     * dialog.
     */
    void refreshServerName(boolean dialog) {
        String server = system.getServerAddress();
        Logger.log("Fragment_seting_seting      " + server);
        if (ENOSystem.serverAddresses[0].equals(server)) {
            serverNameView.setText("当前服务器为：移动总站");
            if (!dialog)
                createResultDialog("移动总站").show();
        } else if (ENOSystem.serverAddresses[1].equals(server)) {
            serverNameView.setText("当前服务器为：电信总站");
            if (!dialog)
                createResultDialog("电信总站").show();
        } else {
            serverNameView.setText("当前服务器为：联通沈阳");
            if (!dialog)
                createResultDialog("联通沈阳").show();
        }
    }


    /**
     * Builds the dialog without showing it; the message names the chosen server, and its one
     * button uses DialogCancelClickListener.
     */
    private Dialog createResultDialog(String server) {
        String message = String.format("设置成功，您当前选择的是：%1$s！", server);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DialogCancelClickListener(this));
        return builder.create();
    }

    private Spinner textSizeSpinner, stratPageSpinner;

    private ToggleButton openTsToggle, lockScreenToggle;


    private RelativeLayout subFragmentLayout, logoutLayout, clearCacheLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prefs and editor must be set here because onCreateView
        // and the listeners use them.
        prefs = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
        editor = prefs.edit();

    }


    // Size of the directory tree in megabytes
    public static float getDirSize(File file) {
        float dirSize = 0;
        // listFiles returns null when the path is missing or is not a directory, so the loop then
        // throws; onCreateView catches that.
        File[] children = file.listFiles();
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory()) {
                // The recursive call returns megabytes, so it is scaled back to bytes before
                // adding. For example, a subfolder holding 524,288 bytes returns 0.5 and adds
                // 524,288; with a 1,048,576-byte file beside it the total is 1,572,864 / 1,048,576
                // = 1.5.
                dirSize += getDirSize(children[i]) * (1024f * 1024f);
            } else {
                dirSize += ((float) children[i].length());
            }
        }
        return dirSize / (1024f * 1024f);
    }

    public void bindExitButton(View rootView) {
        rootView.findViewById(R.id.exitBtn).setOnClickListener(
                new ExitClickListener(this));
    }

    /**
     * Deletes bottom-up: children go first, so a directory is empty by the time its own delete
     * runs. With isDir false only the contents go and path itself stays; an empty or null path
     * does nothing. A directory still non-empty after the loop is kept, and File.delete reports
     * failure by returning false, so failed deletes never reach the caller's catch.
     */
    public void deleteRecursive(String path, boolean isDir) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] list = file.listFiles();
                for (int i = 0; i < list.length; i++) {
                    deleteRecursive(list[i].getAbsolutePath(), true);
                }
            }
            if (isDir) {
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }

            }
        }
    }

    TextView cacheSizeView;
    /**
     * Cache root on external storage; onCreateView measures this tree and ClearCacheClickListener
     * deletes it.
     */
    String cacheDir = Environment.getExternalStorageDirectory() + "/lxzq";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a_eno_fragment_seting_seting, container, false);
        addressSpinner = (Spinner) rootView.findViewById(R.id.spinner1);
        textSizeSpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        stratPageSpinner = (Spinner) rootView.findViewById(R.id.spinner3);

        textSizeSpinner.setOnItemSelectedListener(itemSelectedListener);
        stratPageSpinner.setOnItemSelectedListener(itemSelectedListener);


        int textSizeIndex = prefs.getInt("textSizeIndex", 0);
        int stratPageIndex = prefs.getInt("stratPageIndex", 0);
        int addressIndex = prefs.getInt("addressIndex", 0);


        // The address spinner's listener is attached only after its saved index is set, so this
        // setSelection call is made while no listener exists; that handler connects to a server
        // and can pop a dialog.
        addressSpinner.setSelection(addressIndex, false);
        addressSpinner.setOnItemSelectedListener(itemSelectedListener);
        textSizeSpinner.setSelection(textSizeIndex);
        stratPageSpinner.setSelection(stratPageIndex);

        serverNameView = (TextView) rootView.findViewById(R.id.serverNameView);

        // On page creation only the label is set, with no dialog.
        refreshServerName(true);

        // These keys and defaults must match the ones TsSwitchListener and
        // LockScreenSwitchListener write, including the spelling "lockSreen".
        boolean openTs = prefs.getBoolean("openTs", true);
        openTsToggle = (ToggleButton) rootView.findViewById(R.id.toggleBtn);
        openTsToggle.setChecked(openTs);
        openTsToggle.setOnCheckedChangeListener(new TsSwitchListener(this));

        boolean lockScreen = prefs.getBoolean("lockSreen", false);
        lockScreenToggle = (ToggleButton) rootView.findViewById(R.id.toggleBtn2);
        lockScreenToggle.setChecked(lockScreen);
        lockScreenToggle.setOnCheckedChangeListener(new LockScreenSwitchListener(this));


        subFragmentLayout = (RelativeLayout) rootView.findViewById(R.id.ralative4);
        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.ralative5);
        clearCacheLayout = (RelativeLayout) rootView.findViewById(R.id.ralative7);

        subFragmentLayout.setOnClickListener(new OpenSubFragmentListener(this));
        logoutLayout.setOnClickListener(new LogoutClickListener(this));
        clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));

        cacheSizeView = (TextView) rootView.findViewById(R.id.textView2);


        File cacheFile = new File(cacheDir);


        // getDirSize gives megabytes, formatted by AppUtil.formatValue; any exception, such as a
        // missing directory, falls back to the 0.00 M label.
        try {

            cacheSizeView.setText("缓存：" + AppUtil.formatValue(getDirSize(cacheFile)) + " M");
        } catch (Exception e) {
            cacheSizeView.setText("缓存：0.00 M");
            e.printStackTrace();
        }

        bindExitButton(rootView);


        return rootView;
    }

    /**
     * Set when the instance is constructed, before onCreateView runs, so it is non-null when the
     * spinners are wired. One instance serves all three spinners and tells them apart by view id.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new SpinnerItemListener(this);


}
