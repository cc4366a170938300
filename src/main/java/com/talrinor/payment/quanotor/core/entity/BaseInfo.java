/*
 * Declares no fields of its own, so subclasses supply all serialized state.
 */
package com.talrinor.payment.quanotor.core.entity;

import java.io.Serializable;

/**
 * 服务端返回的业务数据的基类；回调统一以BaseInfo交出，接收方再转成具体类型
 */
public class BaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
