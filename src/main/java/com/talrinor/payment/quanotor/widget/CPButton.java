package com.talrinor.payment.quanotor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.talrinor.payment.quanotor.bury.AutoBurier;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 收银台通用按钮
 * <p>
 * 1.可以监听若干输入项（verifier），只有全部输入项内容完整时按钮才可用
 * <p>
 * 2.可设置为输入完整后自动点击
 * <p>
 * 3.点击时按埋点名记录事件
 */
public class CPButton extends Button implements Observer {

    /** 按钮监听的输入项 */
    private final List<InputItem> mVerifiers = new ArrayList<InputItem>();

    /** 输入项全部完整时是否自动点击 */
    private boolean mAutoPerformClick = false;

    /** 上次变化时输入项是否全部完整 */
    private boolean mLastVerified = false;

    /** 埋点名 */
    private String mBuryName = null;

    public CPButton(Context context) {
        super(context);
    }

    public CPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 监听输入项：按钮的可用状态随之变化。同一输入项只记一次。
     *
     * @param item 输入项，null 不处理
     */
    public void observer(InputItem item) {
        if (item == null) {
            return;
        }
        if (!mVerifiers.contains(item)) {
            mVerifiers.add(item);
            item.setObserver(this);
        }
        // The state follows at once, not only at the next change of the input.
        setEnabled(isAllVerified());
    }

    /**
     * 取消全部监听，按钮恢复可用
     */
    public void clearObserver() {
        for (InputItem item : mVerifiers) {
            item.setObserver(null);
        }
        mVerifiers.clear();
        mLastVerified = false;
        setEnabled(true);
    }

    /**
     * @return 监听的输入项个数
     */
    public int getVerifiersSize() {
        return mVerifiers.size();
    }

    /**
     * @param autoPerformClick true: 输入项变为全部完整时按钮自己点击一次
     */
    public void setAutoPerformClick(boolean autoPerformClick) {
        mAutoPerformClick = autoPerformClick;
    }

    /**
     * @param buryName 点击时记录的埋点事件，空则不记录
     */
    public void setBuryName(String buryName) {
        mBuryName = buryName;
    }

    /**
     * An input changed: the button is enabled only while every input is complete, and clicks
     * itself then if it was told to.
     */
    @Override
    public void update(Observable observable, Object data) {
        boolean verified = isAllVerified();
        setEnabled(verified);
        boolean becameVerified = verified && !mLastVerified;
        mLastVerified = verified;
        if (becameVerified && mAutoPerformClick && getVerifiersSize() > 0) {
            performClick();
        }
    }

    @Override
    public boolean performClick() {
        if (!TextUtils.isEmpty(mBuryName)) {
            AutoBurier.onEvent(mBuryName);
        }
        return super.performClick();
    }

    private boolean isAllVerified() {
        for (InputItem item : mVerifiers) {
            if (!item.verifyText()) {
                return false;
            }
        }
        return true;
    }
}
