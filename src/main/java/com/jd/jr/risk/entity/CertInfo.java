package com.jd.jr.risk.entity;

/**
 * A record kept for the risk server: its id and its text. JDTDRiskService treats one with an empty
 * id or content as absent.
 */
public class CertInfo {

    private final String id;

    private final String content;

    public CertInfo(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
