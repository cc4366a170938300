/*
 * Fragment that inflates the empty_fragment layout and makes the whole view clickable, so tapping
 * it asks the owning activity to load again.
 */
package com.talrinor.payment.quanotor.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;

public class EmptyFragment extends CPFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.empty_fragment, container, false);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing while mActivity is null.
                if (mActivity != null) {
                    mActivity.load();
                }
            }
        });
        return view;
    }

}
