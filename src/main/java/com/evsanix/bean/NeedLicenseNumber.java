/*
 * Carries an int flag, neadSetLicenseNumber, together with a licenseNumber string, each set and
 * read through plain accessors with no checks; until set, the int is 0 and the string is null.
 */
package com.evsanix.bean;

import java.io.Serializable;

public class NeedLicenseNumber implements Serializable {

    private int neadSetLicenseNumber;       // 是否需要设置车牌号
    private String licenseNumber;

    public int getNeadSetLicenseNumber() {
        return neadSetLicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setNeadSetLicenseNumber(int neadSetLicenseNumber) {
        this.neadSetLicenseNumber = neadSetLicenseNumber;
    }
}
