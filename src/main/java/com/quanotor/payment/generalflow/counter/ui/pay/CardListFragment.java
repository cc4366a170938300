package com.quanotor.payment.generalflow.counter.ui.pay;

import androidx.fragment.app.Fragment;

/**
 * The card list page of the flow. GeneralFlowActivity only checks by its name whether it is on
 * top (a bank card query started from it shows no progress dialog); nothing in the flow opens it
 * yet, so it has no content of its own.
 */
public class CardListFragment extends Fragment {
}
