package com.galmerex.stub;

/** Browsing: O2O home, search, categories, goods lists, follows (issue 6). */
public class BrowseApi {
    static void register() {
    }
}
