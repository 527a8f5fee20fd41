/*
 * Page-indicator dot drawn as a white ring that becomes a filled disc when selected. setSelected
 * switches the paint to FILL, and cancleSelected switches it back to STROKE; the colour stays
 * white. The circle is inset by strokeWidth inside a square whose side comes from the int
 * constructor or from the raw layout_width attribute. onMeasure ignores the measure specs, and the
 * three-argument constructor leaves the width 0.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NewFlowRadioView extends View {

    private int alpha = 255;
    private int radius = 0;
    private int width = 0;
    private int strokeWidth = 0;
    private boolean selected = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewFlowRadioView(Context context, int width, int strokeWidth) {
        super(context);
        this.width = width;
        this.radius = width / 2;
        this.strokeWidth = strokeWidth;
        paint.setARGB(alpha, 255, 255, 255);
        // A stroke straddles the circle's path, half inside and half outside, which is why onDraw
        // shrinks the radius.
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Unlike the other constructor, stroke width stays 0, a hairline outline until selected.
     */
    public NewFlowRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);//属性名
            if ("layout_width".equals(name)){
                String value = attrs.getAttributeValue(i);//属性值
                // The unit is cut off, so "20.0dip" gives 20 px; match_parent and wrap_content
                // read as codes ("-1", "-2", or "0xffffffff" in hex) and leave the width 0.
                value = value.replaceAll("[a-z]+$", "");
                width = Math.max(0, (int)Float.parseFloat(value));
                radius = width / 2;
            }
        }

        paint.setARGB(alpha, 255, 255, 255);
        paint.setStyle(Paint.Style.STROKE);
    }

    public NewFlowRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 20 and stroke 2 give a drawn radius of 8, so the ring's outer edge sits
        // at 9, inside the 10 px half-width.
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
    }

    public void setSelected(){
        this.selected = true;
        alpha = 255;
        paint.setARGB(alpha, 255, 255, 255);
        // The filled disc uses the same inset radius, so it is smaller than the ring's outer edge
        // by half the stroke width.
        paint.setStyle(Paint.Style.FILL);
        invalidate();
    }

    public void cancleSelected(){
        this.selected = false;
        alpha = 255;
        paint.setARGB(alpha, 255, 255, 255);
        paint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always a width by width square, so a zero width hides it.
        setMeasuredDimension(width, width);
    }
}
