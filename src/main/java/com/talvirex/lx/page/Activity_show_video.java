/*
 * Shows a VideoFragment in fragment_video, built from all of the intent's extras, and lets the
 * header's left image finish the screen.
 */
package com.talvirex.lx.page;

import android.os.Bundle;
import android.widget.ImageView;

public class Activity_show_video extends BaseActivity {
	private Bundle extras;
	ImageView leftImage;

	@Override
	public void onCreate(Bundle paramBundle) {
		setContentView(R.layout.a_eno_activity_show_video);
		super.onCreate(paramBundle);
		extras = getIntent().getExtras();
		VideoFragment fragment = VideoFragment.newInstance(extras);		
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_video, fragment);
		fragmentTransaction.commit();
		bindViews();
        leftImage = (ImageView) findViewById(R.id.imageLeftView);
        // The layout may lack imageLeftView, so the listener is attached only when the view
        // exists.
        if (leftImage != null) {
            leftImage.setOnClickListener(new ShowVideoFinishListener(this));
        }
	}
}
