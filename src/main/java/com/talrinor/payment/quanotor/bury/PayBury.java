/*
 * Empty placeholder class in the burying package; it declares no members.
 */
package com.talrinor.payment.quanotor.bury;

public class PayBury {
}
