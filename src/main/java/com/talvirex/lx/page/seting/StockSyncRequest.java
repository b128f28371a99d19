/*
 * Network task for the stock sync page. getTaskId picks the flow, and the fragment passes 0, 1 or
 * 2 as the constructor's type. For getTaskId 0 the task sends the URL given at construction; 1 and
 * 2 use the fragment's buildUploadUrl query. onResult updates the fragment's selectedCodes and
 * count labels.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.task.NetTask;

public class StockSyncRequest extends NetTask {

    final StockSyncFragment outer;
    /**
     * Set only by the three-argument constructor, which the type 0 path uses.
     */
    private String url;

    public StockSyncRequest(StockSyncFragment outer, int rtype) {
        super(rtype);
        this.outer = outer;
    }

    public StockSyncRequest(StockSyncFragment outer, int rtype, String url) {
        super(rtype);
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean onError(String paramString) {
        return false;
    }

    @Override
    public boolean onResult(RecordSet[] results, Bundle data) {

        String codes;

        switch (getTaskId()) {
        case 0:// 0 上传本地~~新增+编辑 ，同步上传本地到云端

            // Success requires no error and a first value of exactly "1".
            if (results[0].hasError() || !results[0].getValue(0).equals("1")) {
                onError("上传自选股失败！");
            } else {

                // After a good upload, the local list is taken as the cloud list, so both labels
                // show the local count.
                outer.selectedCodes = outer.system.getSelectedCodes();
                outer.localText.setText("本地:" + outer.countCodes(outer.system.getSelectedCodes()));
                outer.cloudText.setText("云端:" + outer.countCodes(outer.system.getSelectedCodes()));

            }
            break;

        case 1:// 1 同步下载云端到本地
        case 2:// 2 获取云端自选股(连接平台刚开始的时候)

            if (results == null || results[0].hasError()) {
                onError("下载自选股失败！");
            } else {

                // The cloud list comes from the "codes" field of the first record set.
                codes = results[0].getField("codes");

                outer.selectedCodes = codes;

                // Only type 1 overwrites the saved local list; type 2 just records the cloud list
                // for a later merge.
                if (getTaskId() == 1) {
                    outer.system.setSelectedCodes(codes);
                    outer.localText.setText("本地:" + outer.countCodes(codes));
                }

                outer.cloudText.setText("云端:" + outer.countCodes(codes));

            }

            break;
        }

        return false;
    }

    @Override
    public Bundle getParams() {

        Bundle data = new Bundle();

        switch (getTaskId()) {

        case 0:
            // 0本地~~新增+编辑 ，同步上传本地到云端
            data.putString("url", url);
            break;
        case 1:// 1 同步下载云端到本地
            data.putString("url", outer.buildUploadUrl());
            break;

        case 2:// 2 获取云端自选股(连接平台刚开始的时候)
            data.putString("url", outer.buildUploadUrl());
            break;

        }

        // Every request asks for a progress bar, whatever its type.
        data.putBoolean("isShowProgressBar", true);

        return data;
    }
}
