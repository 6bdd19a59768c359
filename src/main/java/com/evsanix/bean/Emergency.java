/*
 * Holds a charger's emergency-stop reply read-only. A missing status reads false, the boolean
 * default, so the charger counts as not stopped.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * A charger's emergency stop: status true while it is set; emergencyCode (7 characters) clears it.
 */
public class Emergency implements Serializable {
    private boolean status;
    private String emergencyCode;

    public boolean isStatus() {
        return status;
    }

    public String getEmergencyCode() {
        return emergencyCode;
    }
}
