package cn.com.dalrevex.fido.bean.uafclient;

/**
 * A UAF message between the app and the UAF client: uafProtocolMessage is the UAF request (or
 * response) JSON text, additionalData free data the app passes along.
 */
public class UAFMessage {

    public String uafProtocolMessage;
    public String additionalData;

}
