/*
 * Builds a vertical layout, with a title bar above a fragment container that fills the remaining
 * height, and gives the CPActivity base its title bar, title and UI data.
 */
package com.talrinor.payment.quanotor.core.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * Test host: a title bar over the fragment container, as the SDK's screens lay out.
 */
public class TestCPActivity extends CPActivity {

	static final String TITLE = "收银台";

	static class TestUIData implements UIData {
	}

	/**
	 * Kept so that the tests can check its visibility and title text.
	 */
	CPTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new CPTitleBar(this);
		root.addView(titleBar);
		FrameLayout container = new FrameLayout(this);
		// The container needs this id, because it is the one the tests look up to find the shown
		// fragment.
		container.setId(R.id.jdpay_fragment_container);
		// A height of zero with weight 1 lets the container take all the height the title bar
		// leaves.
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		setTitleBar(titleBar);
		setSimpleTitle(TITLE);
	}

	@Override
	protected UIData initUIData() {
		return new TestUIData();
	}
}
