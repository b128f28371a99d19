/*
 * Handles a tap on a search result. It moves the results cursor to the tapped row and stores
 * "code.exchid" (code "123" with exchid "1" gives "123.1") in the fragment's arguments. It then
 * starts Activity_show_dialog_group for a result, with ACTION 5 and that bundle.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvirex.lx.page.Activity_show_dialog_group;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final DjtxSearchFragment fragment;

    SearchItemClickListener(DjtxSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.results[0].moveTo(position);

        String code = fragment.results[0].getString("code") + "." + fragment.results[0].getString("exchid");

        Intent intent = new Intent();
        intent.setClass(fragment.activity, Activity_show_dialog_group.class);

        intent.putExtra("ACTION", 5);

        fragment.arguments.putString("code", code);

        intent.putExtra("bundle", fragment.arguments);

        // Started from the fragment, so the reply reaches DjtxSearchFragment.onActivityResult.
        fragment.startActivityForResult(intent, 0);

    }
}
