/*
 * Holds one user guide, with an id, a title and a list of content items, and compares and hashes
 * guides by guideId alone.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户指南
 */
public class UserGuide implements Serializable {

    private String guideId;
    private String title;
    private List<UserGuideContent> content;

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserGuideContent> getContent() {
        return content;
    }

    public void setContent(List<UserGuideContent> content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserGuide guide = (UserGuide) o;

        // Only guideId counts, so guides with the same id but a different title or content are
        // equal, and so are two guides whose ids are both null.
        return guideId != null ? guideId.equals(guide.guideId) : guide.guideId == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing guideId alone, giving 0 when it is null.
        return guideId != null ? guideId.hashCode() : 0;
    }
}
