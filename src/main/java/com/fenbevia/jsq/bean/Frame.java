package com.fenbevia.jsq.bean;

/**
 * One camera preview frame: its bytes and its size in pixels.
 */
public class Frame {
    private byte[] data;
    private int width;
    private int height;

    public Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
