/*
 * Holds one title string set by the constructor; the no-argument constructor leaves it null.
 */
package com.galdedex.essentials.entity;

public class OpenSourceFunctions {
    private String title;

    public OpenSourceFunctions() {
    }

    public OpenSourceFunctions(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
