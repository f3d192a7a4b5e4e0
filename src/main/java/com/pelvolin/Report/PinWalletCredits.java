package com.pelvolin.Report;

/** "Pin Wallet Credits": the same Cons.PinWalletCredit list that WithDrawalHistory shows. */
public class PinWalletCredits extends WithDrawalHistory {
}
