/*
 * Generic contract for stepping through items of one type: advance, count, read the current data,
 * then close.
 */
package com.talrinor.payment.quanotor.core.dal;

/**
 * @param <DataType>
 */
public interface DataProvider<DataType> {
	boolean next();

	int getCount();

	DataType data();

	void close();
}
