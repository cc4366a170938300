package com.talrinor.payment.quanotor.front.protocol;

import java.io.Serializable;

public class FrontPayChannelParam extends FrontCommonParam implements  Serializable{

    public String topChannelId;

    }
