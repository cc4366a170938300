/*
 * Shows an input's tip in a dialog: a title, a description and an image taken as resource ids from
 * TipContent, plus an OK button that dismisses it. onCreate inflates the layout, fills each part
 * whose id is non-zero and hides the rest.
 */
package com.quanotor.payment.generalflow.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.widget.edit.TipContent;

/**
 * 输入项的提示对话框：标题、说明、示意图（TipContent 中为 0 的项不显示）和“知道了”按钮。
 */
public class TipDialog extends Dialog {

    private final TipContent mTipContent;

    public TipDialog(Context context, TipContent tipContent) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // A null content becomes an empty TipContent, whose ids are all 0, so the dialog then
        // shows only the OK button.
        mTipContent = tipContent == null ? new TipContent() : tipContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jdpay_tip_dialog);

        TextView title = (TextView) findViewById(R.id.txt_title_tip);
        TextView describe = (TextView) findViewById(R.id.txt_describe_tip);
        ImageView image = (ImageView) findViewById(R.id.img_tip);
        // Each part is hidden with GONE when its id is 0, so the layout closes up around what
        // remains; for example, titleId 0 with describeId set shows just the description.
        if (mTipContent.titleId != 0) {
            title.setText(mTipContent.titleId);
        } else {
            title.setVisibility(View.GONE);
        }
        if (mTipContent.describeId != 0) {
            describe.setText(mTipContent.describeId);
        } else {
            describe.setVisibility(View.GONE);
        }
        if (mTipContent.imgId != 0) {
            image.setImageResource(mTipContent.imgId);
        } else {
            image.setVisibility(View.GONE);
        }
        findViewById(R.id.jdpay_tip_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
