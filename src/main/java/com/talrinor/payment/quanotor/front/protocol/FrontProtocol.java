/*
 * Registers the front-counter endpoints with the network layer. Each request param class is mapped
 * to a counter URL and to the types its response is parsed into, so sending a
 * FrontPayChannelParam, FrontCardBinParam or FrontBindCardParam selects its action by class.
 * getInstance builds the shared object lazily with double-checked locking and re-runs the
 * registration on every call; reload does the same.
 */
package com.talrinor.payment.quanotor.front.protocol;

import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.talrinor.payment.quanotor.core.protocol.CPUrl;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.FrontBindCardParam;
import com.talrinor.payment.quanotor.counter.protocol.FrontPayChannelParam;
import com.talrinor.payment.quanotor.counter.entity.BindCardResponse;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;

/***
 * 京东支付前置接口
 *
 */
public class FrontProtocol implements CPProtocol {

    private FrontProtocol() {
    }

    private static FrontProtocol instance = new FrontProtocol();
    private volatile static FrontProtocol singleton = null;

    /**
     * The volatile field lets the unsynchronized first check see a fully built object, and the
     * lock is taken only while singleton is still null.
     */
    public static FrontProtocol getInstance() {
        if (singleton == null) {
            synchronized (FrontProtocol.class) {
                if (singleton == null) {
                    singleton = new FrontProtocol();
                }
            }
        }

        initProtocolGroupActions();
        return singleton;
    }

    @Override
    public void load(CPProtocolGroup protocolGroup) {

    }

    public void reload() {
        initProtocolGroupActions();
    }

    /**
     * Three-type actions declare a data type, a String and a ControlInfo, matching the
     * TypedResultHandler signatures used in FrontModel.
     */
    public static void initProtocolGroupActions(){
        //获取商户支付渠道列表
        CPProtocolGroup.addAction(FrontPayChannelParam.class,
                new CPProtocolAction(CPUrl.counterUrl("getPrePayChannel"),false, FrontPayChannelResponse.class));
        //用户卡信息查询银行卡基本信息
        CPProtocolGroup.addAction(FrontCardBinParam.class,
                new CPProtocolAction(CPUrl.counterUrl("preVerifyCardBin"),false, CPCardBinInfo.class,String.class, ControlInfo.class));
        //绑定银行卡接口
        CPProtocolGroup.addAction(FrontBindCardParam.class,
                new CPProtocolAction(CPUrl.counterUrl("bindCard"),false, BindCardResponse.class,String.class, ControlInfo.class));

    }

}
