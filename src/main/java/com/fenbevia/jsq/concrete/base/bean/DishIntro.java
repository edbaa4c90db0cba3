package com.fenbevia.jsq.concrete.base.bean;

/**
 * One title and content pair of the dish introduction.
 */
public class DishIntro {
    private String title;
    private String content;

    public DishIntro(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
