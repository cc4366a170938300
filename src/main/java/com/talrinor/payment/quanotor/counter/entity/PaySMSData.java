/*
 * Empty UIData implementation for SMS payment data; it carries no fields.
 */
package com.talrinor.payment.quanotor.counter.entity;

import com.talrinor.maframe.UIData;

public class PaySMSData implements UIData {

}
