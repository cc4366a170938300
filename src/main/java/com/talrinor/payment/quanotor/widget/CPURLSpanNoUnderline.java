package com.talrinor.payment.quanotor.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link in text, drawn without the underline.
 */
public class CPURLSpanNoUnderline extends URLSpan {

    public CPURLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
