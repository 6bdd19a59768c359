/*
 * One block of a guide. Neither field is checked here, so a reader decides what to show by which
 * one is non-null.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 用户指南内容: 一段文字或一张图
 */
public class UserGuideContent implements Serializable {
    private String text;
    private String imageUrl;

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
