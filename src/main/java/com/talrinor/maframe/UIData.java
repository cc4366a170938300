package com.talrinor.maframe;

import java.io.Serializable;

/**
 * The data of a screen, kept across a restart of its activity.
 */
public interface UIData extends Serializable {
}
