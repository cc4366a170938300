package com.quanotor.payment.generalflow.counter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

/**
 * A page of the flow: a vertical layout with a 16dp padding that the page fills (addViews), then
 * its presenter starts. A tap on a page's button (tapListener) goes to onTap with the flow's
 * activity once the page has its presenter.
 */
public abstract class FlowPageFragment<P extends FlowPagePresenter<?>> extends Fragment {

	protected P presenter;

	protected final View.OnClickListener tapListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (presenter != null && getActivity() instanceof GeneralFlowActivity) {
				onTap(v, (GeneralFlowActivity) getActivity());
			}
		}
	};

	public void setPresenter(P presenter) {
		this.presenter = presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		addViews(root);
		if (presenter != null) {
			presenter.start();
		}
		return root;
	}

	/** makes the page's views in root */
	protected abstract void addViews(LinearLayout root);

	/** a tap on the page's button */
	protected abstract void onTap(View button, GeneralFlowActivity activity);
}
