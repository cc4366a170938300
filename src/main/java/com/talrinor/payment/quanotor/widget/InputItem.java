package com.talrinor.payment.quanotor.widget;

import java.util.Observer;

/**
 * An input that a CPButton can watch: it tells its observer of every change of its content and
 * says whether the content is complete and well formed.
 */
public interface InputItem {

    /**
     * @param observer told (with this item as the argument) each time the content changes; null
     *                 stops the telling
     */
    void setObserver(Observer observer);

    /**
     * @return true when the content is complete and well formed for this kind of input
     */
    boolean verifyText();
}
