package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Pay callback data that follows the pay response of a successful payment: the screen now
 * follows the server guide of the response it holds.
 */
public class GuideInfo implements IData, Serializable {

}
