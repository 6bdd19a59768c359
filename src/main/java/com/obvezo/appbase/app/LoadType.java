/*
 * In the coupon list, More asks for the next page and appends it, while New and Refresh ask for
 * page 1 and replace the list.
 */
package com.obvezo.appbase.app;

/**
 * What a list load is for: the first page, a pull-to-refresh, or the next page.
 */
public enum LoadType {
    New,
    Refresh,
    More
}
