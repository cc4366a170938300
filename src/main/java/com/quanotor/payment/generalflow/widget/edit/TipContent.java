package com.quanotor.payment.generalflow.widget.edit;

/**
 * 提示对话框（TipDialog）的内容：各项为资源 id，0 表示没有这一项。
 */
public class TipContent {

    /** 标题，字符串资源 */
    public int titleId = 0;

    /** 说明，字符串资源 */
    public int describeId = 0;

    /** 示意图，图片资源 */
    public int imgId = 0;
}
