/*
 * Shows the current certificate type and, on tap, opens a ListPopupWindow of the types given to
 * setDropListData, handing the picked type to a JDPCertNumInput. mCertType holds the raw type code
 * while the label shows nameOf of it, so only the ID code is turned into a string resource.
 * Picking clears the number when the type changed and always runs setCertType on the number input
 * again, which swaps its keyboard mode and length; with showKeyBoard it also focuses the number
 * and opens the secure keyboard. While disabled, the list cannot open and the arrow is hidden.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.JDPCertTypeInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.JPPayKeyBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件类型项：名称、当前证件类型和右侧下拉图标；有可选类型时点击弹出类型列表，选中的类型交给证件号输入项。
 */
public class JDPCertTypeInput extends LinearLayout {

    /** 身份证的证件类型 */
    private static final String CERT_TYPE_ID = "ID";

    private final TextView mTypeText;
    private final View mRightIcon;
    /**
     * The raw type code, which getCertType returns and against which a pick is compared; the label
     * shows only its display name.
     */
    private String mCertType;

    public JDPCertTypeInput(Context context) {
        this(context, null);
    }

    public JDPCertTypeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.jdpay_cp_cert_type_input, this, true);
        mTypeText = (TextView) findViewById(R.id.cert_type_spinner);
        mRightIcon = findViewById(R.id.cert_type_right_icon);
    }

    /**
     * 设置当前证件类型
     *
     * @param certType 证件类型
     */
    public void setCertTypeStr(String certType) {
        mCertType = certType;
        mTypeText.setText(nameOf(certType));
    }

    /**
     * @return 当前证件类型
     */
    public String getCertType() {
        return mCertType;
    }

    /**
     * 设置可选的证件类型：点击本项弹出类型列表；选中另一类型时清空证件号，并按新类型设置证件号的键盘和长度。
     *
     * @param certTypes       可选类型，空则不能选择
     * @param defaultCertType 当前类型
     * @param keyBoard        输入证件号的安全键盘
     * @param certNumInput    证件号输入项
     * @param showKeyBoard    选中后是否把焦点交给证件号并弹出键盘
     */
    public void setDropListData(final List<JDPCertTypeInfo> certTypes, String defaultCertType,
                                final JPPayKeyBoard keyBoard, final JDPCertNumInput certNumInput,
                                final boolean showKeyBoard) {
        setCertTypeStr(defaultCertType);
        // An empty or null list leaves the row without a click listener, so no popup can open.
        if (ListUtil.isEmpty(certTypes)) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enablement is checked at click time, so setEnabled(false) blocks the list
                // without removing the listener.
                if (isEnabled()) {
                    showDropList(certTypes, keyBoard, certNumInput, showKeyBoard);
                }
            }
        });
    }

    private void showDropList(final List<JDPCertTypeInfo> certTypes, final JPPayKeyBoard keyBoard,
                              final JDPCertNumInput certNumInput, final boolean showKeyBoard) {
        List<String> names = new ArrayList<String>();
        for (JDPCertTypeInfo info : certTypes) {
            // A null entry becomes an empty row so list positions stay aligned with certTypes;
            // tapping it only closes the list.
            names.add(info == null ? "" : nameOf(info.getCertType()));
        }
        // A new popup is built on every click, anchored under the type label, and modal so it
        // holds focus while shown.
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.jdpay_jdp_cert_type_spinner_item, names));
        popup.setAnchorView(mTypeText);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                JDPCertTypeInfo info = certTypes.get(position);
                if (info == null) {
                    return;
                }
                String certType = info.getCertType();
                // Worked out before setCertTypeStr overwrites mCertType, with null handled on both
                // sides: picking the current code again gives false and keeps the typed number,
                // another code gives true.
                boolean changed = certType == null ? mCertType != null : !certType.equals(mCertType);
                setCertTypeStr(certType);
                if (certNumInput == null) {
                    return;
                }
                if (changed) {
                    // A number typed for the other type would not fit this one.
                    certNumInput.setText("");
                }
                // Runs even when the type is unchanged, so the keyboard mode and length are
                // applied again.
                certNumInput.setCertType(certType, findActivity(), keyBoard);
                if (showKeyBoard && keyBoard != null) {
                    // The edit is focused before the keyboard is shown so the keyboard is attached
                    // to the field that now has focus.
                    certNumInput.getEdit().requestFocus();
                    keyBoard.showCustomKeyboard(certNumInput.getEdit());
                }
            }
        });
        popup.show();
    }

    /**
     * @return 身份证（"ID"）为“身份证”，其它类型按原文
     */
    private String nameOf(String certType) {
        return CERT_TYPE_ID.equals(certType) ? getResources().getString(R.string.common_idcard) : certType;
    }

    /**
     * Unwraps the ContextWrapper chain until an Activity appears; returns null if none is found,
     * and setCertType then falls back to the view's context.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 不可用时不能选择，也不显示下拉图标
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTypeText.setEnabled(enabled);
        // The arrow is removed from layout (GONE) rather than hidden so nothing suggests a choice
        // while disabled.
        mRightIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
