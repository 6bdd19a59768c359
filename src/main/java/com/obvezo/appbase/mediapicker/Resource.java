/*
 * An image's file path plus a mutable selection flag. It is Serializable so lists of it can travel
 * in Bundles and Intents.
 */
package com.obvezo.appbase.mediapicker;

import java.io.Serializable;

/**
 * One picked image: the path of its file and whether it is selected.
 */
public class Resource implements Serializable {
    private final String filePath;
    /**
     * This flag is serialized too, so copies sent to and from the preview keep their selection.
     */
    private boolean isSelected;

    public Resource(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
