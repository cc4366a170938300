/*
 * Shows the certification screen and asks its presenter to start each time it resumes. The
 * presenter then calls back into the init methods here to look up views, set the title bar, attach
 * the list adapter and wire the button. List item clicks and the certification button are
 * forwarded to the presenter. The back key and the title bar's cancel icon both open a
 * non-cancelable dialog whose cancel button sends the user on to the pay success page. The
 * presenter is injected through setPresenter.
 */
package com.talrinor.payment.quanotor.counter.ui.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.UserCardInfo;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class CertificationFragment extends CPFragment implements CertificationContract.View {

    /**
     * Root view saved by onCreateView. Every init method looks up children from it, so those
     * methods must run after onCreateView.
     */
    private View mView;

    private CPTitleBar mTitleBar;
    private TextView mTipTextView;
    private ListView mUserCardInfoList;
    private CPButton mCertificationButton;

    CertificationContract.Presenter mPresenter;

    public static CertificationFragment getInstance() {
        // Returns a bare fragment; a presenter is attached later through setPresenter.
        return new CertificationFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_certification_fragment, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, not just the first, so the init calls repeat whenever the
        // fragment returns to the foreground. The null check covers a fragment resumed before any
        // presenter was set.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void initView() {
        mTipTextView = (TextView) mView.findViewById(R.id.jdypay_certification_tip_text);
        mUserCardInfoList = (ListView) mView.findViewById(R.id.jdpay_certification_listview);
        mCertificationButton = (CPButton) mView.findViewById(R.id.jdpay_certification_btn);
    }

    @Override
    public void initTitleBar(String title) {
        // The title bar is looked up here rather than in initView because the presenter calls
        // initTitleBar before initView.
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_certification_title);
        mTitleBar.getTitleTxt().setText(title);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_cancel);
        // Alpha 0x00 makes the title background fully transparent.
        mTitleBar.getTitleLayout().setBackgroundColor(0x00000000);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // Hands the configured title bar to the hosting activity.
        mActivity.setTitleBar(mTitleBar);
    }

    @Override
    public void initUserInfoList(final CertificationAdapter adapter) {
        mUserCardInfoList.setAdapter(adapter);
        mUserCardInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter by position, so the presenter gets the same
                // UserCardInfo object that the row displays.
                UserCardInfo userCardInfo = (UserCardInfo) parent.getAdapter().getItem(position);
                mPresenter.onUserInfoItemClick(userCardInfo);
            }
        });
        // Redraws the rows once the adapter is attached, which matters when the same adapter is
        // reattached on a later resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initTips(String tip) {
        // An empty tip leaves the text view's current content unchanged instead of clearing it.
        if (!StringUtils.isEmpty(tip)) {
            mTipTextView.setText(tip);
        }
    }

    @Override
    public void setCertificationButtonOnClickListener() {
        // Attaching the listener again on each start replaces the previous registration, so the
        // click is not delivered twice.
        mCertificationButton.setOnClickListener(mCertificationClick);
    }

    /**
     * Kept as a field so every call to setCertificationButtonOnClickListener reuses one listener
     * instance.
     */
    private View.OnClickListener mCertificationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onCertificationClick();
            }
        }
    };

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public String getStringResources(int id) {
        return getString(id);
    }

    @Override
    public boolean isViewAdded() {
        // The presenter checks this before dismissing the progress indicator when a request
        // finishes.
        return isAdded();
    }

    @Override
    public void setPresenter(CertificationContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String message) {
        return showNetProgress(message);
    }

    @Override
    protected boolean onBackPressed() {
        showExitDialog();
        // Returning true consumes the back press, so leaving the screen goes through the exit
        // dialog.
        return true;
    }

    final void showExitDialog() {
        final CPDialog dialog = new CPDialog(mActivity);
        dialog.setMsg(getResources().getString(R.string.jdpay_certification_not_finish));
        // Not cancelable, so the dialog can only be closed through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setOkButton(getResources().getString(R.string.jdpay_certification_not_finish_continue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button only closes the dialog and keeps the user on the
                        // certification screen.
                        dialog.dismiss();
                    }
                });

        dialog.setCancelButton(getResources().getString(R.string.jdpay_certification_not_finish_quit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null) {
                            // This button hands off to the presenter, which finishes the pay flow
                            // with the stored pay response.
                            mPresenter.goToPaySuccessPage();
                        }
                    }
                });
        dialog.show();
    }

}
