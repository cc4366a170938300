package com.talrinor.maframe.concurrent;

/**
 * Receives the data and the progress of a piece of work.
 */
public interface Notifier<DataType> {

	boolean prepare();

	void notify(DataType data);

	void notifyProgress(int progressNum, int progressTotal);
}
