package com.obnelia.certification;

/**
 * 实名认证流程的调起器（默认）
 */
public class DefaultCertificationLauncher extends CertificationLauncher {

}
