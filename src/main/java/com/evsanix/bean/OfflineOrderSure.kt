/*
 * Holds the device, order id, port and start and end times for one order.
 */
package com.evsanix.bean

import java.io.Serializable

class OfflineOrderSure : Serializable {
    var eqNum: String? = null
    var orderId: String? = null
    var portNum: Int = 0
    var startTime: Int = 0
    var endTime: Int = 0
}
