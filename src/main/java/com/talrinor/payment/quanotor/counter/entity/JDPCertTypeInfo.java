package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 证件类型, one entry of CertInfo.certTypeList; certType is e.g. "ID" for 身份证.
 */
public class JDPCertTypeInfo implements Serializable {

    public String certType;

    public String getCertType() {
        return certType;
    }
}
