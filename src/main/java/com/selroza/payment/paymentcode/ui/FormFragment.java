/*
 * Base class for the module's simple forms. onCreateView makes a vertical, padded layout and lets
 * the subclass fill it through addViews, using the helpers to append text, an input and buttons in
 * call order. showError resets the input and shows a toast.
 */
package com.selroza.payment.paymentcode.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 付款码的简单页面：竖排、16dp边距，由子类依次加入提示文字、输入框和按钮
 */
abstract class FormFragment extends CPFragment {

    /**
     * 页面的输入框，没有时为null
     */
    EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated; for example, 16 × 2.75 = 44 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        addViews(root);
        return root;
    }

    /**
     * 把页面的控件加入root
     */
    abstract void addViews(LinearLayout root);

    void addText(LinearLayout root, String text) {
        TextView view = new TextView(root.getContext());
        view.setText(text);
        root.addView(view);
    }

    void addInput(LinearLayout root, int inputType, String hint) {
        // The input field points at the input most recently added; showError and the subclasses
        // read it.
        input = new EditText(root.getContext());
        input.setInputType(inputType);
        input.setHint(hint);
        root.addView(input);
    }

    void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    /**
     * 未通过：清空输入框，有提示信息时提示
     */
    void showError(String message) {
        // Forms without an input, such as the agreement guide, leave the input null, hence the
        // check.
        if (input != null) {
            input.setText("");
        }
        // A null or empty message clears the field without a toast.
        if (!TextUtils.isEmpty(message)) {
            CPToast.makeText(message).show();
        }
    }
}
