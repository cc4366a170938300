/*
 * Serializable holder of a certificate string and a flag telling whether it needs updating.
 */
package com.talrinor.payment.quanotor.certificate.entity;

import java.io.Serializable;

public class CertificateData implements Serializable {
    private static final long serialVersionUID = 1l;

    public String certificate;
    public boolean isNeedUpdate;
}
