/*
 * Describes one payment channel: id, type, name, description, sign, logo and a usable flag.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 *  支付渠道信息
 */
public class PayChannel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String channelId;
	public String channelType;
	public String channelName;
	public String channelDesc;

    public String channelSign;
    public String logo ;
    public boolean canUse ;

    /**
     * A reserved channel id marks the entry that starts adding a new card rather than paying with
     * one.
     */
    public boolean isAddCard(){
        return "JDP_ADD_NEWCARD".equals(channelId) ;
    }
}
