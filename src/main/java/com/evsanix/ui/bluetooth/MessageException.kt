/*
 * Unchecked exception with no message, thrown by parseByCommand for unknown codes.
 */
package com.evsanix.ui.bluetooth

class MessageException : java.lang.RuntimeException()
