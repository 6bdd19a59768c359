/*
 * Holds unpaid orders together with the ids of orders still charging.
 */
package com.evsanix.bean

import java.io.Serializable

class PendingList : Serializable {
    var unpaidOrders: List<Order>? = null
    var chargingOrderIds: List<String>? = null


}
