package com.talrinor.payment.quanotor.counter.entity;

/**
 * Common type of the data a pay callback hands back (a pay response or a GuideInfo); the receiver
 * tells them apart with instanceof.
 */
public interface IData {

}
