/*
 * Carries a user's payment channels in two lists, usable and unusable, along with the add-card
 * flag and support text.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  银行卡信息
 */
public class CardsInfo implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	public List<PayChannel> payChannelList;

	public List<PayChannel> unablePayChannels ;
	public boolean ablePayChannels = true ;
    public boolean canAddNewCard ;
    public String supportInstruction ;
}
