/*
 * Maps a name to a level by valueOf; an unknown name, or a null one, which also throws a
 * RuntimeException, falls back to G.
 */
package com.fenbevia.jsq.concrete.base.set;

public enum FoodLevel {
    G,
    R,
    Y;

    public static FoodLevel getFoodLevel(String name) {
        try {
            return FoodLevel.valueOf(name);
        } catch (RuntimeException e) {
            return G;
        }
    }

}
