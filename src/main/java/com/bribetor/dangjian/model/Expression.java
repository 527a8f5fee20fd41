/*
 * Immutable pairing of a drawable resource id with the text code that stands for it, so an
 * emoticon can be shown as an image and kept as text.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

/**
 * 表情：图片资源 id 与对应的文本代码（如 "[#1]"）
 */
public class Expression implements Serializable {

    private int drawableId;
    private String code;

    public Expression(int drawableId, String code) {
        this.drawableId = drawableId;
        this.code = code;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getCode() {
        return code;
    }
}
