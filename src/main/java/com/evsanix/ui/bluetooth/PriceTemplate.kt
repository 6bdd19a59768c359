/*
 * One serializable pricing row of power range, price and time; PriceTemplateUpload fills its range
 * with 0..0 whenever type is not 1.
 */
package com.evsanix.ui.bluetooth

import java.io.Serializable

class PriceTemplate(
        var minPower: Int,     // 功率区间 最小值
        var maxPower: Int,     // 功率区间 最大值
        var price: Int,        // 金额
        var time: Int          // 时间
) : Serializable {
    override fun toString(): String {
        return "PriceTemplate(minPower=$minPower, maxPower=$maxPower, price=$price, time=$time)"
    }
}
