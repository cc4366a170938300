/*
 * One row of the option list: a pay channel and whether it is checked. The adapter turns it into
 * JSON when it is picked.
 */
package com.talrinor.payment.quanotor.counter.ui.option;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;

import java.io.Serializable;

public class OptionItem  implements Serializable {
	private static final long serialVersionUID = 1L;

	public CPPayChannel channel ;
	
	public boolean isChecked = false;
}
