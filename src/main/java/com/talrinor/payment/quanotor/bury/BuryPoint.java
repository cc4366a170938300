package com.talrinor.payment.quanotor.bury;

/**
 * the bury point for the sdk moudles
 */
public abstract class BuryPoint {
}
