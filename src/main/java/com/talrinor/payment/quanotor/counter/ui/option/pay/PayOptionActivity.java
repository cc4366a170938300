/*
 * Activity for the pay option screen. onCreate parses the PayOptionData JSON passed in the intent
 * extras and finishes the activity if no valid data results; a fresh start then calls load(),
 * which registers the burying module and starts PayOptionFragment, while a recreated activity
 * reuses the existing fragment.
 */
package com.talrinor.payment.quanotor.counter.ui.option.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.UIData;
import com.talrinor.maframe.bury.BuryModule;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.ui.option.bury.PayOptionBury;
import com.quanotor.payment.generalflow.util.JsonUtil;

/**
 * 支付方式界面
 * 
 */
public class PayOptionActivity extends CPActivity {

    public static final String EXTRAL_OPTION_PAYDATA = "extral_option_paydata";

    private PayOptionFragment mPayOptionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_option_activity);

        // A missing extra, an empty string or a parse exception all leave mUIData unchanged;
        // exceptions are swallowed here and handled by the check below.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String sTmp = data.getString(EXTRAL_OPTION_PAYDATA);
            if (!TextUtils.isEmpty(sTmp)) {
                try {
                    PayOptionData payOptionData = JsonUtil.jsonToObject(
                            sTmp, PayOptionData.class);
                    if (payOptionData != null) {
                        mUIData = payOptionData;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Without a PayOptionData there is nothing to show, so the activity finishes before load()
        // can run.
        if (mUIData == null || !(mUIData instanceof PayOptionData)) {
            finish();
            return;
        }
        // After recreation the FragmentManager has already restored the fragment, so it is looked
        // up by its class-name tag instead of being added again.
        if (savedInstanceState == null) {
            load();
        } else {
            mPayOptionFragment = (PayOptionFragment) getSupportFragmentManager().findFragmentByTag(PayOptionFragment.class.getName());
        }
    }

    @Override
    protected UIData initUIData() {
        // Returns null; the screen's data comes only from the intent parsed in onCreate.
        return null;
    }
    
    @Override
    protected void load() {
        super.load();
        
        // The module id and name are both written into the intent extras and set as AutoBurier's
        // current module before the fragment starts.
        BuryModule buryModule = new BuryModule();
        buryModule.moduleId = PayOptionBury.MODULEID ;
        buryModule.moduleName = PayOptionBury.MODULENAME ;
        Intent intent = getIntent();
        if(intent != null){
            intent.putExtra("moduleId", buryModule.moduleId);
            intent.putExtra("moduleName", buryModule.moduleName);
        }
        AutoBurier.setCurrentModule(buryModule);
        //加载Fragment
        mPayOptionFragment = new PayOptionFragment();
        startFirstFragment(mPayOptionFragment);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1024 is passed to the fragment; every other result is dropped here, and
        // super is not called.
        if (resultCode == 1024) {
            if (mPayOptionFragment != null) {
                mPayOptionFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResultInterrupt(int code, String msg) {
    }
}
