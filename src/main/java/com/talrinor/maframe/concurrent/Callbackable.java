package com.talrinor.maframe.concurrent;

/**
 * Takes the value that a piece of work gives when it is done.
 */
public interface Callbackable<T> {

	void callback(T t);
}
