/*
 * A HashMap pre-filled with the three trigger values, so it can go wherever a parameter map is
 * expected. The final fields do not follow later changes made to the map.
 */
package com.evsanix.ui.home;

import java.util.HashMap;

/**
 * Parameter map holding the trigger type, eqNum and order id under the keys triggerType, eqNum and
 * orderId.
 */
final class RedEnvelopeTriggerParams extends HashMap<String, Object> {
  final int type;
  final String eqNum;
  final String orderId;

  RedEnvelopeTriggerParams(final int type, final String eqNum, final String orderId) {
    this.type = type;
    this.eqNum = eqNum;
    this.orderId = orderId;
    put("triggerType", this.type);
    put("eqNum", this.eqNum);
    put("orderId", this.orderId);
  }
}
