package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 华东虚拟充值路由判断结果, the data of the judgeRoute answer. No field of it is read.
 */
public class JudgeRouteResultData implements Serializable {

}
