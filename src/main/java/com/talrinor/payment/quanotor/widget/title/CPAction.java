package com.talrinor.payment.quanotor.widget.title;

/**
 * An action of the title bar, handed to CPActivity.setActions. The activity leaves what to do with
 * them to its subclasses, and no code builds one yet, so it carries nothing.
 */
public class CPAction {
}
