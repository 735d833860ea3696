// Stand-in for the SwipeSelector library's SwipeItem (no registry here serves it):
// only the members that the app calls, written from its callers.
package com.roughike.swipeselector;

/** One choice of a SwipeSelector: the value that the app reads, and the texts that the user sees. */
public class SwipeItem {
    public Object value;
    public String title;
    public String description;

    public SwipeItem(Object value, String title, String description) {
        this.value = value;
        this.title = title;
        this.description = description;
    }
}
