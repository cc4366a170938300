package com.talrinor.payment.quanotor.payset.paysetpage;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.PayWayInfo;

/**
 * 支付设置页：支付方式列表（小额免密、刷脸、指纹、数字证书……）、底部列表、帮助与反馈
 */
public interface PaySetConstract {

    interface View extends BaseView<Presenter> {

        void initPaySetTitle();

        /**
         * 找到列表等控件，建好适配器交给Presenter填充
         */
        void initPaySetView();

        /**
         * 底部品牌文案
         */
        void initBottomLogo(String bottomDesc);

        void showFeedback(String url);

        void showHelpUrl(String url);

        CPActivity getActivityContext();

        CPFragment getFragmentContext();
    }

    interface Presenter extends BasePresenter {

        /**
         * 填充支付方式列表
         */
        void updateAdapter(PaySetAdapter adapter);

        /**
         * 填充底部列表
         */
        void updateBottomAdapter(PaySetAdapter adapter);

        /**
         * 点击了一项支付方式
         */
        void updatePayWayInfoList(PayWayInfo clickInfo);

        /**
         * @return 列表里有支付方式时返回该项，否则为null
         */
        PayWayInfo getPayWayInfo(PayWayInfo payWayInfo);

        boolean isToSetSmallFree(PayWayInfo payWayInfo);

        /**
         * 把各支付方式最新的状态文案写到列表项上
         */
        void initRemarkData();

        boolean isPayWayInfoFreeRemarkNonEmpty();

        boolean isPayBottomDescNonEmpty();

        String payBottomDesc();

        /**
         * @return 返回收银台时是否要重新拉取支付方式
         */
        boolean isNeedRefreshPayChannel();

        boolean isPreParePayFreshData();

        /**
         * @return 收银台数据（counterProcessor）是否存在
         */
        boolean isEmptyCounterProcessor();

        /**
         * @return 是否从支付设置入口进入
         */
        boolean isPaySetting();

        void onClickFeedback();

        void onClickHelpUrl();

        /**
         * 返回键和标题栏返回
         */
        void onBack();
    }
}
