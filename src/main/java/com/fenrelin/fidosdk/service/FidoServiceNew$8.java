/*
 * Handles the HTTP reply to an authenticate request. A reply whose response field is exactly
 * "fidoauth" goes on to the transport-message step. Error "1500" tells the transport callback the
 * authenticate step has ended, then starts registration. Any other reply, or an empty body,
 * reports status 4. A network failure reports status -100 with the exception. All five fields are
 * set once in the constructor and only read afterwards.
 */
package com.fenrelin.fidosdk.service;

import android.app.Activity;

import com.fenrelin.fidosdk.bean.response.AuthResp;
import com.fenrelin.fidosdk.callback.AuthenticateCallback;
import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class FidoServiceNew$8 extends StringCallback {
    final Activity activity;
    final AuthenticateCallback registerCallback;
    final AuthenticateCallback transportCallback;
    final String userName;
    final FidoService.IStatusCodeCallback statusCodeCallback;

    FidoServiceNew$8(Activity activity, String userName, AuthenticateCallback transportCallback, FidoService.IStatusCodeCallback statusCodeCallback, AuthenticateCallback registerCallback) {
        this.activity = activity;
        this.userName = userName;
        this.transportCallback = transportCallback;
        this.statusCodeCallback = statusCodeCallback;
        this.registerCallback = registerCallback;
    }

    /**
     * On a failed request, the exception goes to notifyAuthenticateResult with code -100 and no
     * payload string.
     */
    public final void onError(Call call, Exception e, int i) {
        FidoServiceNew.notifyAuthenticateResult(e, (short) -100, null, this.transportCallback, this.statusCodeCallback);
    }

    public final void onResponse(String str, int i) {
        // The flag starts true and the check below clears it. A null parse result, a null or empty
        // response field, or any value other than "fidoauth" all count as not an auth message.
        boolean isAuthMessage = true;
        if (str != null && str.length() != 0) {
            AuthResp authResp = GsonUtil.parseJson(str, AuthResp.class);
            if (authResp == null || authResp.response == null || authResp.response.length() <= 0 || !authResp.response.equals("fidoauth")) {
                isAuthMessage = false;
            }
            if (isAuthMessage) {
                FidoServiceNew.authenticateTransportMessage(authResp, this.activity, this.userName, this.transportCallback, this.statusCodeCallback, this.registerCallback);
            } else if (authResp != null && "1500".equals(authResp.error)) {
                // Error 1500: fall back to registration
                this.transportCallback.onPostAuthenticate();
                // onPostAuthenticate runs before this call. Registration then reports through
                // registerCallback rather than the transport callback.
                FidoServiceNew.doRegisterFromTransport(this.activity, this.userName, this.registerCallback, this.statusCodeCallback);
            } else {
                FidoServiceNew.notifyAuthenticateResult(null, (short) 4, null, this.transportCallback, this.statusCodeCallback);
            }
        } else {
            // A null or empty body gets the same status 4 as an unrecognised reply.
            FidoServiceNew.notifyAuthenticateResult(null, (short) 4, null, this.transportCallback, this.statusCodeCallback);
        }
    }
}
