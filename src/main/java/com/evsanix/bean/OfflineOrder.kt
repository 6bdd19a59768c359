/*
 * Holds one charging order on the device and builds it from device replies. The first constructor
 * fills it when charging starts, from a start reply plus the chosen plug and product, with status
 * 200. The second fills it once charging has ended, from a device order report, with status 800
 * and the final meter, price and sample fields. getRealStatus checks the clock against the planned
 * duration, and toOrder copies the fields into an Order, turning second timestamps into
 * milliseconds.
 */
package com.evsanix.bean

import com.evsanix.App
import com.evsanix.ui.bluetooth.ChargeStartReply
import com.evsanix.ui.bluetooth.OrderReport
import com.google.gson.annotations.Expose
import java.io.Serializable

class OfflineOrder : Serializable {
    /**
     * 实际订单号，必须
     */
    var orderId: String? = null
    /**
     * 充电站名称，可选
     */
    var stationName: String? = null
    /**
     * 充电站设备编号，必须
     */
    var eqNum: String? = null

    /**
     * 充电口ID，必须
     */
    var portNum: String? = null
    /**
     * 充电设置方式, 0-充满, 1-定时, 2-定量, 必须
     */
    var chargeMode: Int = 0
    /**
     * 充电设置参数, 0-充满, 1-定时, 2-定量, 必须
     */
    var chargeParameter: Int = 0
    /**
     * 充电时长, 单位:秒, 必须
     */
    var chargeDuration: Int = 0
    /**
     * 订单状态， 200或800
     */
    var status: Int = 0
    /**
     * 用户手机号，必须
     */
    var account: String? = null
    /**
     * 充电开始时间, 必须
     */
    var startTime: Int = 0
    /**
     * 充电开始电表读数, 必须
     */
    var startElectricity: Int = 0
    /**
     * 订单归属，15-蓝牙, 44-线下充电
     */
    var channelId: Int = 0
    /**
     * Set to "15_5" by the start-reply constructor and taken from report.orderSourceType() by the
     * report constructor.
     */
    var orderSourceType: String? = null

    /**
     * 计费版本，必须
     */
    var billTemplateVers: String? = null
    /**
     * 计费模版, 非必须
     */
    @Expose(serialize = false)
    var billTemplate: List<ChargingPriceTemplate>? = null
    /**
     * 计费模式, 非必须
     */
    @Expose(serialize = false)
    var priceType: Int = 0
    /**
     * 是否起步价, 非必须
     */
    @Expose(serialize = false)
    var startingPrice: Boolean = false

    /*----------以下为充电完成后必须项,完成前非必须项----------*/

    /**
     * 充电终止原因 0 - 正常结束；
     * 1 - 异常结束；
     * 9 - 充电枪出现故障，
     * 10 - 拔枪次数超限，
     * 20 - 停车超时，
     * 90 - 桩急停，
     * 100 - 手动结束,
     * 101 - 急停插座,
     * 102 - 急停充电
     */
    var abortReason: Int = 0
    /**
     * 优惠方式,0-不优惠, 1-减免(价格*参数), 2-积分
     */
    var subsidyMode: Int = 0
    /**
     * 优惠值,s-减免(价格*参数), 2-积分(参数/1000相应积分)
     */
    var subsidyParameter: Int = 0
    /**
     * 版本，必须
     */
    var version: Int = 0
    /**
     * 充电结束时间
     */
    var endTime: Int = 0
    /**
     * 充电结束电表度数
     */
    var endElectricity: Int = 0
    /**
     * 最终总金额，单位:0.01元
     */
    var orderPrice: Int = 0
    /**
     * 计费电量
     */
    var billingPower: Int = 0
    /**
     * 充电电流样本
     */
    var powerSampleCount: Int = 0
    /**
     * 充电电流样本间隔时间
     */
    var powerSampleCycle: Int = 0
    /**
     * 充电电流数组
     */
    var powerSampleCurve: List<Int>? = null


    /**
     * Both other constructors delegate here, so a field they don't set keeps its default. For
     * example, endTime stays 0 on a start-built order, and toOrder reads that as not yet ended.
     */
    constructor() {}

    /**
     * Returns 820 once the time since startTime reaches chargeDuration, and the stored status
     * otherwise. Example: startTime 1000 s and chargeDuration 3600 s give 820 from 4,600,000 ms on
     * the clock.
     */
    fun getRealStatus(): Int {
        val current = System.currentTimeMillis()
        // startTime and chargeDuration are seconds in Int, and multiplying by 1000L makes the
        // product Long so it cannot overflow Int.
        if (current - startTime * 1000L >= chargeDuration * 1000L) {
            return 820
        }
        return status
    }

    /**
     * Takes the start time and meter reading from the device's start reply, the station fields
     * from the plug, and the mode and amount from the product.
     */
    constructor(orderId: String?, plug: ChargingPlug, product: ChargingProduct, chargeStartReply: ChargeStartReply) : this() {
        this.orderId = orderId
        stationName = plug.stationName
        eqNum = plug.eqNum
        portNum = chargeStartReply.portNum.toString()
        chargeMode = product.mode
        chargeParameter = product.price
        // product.chargerMinute is minutes, and chargeDuration is stored in seconds, so 30 minutes
        // becomes 1800.
        chargeDuration = product.chargerMinute * 60
        status = 200
        // The account is the phone number of the user signed in at the moment the order is built.
        val user = App.currentUser()
        account = user.phone
        startTime = chargeStartReply.startTime
        startElectricity = chargeStartReply.startElectricity

        channelId = 15
        orderSourceType = "15_5"

        // The plug's billing data is copied so that toOrder can pass the template and price type
        // on to the screens.
        billTemplateVers = plug.billTemplateVers.toString()
        billTemplate = plug.billTemplate
        priceType = plug.priceType
        startingPrice = plug.isStartingPrice
    }

    constructor(eqNum: String, report: OrderReport) : this() {
        this.eqNum = eqNum
        portNum = report.portNum.toString()
        abortReason = report.abortReason
        chargeMode = report.chargeMode
        chargeParameter = report.chargeParameter
        subsidyMode = report.subsidyMode
        subsidyParameter = report.subsidyParameter
        status = 800
        version = report.version
        account = report.account

        orderId = report.orderId
        startTime = report.startTime
        endTime = report.endTime
        startElectricity = report.startElectricity
        endElectricity = report.endElectricity
        orderPrice = report.orderPrice
        billingPower = report.billingPower
        powerSampleCount = report.powerSampleCount
        powerSampleCycle = report.powerSampleCycle
        powerSampleCurve = report.powerSampleCurve
        channelId = report.channelId
        orderSourceType = report.orderSourceType()
        // The version field is filled from the report's billTemplateId.
        billTemplateVers = report.billTemplateId.toString()
    }

    /**
     * The order as the charging and end screens show it: times in ms, amounts in cents.
     */
    fun toOrder(): Order {
        val order = Order()
        order.orderId = orderId
        order.stationName = stationName
        order.eqNum = eqNum
        order.portNum = portNum
        // The shown status comes from getRealStatus rather than the stored status, so it depends
        // on the current clock.
        order.status = getRealStatus()
        order.orderSourceType = orderSourceType
        // The prepaid amount shown is the product's price that the start constructor stored in
        // chargeParameter.
        order.prepayAmount = chargeParameter
        order.orderPrice = orderPrice
        order.chargeStartTime = startTime * 1000L
        order.chargeEndTime = endTime * 1000L
        order.serverCurrentTime = System.currentTimeMillis()
        // Uses the actual span once endTime is set and the planned duration otherwise. Example:
        // start 1000 and end 4600 give 3,600,000 ms.
        order.duration = (if (endTime > 0) endTime - startTime else chargeDuration) * 1000L
        order.priceType = priceType
        order.billTemplate = billTemplate
        return order
    }
}
