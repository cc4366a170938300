/*
 * Checks the format of a typed name, mobile number and ID number with regular expressions, and
 * returns false for null. The ID check also verifies the eighteenth character against a weighted
 * sum of the first seventeen digits.
 */
package com.talrinor.payment.quanotor.util;

import android.text.TextUtils;

/**
 * 用户输入的格式校验：姓名、手机号、身份证号
 */
public class CheckUtil {

    private CheckUtil() {
    }

    /**
     * 姓名：2到30个字，只含汉字、字母、空格和间隔号（·•.），不能全是空格
     */
    public static boolean isName(String name) {
        // The trim check rejects strings made only of spaces, which the pattern alone would
        // accept.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return false;
        }
        return name.matches("[\\u4e00-\\u9fa5a-zA-Z ·•.]{2,30}");
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 身份证号：15位数字，或17位数字加一位数字/X；18位时还要核对最后一位校验码
     */
    public static boolean isID(String id) {
        if (id == null) {
            return false;
        }
        // Upper-casing lets a lowercase x pass as the check character.
        String number = id.toUpperCase();
        if (number.matches("\\d{15}")) {
            return true;
        }
        if (!number.matches("\\d{17}[\\dX]")) {
            return false;
        }
        // GB 11643: weighted sum of the first 17 digits mod 11 picks the check character.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkChars = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        // Example: seventeen 1s give the sum of the weights, 100. 100 % 11 = 1, which picks '0',
        // so 111111111111111110 passes.
        return number.charAt(17) == checkChars[sum % 11];
    }
}
