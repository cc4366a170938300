/*
 * Serializable container for encrypted certificate data and the key used to encrypt it. It also
 * holds a private CertificateData reached through a getter and setter.
 */
package com.talrinor.payment.quanotor.certificate.entity;

import java.io.Serializable;

public class CertificateInfo implements Serializable {
    private static final long serialVersionUID = 1l;

    public String certificateData;/* 加密后的数据*/
    public String desKey; /* 加密的密钥*/

    private CertificateData data;

    public CertificateData getData() {
        return data;
    }

    public void setData(CertificateData data) {
        this.data = data;
    }
}
