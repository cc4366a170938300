/*
 * Empty class in the common business package, with no fields or methods.
 */
package com.talrinor.payment.quanotor.commonbiz;

public class ModuleName {
}
