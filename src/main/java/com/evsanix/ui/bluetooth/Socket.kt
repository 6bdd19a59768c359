/*
 * Holds one charger socket's number, status and fault code as a mutable serializable value, and
 * maps its status to an app code.
 */
package com.evsanix.ui.bluetooth

import java.io.Serializable

class Socket(var number: Int, var status: Int, var faultCode: Int): Serializable{

    // Charger status code (1..3) -> app status code (10, 20, 30), else 0
    fun getAppStatus(): Int{
        // For example, status 2 yields 20, while 0 or 4 yields 0.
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
