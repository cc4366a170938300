/*
 * Platform adapter for the face-pay guide presenter: a permission grant does nothing, and starting
 * the face SDK hands off to the identity face flow when the presenter is still available.
 */
package com.belnefen.adapter;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOptimizeFacePayPresenter;

public class BelneFenAdapter extends GuideOptimizeFacePayPresenter.PlatformAdapter {

    public BelneFenAdapter(@NonNull final GuideOptimizeFacePayPresenter host) {
        super(host);
    }

    @Override
    protected void onPremissionGrant() {}

    @Override
    protected void onStartFaceSdk() {
        final GuideOptimizeFacePayPresenter presenter = host.get();

        if (presenter != null) {
            // Only subclasses of the presenter delegate to the identity face flow
            if (!GuideOptimizeFacePayPresenter.class.equals(presenter.getClass())) {
                goIdentityFaceDelegate();
            }

        }
    }

}
