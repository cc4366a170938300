/*
 * Connects the free-amount choice page. The view reports row taps and the open button to the
 * presenter. The presenter answers through the view's list, description and dialog methods, using
 * its PayWayResultData and the text from moneyAmount.
 */
package com.talrinor.payment.quanotor.payset.smallfreeinfoset;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;

/**
 * 小额免密设置页：选择免密额度并开通
 */
public interface SmallFreeInfoSetContract {

    interface View extends BaseView<Presenter> {

        void initSmallFreeInfoTitleBar();

        /**
         * 找到额度列表等控件
         */
        void initSmallFreeInfoView();

        /**
         * 额度的选中状态变了，刷新列表
         */
        void notifySmallFreeInfoDataSetChanged();

        /**
         * 显示额度列表
         */
        void showSmallInfoList(PayWayResultData data);

        /**
         * 没有可选额度：隐藏列表和说明
         */
        void hiddenSmallInfoList();

        /**
         * 选中额度的说明
         */
        void showRealNameDes(String money);

        /**
         * 风控数据获取失败的提示
         */
        void showDialog();

        CPActivity getActivityContext();
    }

    /**
     * Row taps reach changeSmallFreeAmount with the list position, 0 for the first row. Null data
     * or empty text handed back to the view hides the matching part of the page.
     */
    interface Presenter extends BasePresenter {

        void updateSmallFreeInfoList();

        void showSmallFreeList();

        /**
         * @return 页面是否全屏
         */
        boolean isFullView();

        /**
         * 选择了第position个额度
         */
        void changeSmallFreeAmount(int position);

        boolean isSmallFreeInfoListEmpty();

        PayWayResultData getPayWayResultData();

        /**
         * @return 选中额度的说明文字
         */
        String moneyAmount();

        /**
         * 开通小额免密
         */
        void setSmallFreeIsOpen();
    }
}
