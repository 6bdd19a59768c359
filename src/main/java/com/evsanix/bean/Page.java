/*
 * Wraps one page of a paged list of any record type, read through its two getters.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页记录: {"records": [...], "size": 每页条数}
 */
public class Page<T> implements Serializable {
    private List<T> records;
    private int size;

    public List<T> getRecords() {
        // Null when no list arrived, since nothing here sets a default.
        return records;
    }

    /**
     * The page size asked for, so a page that holds this many records may have a next one.
     */
    public int size() {
        return size;
    }
}
