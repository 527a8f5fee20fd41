/*
 * Per-image edit state: path, chosen filter and its strip position.
 */
package me.iwf.photopicker.entity;

public class TagImage {
    public String path;
    public FilterEffect filterEffect;
    public int currentFilterIndex = 0;
}
