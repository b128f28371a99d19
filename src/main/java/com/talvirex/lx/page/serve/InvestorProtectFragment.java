/*
 * Left-hand list fragment for the investor-protection section, reading a serialized RecordSet from
 * its "rs" argument. Row 5 supplies the product's link and id. With an empty link, every row whose
 * "partenid" matches that id adds its "prd_name" to the list; a non-empty link is cut down to its
 * query part and no list is made. When the view is created with a list, the first child's row
 * index is written to the arguments as "index" and sent to the RequestCallback.
 * InvestorProtectItemClickListener repeats this for later taps.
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

public class InvestorProtectFragment extends BasePageFragment {
    String productId;
    private String link;
    private ListView list;
    private String[] names;
    RecordSet[] records;
    private TextView title;
    RequestCallback listener;
    SingleTextListAdapter adapter;

    public static InvestorProtectFragment newInstance(Bundle data) {
        InvestorProtectFragment fragment = new InvestorProtectFragment();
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
        // Only the first parsed set is kept, and the click listener uses it too. The "rs" bytes
        // must be present in the arguments.
        this.records = RecordSet.parse(bundle.getByteArray("rs"), 0);
        if (this.records[0].getRowCount() > 0) {
            StringBuffer namess = new StringBuffer();
            // The product's own link and id are taken from the row at position 5.
            this.records[0].moveTo(5);
            this.link = this.records[0].getString("prd_link");
            this.productId = this.records[0].getString("prd_id");
            if ("".equals(this.link)) {
                // Collect the names of all child entries of this product
                this.records[0].moveFirst();
                while (!this.records[0].isEof()) {
                    if (this.productId.equals(this.records[0].getString("partenid"))) {
                        // Names are joined as "A|B|". The later split on "\\|" yields ["A", "B"],
                        // because the trailing empty piece is dropped by String.split.
                        namess.append(this.records[0].getString("prd_name") + "|");
                    }
                    this.records[0].moveNext();
                }
            } else {
                // A non-empty link keeps only the text after the first "?"; without a "?" it
                // becomes "".
                String[] parts = this.link.split("\\?");
                // For example, "doc?sec=3" becomes "sec=3".
                this.link = parts.length > 1 ? parts[1] : "";
            }
            Logger.log("Fragment_left_tzzbh    " + namess + "   " + this.link);
            // With no matching child, adapter stays null, so onCreateView leaves the list empty
            // and reports nothing.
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
        this.title.setText("投资者保护");
        this.list.setOnItemClickListener(new InvestorProtectItemClickListener(this));
        if (this.adapter != null) {
            this.list.setAdapter(this.adapter);
            Bundle extras = getArguments();
            int index = 0;
            // onCreate left the cursor past the last row, so the search starts again from the top.
            // Children at rows 6 and 8 give index 6, the count of rows before the first child.
            this.records[0].moveFirst();
            while (!this.records[0].isEof()) {
                if (this.productId.equals(this.records[0].getString("partenid"))) {
                    break;
                }
                index++;
                this.records[0].moveNext();
            }
            // The value goes into the fragment's own arguments, so it stays available through
            // getArguments afterwards.
            extras.putInt("index", index);
            if (this.listener != null) {
                // A null view and position 0 tell the listener that this is the first report, not
                // a tap.
                this.listener.onResponse(null, 0, extras, this.records[0]);
            }
        }
        return layoutView;
    }
}
