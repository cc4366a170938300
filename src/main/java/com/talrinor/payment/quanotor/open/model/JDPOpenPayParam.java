package com.talrinor.payment.quanotor.open.model;

import java.io.Serializable;

public class JDPOpenPayParam implements Serializable{
	public String orderId;
	public String merchant;
	public String extraInfo;
	public String sign;
}
