/*
 * Serializable holder for an error's title, content and tip text, all public fields with no
 * checks.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * <p>
 * QuanoTor
 * <br>
 * 错误信息
 */
public class ErrorMsg implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String tip;

}
