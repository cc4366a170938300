package com.fenrelin.fidosdk.callback;

/**
 * Callbacks of one authentication (transportOrRegister).
 */
public interface AuthenticateCallback {

    /**
     * The callback that a registration started from this authentication reports to; the SDK casts it
     * to FidoService.IRegistCallback. Null when there is none, and then no registration starts.
     */
    Object getCallback();

    void onPreAuthenticate();

    void onPostAuthenticate();

    /**
     * @param result the UAF client's response, as AuthReq JSON, for the server
     */
    void onAuthenticateSuccess(String result);

    void onAuthenticateFailure(Exception e);
}
