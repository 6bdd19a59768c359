/*
 * Holds one link advert's image address, title and text, read through getters only. Instances
 * compare by value, so two with equal fields are equal, hash alike and count as one in a set.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 广告链接内容
 */
public class LinkContent implements Serializable {
    private String imageUrl;
    private String title;
    private String content;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LinkContent that = (LinkContent) o;
        // Any field may be null; Objects.equals treats two nulls as equal, so two instances with
        // every field unset are equal too.
        return Objects.equals(imageUrl, that.imageUrl) && Objects.equals(title, that.title)
                && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageUrl, title, content);
    }
}
