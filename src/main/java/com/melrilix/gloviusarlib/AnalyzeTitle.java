package com.melrilix.gloviusarlib;

/**
 * A section heading in the analyze list, such as NAME or DIMENSIONS.
 */
public class AnalyzeTitle {
    private String title;

    public AnalyzeTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
