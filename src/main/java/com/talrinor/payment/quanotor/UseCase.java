package com.talrinor.payment.quanotor;

/**
 * 业务用例的基类：以请求值执行，得到响应值
 *
 * @param <Q> 请求值类型
 * @param <P> 响应值类型
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    /**
     * 用给定的请求值执行用例
     */
    protected abstract void executeUseCase(Q requestValues);

    /**
     * 用例的请求值
     */
    public interface RequestValues {
    }

    /**
     * 用例的响应值
     */
    public interface ResponseValue {
    }
}
