/*
 * Encrypts strings with RsaEncoder using the publicKey field.
 */
package com.talrinor.payment.quanotor.util.crypto;

import android.util.Log;

import com.branorio.bury.utils.RsaEncoder;

import java.io.IOException;

public class EncryptTool {

    /**
     * Key string handed to RsaEncoder on every call: the payment server's public key, a setting.
     */
    public static String publicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEwLk7Y/AOQJuwTMpRD7pNcAyJFOKNHrkIPpF5WcwcAE7suf13Gdn1n0QlOb9uoWMtnBb0NdJE1vOpz8C/V2Nj/FMyyIW5ANNLte3yRkaQDVTEpH+kMfwOXBpjsRBIx46wVFPM4ftFRa9NNNQviXB6i06/7tGOIzln1GoIpny8EQIDAQAB";


    /**
     * Builds an RsaEncoder from publicKey on each call and returns its output. An IOException or
     * any other exception yields null, the latter after logging its message, so callers must
     * expect null.
     */
    public static String encryptStr(String str){
        try {
        return  RsaEncoder.getInstance(publicKey).encrypt(str);
        } catch (IOException e) {
            return null;
        }catch (Exception e){
            Log.d("写写写",String.valueOf(e.getMessage()));
        }
        return null;
    }
}
