/*
 * Holds one title string, set by the one-argument constructor and left null by the no-argument
 * one.
 */
package com.galdedex.essentials.view.opensource;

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
