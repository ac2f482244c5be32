/*
 * A candidate keyed by its index number: equals and hashCode both use only indexNum, so two
 * candidates with the same number but different titles count as one in sets and maps.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 十大评选的一个候选事件：标题和序号
 */
public class BigTen implements Serializable {
    private String title;
    private String indexNum;

    public BigTen(String title, String indexNum) {
        this.title = title;
        this.indexNum = indexNum;
    }

    public String getTitle() {
        return title;
    }

    public String getIndexNum() {
        return indexNum;
    }

    /** 同一序号即同一事件 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BigTen)) {
            return false;
        }
        BigTen other = (BigTen) o;
        // A null indexNum equals only another null indexNum.
        return indexNum == null ? other.indexNum == null : indexNum.equals(other.indexNum);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, in step with equals, so equal objects always share a hash.
        return indexNum == null ? 0 : indexNum.hashCode();
    }
}
