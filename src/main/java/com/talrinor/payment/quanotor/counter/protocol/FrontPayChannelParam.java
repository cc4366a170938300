/*
 * Request body asking for the pay channel list under a given top channel.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.front.protocol.FrontCommonParam;

import java.io.Serializable;

public class FrontPayChannelParam extends FrontCommonParam implements  Serializable{

    public String topChannelId;

    }
