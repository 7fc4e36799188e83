package com.norvinex.android.distribution.home.adapter;

/** One search-history term offered by SearchAutoAdapter. */
public class SearchAutoData {
    private final String content;

    public SearchAutoData(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
