/*
 * Switches the message list between its two tabs. It clears the shared allMessages list, refills
 * it from unreadMessages for position 0 or readMessages for position 1, removes the adapter's
 * selection and redraws. The title, date and data of the first item go to the listener. On the
 * unread tab, that item's url is also stored as serino and a request is sent. Any other position
 * leaves the list empty.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.view.OnItemClickListener;

class TabSelectHandler implements OnItemClickListener {
    final MessageFragment host;

    TabSelectHandler(MessageFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // -1 highlights no row and makes every row show its arrow.
        host.adapter.setSelectedPosition(-1);
        this.host.allMessages.clear();
        switch (position) {
            case 0:
                this.host.allMessages.addAll(this.host.unreadMessages);
                break;
            case 1:
                this.host.allMessages.addAll(this.host.readMessages);
                break;
        }
        this.host.adapter.notifyDataSetChanged();
        Bundle extras = new Bundle();
        String title = "";
        String date = "";
        String data = "";
        // An empty tab sends empty strings under all three keys, so the receiver always finds the
        // keys present.
        if (this.host.allMessages.size() > 0) {
            ListItem item = (ListItem) this.host.allMessages.get(0);
            title = item.getTitle();
            date = item.getDate();
            data = item.getData();
            if (position == 0) {
                host.serino = item.getUrl();
                host.request(host.progressBar15, 1, host.request, false);
            }
        }
        extras.putString("title", title);
        extras.putString("date", date);
        extras.putString("data", data);
        if (this.host.listener != null) {
            this.host.listener.onResponse(null, 0, extras, null);
        }
    }
}
