/*
 * Callback interface whose create method receives a SwipeMenu to fill in.
 */
package com.calnerix.vegetablemarket.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
