package com.branorio.network.protocol;

/**
 * A set of protocol actions, loaded into the client's protocol group.
 */
public interface CPProtocol {

	void load(CPProtocolGroup protocolGroup);
}
