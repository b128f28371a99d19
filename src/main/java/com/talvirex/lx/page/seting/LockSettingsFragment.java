/*
 * Lock-screen settings page that keeps its state in the private "lxzq" shared preferences.
 * onCreateView opens the preferences and an editor, restores "time" into the seek bar and label
 * and "lockSreen" into the toggle, and then attaches listeners that write back through
 * prefsEditor. The lock button clears the locked flag and broadcasts, and the back image pops the
 * back stack. The page sends no network requests.
 */
package com.talvirex.lx.page.seting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnero.gpad.util.Logger;
import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

public class LockSettingsFragment extends SettingFragmentBase {

    /**
     * android版股票锁屏使用
     */
    private ToggleButton lockToggle;
    TextView timeText;
    SeekBar seekBar;
    private Button lockButton;
    private ImageView backImage2;

    /**
     * Package-visible so the listeners share this editor. Both fields are set only in
     * onCreateView, so the listeners rely on that having run first.
     */
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;

    public static LockSettingsFragment newInstance(Bundle args) {

        LockSettingsFragment f = new LockSettingsFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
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

        prefs = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        View v = inflater.inflate(R.layout.a_eno_fragment_seting_lock_app, container, false);

        timeText = (TextView) v.findViewById(R.id.textView2);
        seekBar = (SeekBar) v.findViewById(R.id.seekbar);
        lockButton = (Button) v.findViewById(R.id.BtnLock);

        seekBar.setOnSeekBarChangeListener(new LockSeekBarListener(this));
        // The listener is attached before setProgress, so restoring can fire it; it then rewrites
        // "time" and the label, and the next line sets the label again anyway.
        seekBar.setProgress(prefs.getInt("time", 1));
        timeText.setText(prefs.getInt("time", 1) + "分");

        lockButton.setOnClickListener(new LockButtonListener(this));

        boolean isLock = prefs.getBoolean("lockSreen", false);
        Logger.log("sdfsdfsf  isLock ===" + isLock);

        lockToggle = (ToggleButton) v.findViewById(R.id.toggleBtn2);

        // The seek bar is usable only while lock is on, and LockToggleListener keeps it in step
        // afterwards.
        seekBar.setEnabled(isLock);
        lockToggle.setChecked(isLock);

        // Attached after setChecked, so restoring the saved state does not write it back.
        lockToggle.setOnCheckedChangeListener(new LockToggleListener(this));

        backImage2 = (ImageView) v.findViewById(R.id.imageLeftView);

        backImage2.setOnClickListener(new BackClickListener(this));

        return v;
    }
}
