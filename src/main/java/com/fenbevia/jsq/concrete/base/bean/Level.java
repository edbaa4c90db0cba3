/*
 * Maps a level string to one of three constants.
 */
package com.fenbevia.jsq.concrete.base.bean;

public enum Level {
    R,G,Y;
    public static Level getFoodLevel(String level){

        // valueOf throws for null or for any name other than exactly R, G or Y, lowercase
        // included, and each such case returns R.
        try{
            return valueOf(level);
        }catch(RuntimeException e){
            //兼容不规范问题
            return R;

        }
    }
}
