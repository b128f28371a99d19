/*
 * Clears the cache when clicked: it deletes the fragment's cacheDir tree, sets the size label to
 * zero and reports success in a system dialog, or reports failure if any step throws.
 */
package com.talvirex.lx.page.seting;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {

    final SettingFragment outer;

    ClearCacheClickListener(SettingFragment paramSettingFragment) {
        this.outer = paramSettingFragment;
    }

    @Override
    public void onClick(View arg0) {
        try {
            outer.deleteRecursive(outer.cacheDir, true);

            outer.cacheSizeView.setText("缓存：0.00 M");

            outer.showSystemDialog(outer.activity, "已成功清除缓存文件！");
        } catch (Exception e) {
            outer.showSystemDialog(outer.activity, "清除缓存文件失败！");
            e.printStackTrace();
        }


    }
}
