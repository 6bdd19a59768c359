package com.evsanix.bean;

import java.io.Serializable;

/**
 * A recharge of a month card that is paid for but not yet in use; only whether any exist is read.
 */
public class CardContinuousFillingRecord implements Serializable {
}
