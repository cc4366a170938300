package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Pay callback data meaning the payment succeeded but no next step came with it, so the screen
 * follows the server guide of the response it already holds.
 */
public class GuideInfo implements IData, Serializable {

}
