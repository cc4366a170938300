/*
 * Screens strings named IMEI, MAC and AID with two kinds of checks. The Legal methods test length
 * and how many characters are digits or hex digits, while the Default methods flag strings made of
 * one repeated character, all zeros or a listed placeholder. MAC checks first strip colon, hyphen
 * and comma separators through mac2mac12, and mac2mac17 rebuilds the separated form from 12
 * characters.
 */
package com.selroza.risk.assist.info.certInfo_get.common;

public class MercuryADIPUtil {
    private static final String[] ImeiDefault = {
            "a12345678901234",//IMEI{15,14位可变}
            "123456789012345"
    };
    /**
     * Compared after separators are stripped, so a colon-separated form of any entry also matches.
     */
    private static final String[] MacDefault = {
            "020000000000",//MAC{12位}
            "525400123456",
            "123456789012"
    };

    /*******************************************IMEI****************************************/
    public static boolean isImeiLegal(String imei) {
        if (imei == null || imei.length() < 1) {
            return false;
        }
        // Accepts 14 to 18 characters, at least 13 of them ASCII digits; e.g. a 15-char string
        // with two letters has 13 digits and passes.
        if (imei.length() < 14 || imei.length() > 18) {
            return false;
        }
        int count = 0;
        for (char c : imei.toCharArray()) {
            if ('0' <= c && '9' >= c) {
                count++;
            }
        }
        if (count >= 13) {
            return true;
        }
        return false;
    }

    /*******************************************MAC****************************************/
    public static boolean isMacLegal(String mac) {
        // Separators are removed only from a non-null mac, so a null mac returns false.
        mac = mac == null ? null : mac2mac12(mac);
        if (mac == null || mac.length() < 1) {
            return false;
        }
        // After stripping, 11 to 13 characters are accepted, at least 11 of them hex digits in
        // either case; e.g. 12 chars with one 'g' count 11 and pass.
        if (mac.length() < 11 || mac.length() > 13) {
            return false;
        }
        int count = 0;
        for (char c : mac.toCharArray()) {
            if ('0' <= c && '9' >= c) {
                count++;
            }
            if ('a' <= c && 'f' >= c) {
                count++;
            }
            if ('A' <= c && 'F' >= c) {
                count++;
            }
        }
        if (count >= 11) {
            return true;
        }
        return false;
    }

    /*********************************AID***********************************/
    public static boolean isAidLegal(String aid) {
        if (aid == null || aid.length() < 1) {
            return false;
        }
        // Only the length, 15 to 17, is checked; the characters themselves are not.
        if (aid.length() < 15 || aid.length() > 17) {
            return false;
        }
        return true;
    }

    /***********************************************************************/
    public static boolean isImeiDefault(String imei) {
        // An empty string counts as default, because isAllZero finds no non-zero character and the
        // check stops before isAllEqual; null throws NullPointerException.
        if (isAllZero(imei) || isAllEqual(imei)) {
            return true;
        }
        for (String i : ImeiDefault) {
            if (i.equals(imei)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMacDefault(String mac) {
        // No null check precedes the strip here, so null throws; "00:00:00:00:00:00" becomes
        // twelve zeros and matches.
        mac = mac2mac12(mac);
        if (isAllZero(mac) || isAllEqual(mac)) {
            return true;
        }
        for (String m : MacDefault) {
            if (m.equals(mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the repeated-character checks apply; there is no placeholder list.
     */
    public static boolean isAidDefault(String aid) {
        if (isAllZero(aid) || isAllEqual(aid)) {
            return true;
        }
        return false;
    }

    /***********************************************************************/
    // MAC{12/17位}
    public static String mac2mac12(String mac) {
        // Removes every colon, hyphen and comma, e.g. "aa-bb-cc-dd-ee-ff" becomes "aabbccddeeff";
        // null throws.
        String mac12 = mac.replace(":", "").replace("-", "").replace(",", "");
        return mac12;
    }

    public static String mac2mac17(String mac12, char split) {
        // Strings of any other length come back unchanged; e.g. "aabbccddeeff" with ':' becomes
        // "aa:bb:cc:dd:ee:ff".
        if (mac12.length() == 12) {
            mac12 = String.valueOf(new char[]{
                    mac12.charAt(0), mac12.charAt(1), split,
                    mac12.charAt(2), mac12.charAt(3), split,
                    mac12.charAt(4), mac12.charAt(5), split,
                    mac12.charAt(6), mac12.charAt(7), split,
                    mac12.charAt(8), mac12.charAt(9), split,
                    mac12.charAt(10), mac12.charAt(11)
            });
        }
        return mac12;
    }

    private static boolean isAllZero(String s) {
        for (char c : s.toCharArray()) {
            if (c != '0') {
                return false;
            }
        }
        return true;
    }

    private static boolean isAllEqual(String s) {
        // Callers reach this only after isAllZero returned false, which needs at least one
        // character, so charAt(0) never sees an empty string from them.
        char point = s.charAt(0);
        for (char c : s.toCharArray()) {
            if (c != point) {
                return false;
            }
        }
        return true;
    }
}
