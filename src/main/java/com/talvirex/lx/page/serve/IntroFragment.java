/*
 * Left-hand list fragment built from a serialized RecordSet passed in its arguments under "rs". It
 * reads a product's link and id from one row, then lists the "prd_name" of every row whose
 * "partenid" equals that id. When the link is non-empty, no list is built. onCreateView shows the
 * list and, if there are children, reports the first child's row index through the
 * RequestCallback. IntroItemClickListener later reports clicked entries the same way. setListener
 * must be called before the view is created for the first report to go out.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.lx.page.SingleTextListAdapter;

public class IntroFragment extends BasePageFragment {
    String productId;
    private String link;
    private ListView list;
    private String[] names;
    RecordSet[] records;
    private TextView title;
    RequestCallback listener;
    SingleTextListAdapter adapter;

    public static IntroFragment newInstance(Bundle data) {
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public String buildRequest(int reqTag) {
        return null;
    }

    @Override
    public void onResult(int requestTag, RecordSet[] resultRecords) {
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle bundle = getArguments();
        // Only the first parsed set is used here and by the click listener. The arguments must
        // contain the "rs" bytes.
        this.records = RecordSet.parse(bundle.getByteArray("rs"), 0);
        if (this.records[0].getRowCount() > 0) {
            StringBuffer namess = new StringBuffer();
            // The link and id come from the row at position 4, not from the first row.
            this.records[0].moveTo(4);
            this.link = this.records[0].getString("prd_link");
            this.productId = this.records[0].getString("prd_id");
            if ("".equals(this.link)) {
                // Collect the names of all child entries of this product
                this.records[0].moveFirst();
                while (!this.records[0].isEof()) {
                    if (this.productId.equals(this.records[0].getString("partenid"))) {
                        // Each name is followed by "|", for example "A|B|". Splitting that on
                        // "\\|" gives ["A", "B"], because String.split drops trailing empty
                        // strings.
                        namess.append(this.records[0].getString("prd_name") + "|");
                    }
                    this.records[0].moveNext();
                }
            } else {
                // Otherwise only the part after the first "?" is kept; a link without "?" gives "".
                String[] parts = this.link.split("\\?");
                // For example, "page?id=7&t=2" becomes "id=7&t=2".
                this.link = parts.length > 1 ? parts[1] : "";
            }
            Logger.log("Fragment_left_lxjs    " + namess + "   " + this.link);
            // The adapter stays null when no child matched, which always happens on the link
            // branch. onCreateView then shows an empty list and sends no report.
            if (!"".equals(namess.toString())) {
                this.names = namess.toString().split("\\|");
                this.adapter = new SingleTextListAdapter(this.activity, this.names);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View layoutView = inflater.inflate(R.layout.a_eno_fragment_infor_common_left, container, false);
        this.list = (ListView) layoutView.findViewById(R.id.list_id);
        this.title = (TextView) layoutView.findViewById(R.id.list_title);
        this.title.setText("示例介绍");
        this.list.setOnItemClickListener(new IntroItemClickListener(this));
        if (this.adapter != null) {
            this.list.setAdapter(this.adapter);
            Bundle extras = getArguments();
            int index = 0;
            // The cursor was left at the end by onCreate, so it is rewound. The index counts the
            // rows before the first child; children at rows 5 and 6 give index 5.
            this.records[0].moveFirst();
            while (!this.records[0].isEof()) {
                if (this.productId.equals(this.records[0].getString("partenid"))) {
                  break;
                }
                index++;
                this.records[0].moveNext();
            }
            // This writes into the fragment's own arguments bundle, so "index" stays there for
            // later readers of getArguments.
            extras.putInt("index", index);
            if (this.listener != null) {
                // A null view and position 0 mark this as the initial report rather than a tap.
                this.listener.onResponse(null, 0, extras, this.records[0]);
            }
        }
        return layoutView;
    }
}
