/*
 * A parameter map linked to a ChargeFragment whose "type" entry starts at 0.
 */
package com.evsanix.ui.charge;

import java.util.HashMap;

@SuppressWarnings("ALL")
class ChargeTypeParams extends HashMap<String, Object> {
    final ChargeFragment fragment;

    ChargeTypeParams(ChargeFragment fragment) {
        this.fragment = fragment;
        put("type", 0);
    }
}
