/*
 * Registers the open-pay request types with CPProtocolGroup, mapping each parameter model class to
 * an endpoint URL and to the response classes to parse. The instance is a lazily created singleton
 * built with double-checked locking on a volatile field. The actions are registered again on every
 * getInstance call and on reload, not only when the instance is created.
 */
package com.talrinor.payment.quanotor.open.model;

import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.talrinor.payment.quanotor.core.protocol.CPUrl;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPLoginReturnModel;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPLoginParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPSendCodeParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPVisitControlParamModel;

public class OpenProtocol implements CPProtocol {

	/**
	 * load leaves the group untouched; registration goes through the static addAction calls
	 * instead.
	 */
	@Override
	public void load(CPProtocolGroup cpProtocolGroup) {

	}

	/**
	 * volatile makes the instance written inside the lock visible to threads that read it on the
	 * unsynchronized first check.
	 */
	private static volatile OpenProtocol singleton = null;
	

	public static OpenProtocol getInstance() {
		if (singleton == null) {
			synchronized (OpenProtocol.class) {
				if (singleton == null) {
					singleton = new OpenProtocol();
					
				}
			}
			
		}
		// This runs outside the lock on every call, so registration repeats each time, and since
		// addAction is static it does not depend on the instance.
		initProtocolGroupActions();
		return singleton;
	}

	private OpenProtocol() {
	}

	private static void initProtocolGroupActions() {
		// Visit control takes its URL from getVisitControlUrl, while send-code and login use
		// counterUrl paths.
		CPProtocolGroup.addAction(JDPVisitControlParamModel.class, new CPProtocolAction(CPUrl.getVisitControlUrl("visitControl"), false, JDPVisitControlReturnModel.class));
		CPProtocolGroup.addAction(JDPSendCodeParamModel.class, new CPProtocolAction(CPUrl.counterUrl("repeatActiveCode"), false, ControlInfo.class));
		// Besides JDPLoginReturnModel, login lists String and ControlInfo as further response
		// classes.
		CPProtocolGroup.addAction(JDPLoginParamModel.class, new CPProtocolAction(CPUrl.counterUrl("login"), false, JDPLoginReturnModel.class, String.class, ControlInfo.class));
	}

	/**
	 * Re-registers all three actions with URLs built afresh from CPUrl.
	 */
	public void reload() {
		initProtocolGroupActions();
	}
	
}
