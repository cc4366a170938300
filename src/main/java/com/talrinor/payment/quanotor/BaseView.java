package com.talrinor.payment.quanotor;

/**
 * MVP中View的基础接口
 *
 * @param <T> 与该View配对的Presenter
 */
public interface BaseView<T> {

    /**
     * Presenter创建时调用，把自己交给View
     */
    void setPresenter(T presenter);

    /**
     * 显示加载进度框（会先检查网络）
     *
     * @return 网络不可用或页面已不在时返回false，此时不应发请求
     */
    boolean showUINetProgress(String msg);

    /**
     * 关闭加载进度框
     */
    void dismissUINetProgress();

    /**
     * 页面是否还在Activity中；回调时据此判断是否还能更新界面
     */
    boolean isViewAdded();
}
