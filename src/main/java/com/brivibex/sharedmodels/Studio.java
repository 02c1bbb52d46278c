/*
 * A layout made of its duration, background color and positioned elements.
 */
package com.brivibex.sharedmodels;

public class Studio {
    public float duration;
    public String backgroundColor;
    public StudioElement[] elements;
}
