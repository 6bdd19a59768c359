/*
 * Holds one guide section's icon, title and guides. expand is the only field with a setter, so it
 * can be flipped in place while the rest stay as loaded. It starts false, so a section begins
 * closed.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户指南分组
 */
public class UserGuideGroup implements Serializable {
    private String iconUrl;
    private String title;
    private List<UserGuide> guides;
    private boolean expand;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public List<UserGuide> getGuides() {
        return guides;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
