package com.talvirex.lx.page.information;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.lx.page.R;

/**
 * Content of the information screen (layout a_eno_fragment_infor_grid). The first commit names
 * only its constructor; what the grid shows is not in the tree.
 */
public class InfoGridFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.a_eno_fragment_infor_grid, container, false);
	}
}
