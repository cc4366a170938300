package com.quanotor.payment.generalflow.widget;

import java.util.Observer;

/**
 * An input whose content others watch.
 */
public interface InputItem {

    /**
     * @param observer told of changes of the content; null stops the telling
     */
    void setObserver(Observer observer);

    /** true when something is entered */
    boolean hasContent();

    /** true when nothing is entered */
    boolean isEmpty();
}
