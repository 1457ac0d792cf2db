/*
 * Mutable static border geometry that PhotoSortrView passes to its border view and hit-tests.
 */
package com.evmetix.photo.blend.collage;

public class UtillValue {

    public static int x1 = 50;
    public static int y1 = 50;

    public static int width1 = 250;
    public static int height1 = 250;
    public static float angel1 = 90;


}
