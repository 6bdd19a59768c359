package com.evsanix.ui.bluetooth

import java.io.Serializable

/**
 * Fields are mutable, so getAppStatus and toString always reflect the latest assigned values.
 */
class Socket(var number: Int, var status: Int, var faultCode: Int): Serializable{

    // Код статуса устройства (0x01..0x03) -> код статуса приложения (10, 20, 30), иначе 0
    fun getAppStatus(): Int{
        return when(status){
            1 -> 10
            2 -> 20
            3 -> 30
            else -> 0
        }
    }

    override fun toString(): String{
        return "Socket(number=$number, status=$status, faultCode=$faultCode)"
    }
}
