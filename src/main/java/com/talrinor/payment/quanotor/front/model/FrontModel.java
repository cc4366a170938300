/*
 * Model that sends the three front-counter requests: the channel list, the card-bin lookup and
 * card binding. Each public method hands its param and handler to onlineExecute from PayModel. The
 * param's class picks the URL and result types that FrontProtocol registers, so the static block
 * must have run first. Class loading ensures this before any constructor call.
 */
package com.talrinor.payment.quanotor.front.model;

import android.content.Context;

import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.dal.OnlinePayClient;
import com.talrinor.payment.quanotor.core.model.PayModel;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.BindCardResponse;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.front.mock.MockFrontProtocol;
import com.talrinor.payment.quanotor.counter.protocol.FrontBindCardParam;
import com.talrinor.payment.quanotor.front.protocol.FrontCardBinParam;
import com.talrinor.payment.quanotor.counter.protocol.FrontPayChannelParam;
import com.talrinor.payment.quanotor.front.protocol.FrontProtocol;

 public class FrontModel extends PayModel {

    public FrontModel(Context context) {
        super(context);
    }

    static{
        // Registration happens once per class load, and the mock protocol is added alongside the
        // real one only when RunningContext.mock is set.
        OnlinePayClient.addProtocol(FrontProtocol.getInstance());
        if(RunningContext.mock)
            OnlinePayClient.addMockProtocol("京东支付支付前置", new MockFrontProtocol(),  FrontProtocol.getInstance());
    }

    /**
     * 获取前置收银台用户支付方式列表
     * @param param
     * @param handler
     */
    public void getFrontChannelList(FrontPayChannelParam param, final ResultNotifier<FrontPayChannelResponse> handler){

        // Results come back through handler, typed as FrontPayChannelResponse, which matches the
        // action registered for FrontPayChannelParam.
        onlineExecute(param, handler);
    }

    /**
     * 用户卡信息查询银行卡基本信息
     * @param param
     * @param handler
     */
    public void frontCardbinRecogniz(FrontCardBinParam param, final TypedResultHandler<CPCardBinInfo, String, ControlInfo> handler){

        onlineExecute(param, handler);
    }
    /**
     * 绑定银行卡接口
     * @param param
     * @param handler
     */
    public void bindCard(FrontBindCardParam param, final TypedResultHandler<BindCardResponse, String, ControlInfo> handler){

        onlineExecute(param,handler);
    }

}
