/*
 * Map with one entry, key cardNo, also kept as a field.
 */
package com.evsanix.ui.me.card;

import java.util.HashMap;

final class CardNoParams extends HashMap<String, Object> {

    final String cardNo;

    CardNoParams(String cardNo) {
        this.cardNo = cardNo;
        put("cardNo", this.cardNo);
    }
}
