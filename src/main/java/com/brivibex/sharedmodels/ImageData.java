/*
 * Holds an image element's content id and download link, decoded from JSON.
 */
package com.brivibex.sharedmodels;

public class ImageData {
    public String id;
    public String link;
}
