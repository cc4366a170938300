package com.branorio.bury.utils;

import com.talrinor.payment.quanotor.util.crypto.Md5Util;

/**
 * MD5 keys of the bury tables: an account row and the events stored for it are keyed by the MD5
 * of the account text.
 */
public class Md5Encrypt {

    /**
     * 32 lower-case hex characters of the MD5 of the UTF-8 text; null counts as "", so an absent
     * current account still gives one fixed key.
     */
    public static String md5(String text) {
        return Md5Util.md5Lower32("", text, "");
    }
}
