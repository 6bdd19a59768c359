/*
 * Wraps one total and turns it into display text. A value that never arrived prints as "0分钟",
 * since an int field starts at 0.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * The charging time given to the user in all, in minutes.
 */
public class SubsidySum implements Serializable {
    private int subsidyTime;

    /**
     * The display text, e.g. "30分钟".
     */
    @Override
    public String toString() {
        return String.format("%s分钟", subsidyTime);
    }
}
