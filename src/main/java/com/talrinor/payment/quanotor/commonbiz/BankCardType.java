package com.talrinor.payment.quanotor.commonbiz;

/**
 * The kinds of bank card the server names in BankCardInfo.bankCardType.
 */
public class BankCardType {

    public static final String CREDIT = "CREDIT";

    public static boolean isCreditCard(String bankCardType) {
        return CREDIT.equalsIgnoreCase(bankCardType);
    }
}
