/*
 * Shows a 4x4 quote grid that flips in place and alternates between rows 0-3 and rows 4-7 of the
 * shared quote table. startTicker posts the ticker, FlipRunnable messages FlipHandler, and
 * FlipHandler calls startFlip. When the animation ends, FlipEndListener posts the ticker again and
 * calls refreshCells, so the cycle repeats. Posting the ticker Thread runs its run method on the
 * handler's thread, not on a thread of its own.
 */
package com.melnero.gpad.nav;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.ctrl.FlipAnimation;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.columns.ArrayHolder;

/**
 * 行情翻转显示
 * 
 */
public class FlipQuoteFragment extends Fragment {

	private FlipAnimation flipAnimation;
	/**
	 * One flip lasts 2000 ms after a 1000 ms start delay, so each cycle takes at least three
	 * seconds.
	 */
	private static int flipDuration = 2000;
	private static int flipOffset = 1000;

	private TextView[][] cells = new TextView[4][4];

	/**
	 * False draws rows 0-3 on the next refresh and true draws rows 4-7; the flag flips after each
	 * successful draw.
	 */
	private boolean showSecondHalf = false;

	boolean firstPass = true;

	FlipHandler handler;
	Thread ticker;

	public FlipQuoteFragment() {
		super();
		if (ticker == null) {
			ticker = new Thread(new FlipRunnable(FlipQuoteFragment.this));
		}

		if (handler == null) {
			// Created in the constructor, so the handler uses the looper of the thread that builds
			// the fragment.
			handler = new FlipHandler(FlipQuoteFragment.this);
		}

	}

	final void startFlip(float from, float to) {
		// 找到中心点
		final float centerX = getView().getWidth() / 2.0f;
		final float centerY = getView().getHeight() / 2.0f;

		// 创建一个新的旋转动画
		if (flipAnimation == null) {
			flipAnimation = new FlipAnimation(from, to, centerX, centerY, 310.0f,
					false);
			flipAnimation.setDuration(flipDuration);
			flipAnimation.setStartOffset(flipOffset);
			flipAnimation.setFillAfter(true);
			flipAnimation.setInterpolator(new AccelerateInterpolator());
			flipAnimation.setAnimationListener(new FlipEndListener(
					FlipQuoteFragment.this));
		}

		getView().startAnimation(flipAnimation);
	}

	final void refreshCells() {
		String[][] blankTable = new String[AppConfig.defaultIndexCodes.length][4];
		int[] indexes = new int[AppConfig.defaultIndexCodes.length];

		// A null first cell means no quotes have arrived yet; drawing the second half needs at
		// least eight table rows.
		if (ArrayHolder.getTable()[0][0] != null) {
			String[][] rows = ArrayHolder.getTable();
			indexes = ArrayHolder.getIndexes();
			int rowLength = cells.length;

			for (int i = 0; i < rowLength; i++) {
				if (!showSecondHalf) {
					cells[i][0].setText(rows[i][0]);
					cells[i][1].setText(rows[i][1]);
					cells[i][2].setText(rows[i][2]);
					// The index value is applied directly as the text colour of columns 2 and 3.
					cells[i][2].setTextColor(indexes[i]);
					cells[i][3].setText(rows[i][3]);
					cells[i][3].setTextColor(indexes[i]);

				} else {
					cells[i][0].setText(rows[i + 4][0]);
					cells[i][1].setText(rows[i + 4][1]);
					cells[i][2].setText(rows[i + 4][2]);
					cells[i][2].setTextColor(indexes[i + 4]);
					cells[i][3].setText(rows[i + 4][3]);
					cells[i][3].setTextColor(indexes[i + 4]);

				}
			}

			if (showSecondHalf) {
				showSecondHalf = false;
			} else {
				showSecondHalf = true;
			}

		} else {
			requestRefresh();
		}
	}

	private void requestRefresh() {
		if (!NetworkManager.stockInfoOld.equals("")) {
			AppContext.getInstance().getConnection().sendHeartbeat();
		}
	}

	/**
	 * If the view is gone, FlipHandler skips the flip, no animation ends, and the loop stops.
	 */
	public void startTicker() {
		// 报价栏循环
		handler.post(ticker);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(
				R.layout.flipQuoteLayout, container, false);
		cells[0][0] = (TextView) fragmentView.findViewById(R.id.quoteCell00);
		cells[0][1] = (TextView) fragmentView.findViewById(R.id.quoteCell01);
		cells[0][2] = (TextView) fragmentView.findViewById(R.id.quoteCell02);
		cells[0][3] = (TextView) fragmentView.findViewById(R.id.quoteCell03);

		cells[1][0] = (TextView) fragmentView.findViewById(R.id.quoteCell10);
		cells[1][1] = (TextView) fragmentView.findViewById(R.id.quoteCell11);
		cells[1][2] = (TextView) fragmentView.findViewById(R.id.quoteCell12);
		cells[1][3] = (TextView) fragmentView.findViewById(R.id.quoteCell13);

		cells[2][0] = (TextView) fragmentView.findViewById(R.id.quoteCell20);
		cells[2][1] = (TextView) fragmentView.findViewById(R.id.quoteCell21);
		cells[2][2] = (TextView) fragmentView.findViewById(R.id.quoteCell22);
		cells[2][3] = (TextView) fragmentView.findViewById(R.id.quoteCell23);

		cells[3][0] = (TextView) fragmentView.findViewById(R.id.quoteCell30);
		cells[3][1] = (TextView) fragmentView.findViewById(R.id.quoteCell31);
		cells[3][2] = (TextView) fragmentView.findViewById(R.id.quoteCell32);
		cells[3][3] = (TextView) fragmentView.findViewById(R.id.quoteCell33);

		// When data is present this first draw shows rows 0-3, so the first finished flip shows
		// rows 4-7.
		refreshCells();

		return fragmentView;
	}

}
