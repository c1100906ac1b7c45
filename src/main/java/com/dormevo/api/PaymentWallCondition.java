package com.dormevo.api;

import java.io.Serializable;

/** Condition that must be satisfied to activate the parent {@link PaymentWall}. */
public abstract class PaymentWallCondition implements Serializable {
    protected PaymentWallCondition() {}
}
