/*
 * Draws a filled page-indicator dot. It is white normally, becomes orange-red after setSelected,
 * and goes back to white after cancleSelected. The diameter comes from the int constructor or from
 * the raw layout_width attribute. onMeasure forces a square of that size whatever the parent asks.
 * The three-argument constructor sets no width, so such a view measures 0 by 0.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FlowRadioView extends View {

    private int alpha = 255;
    private int radius = 0;
    private int width = 0;
    private boolean selected = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlowRadioView(Context context, int width) {
        super(context);
        this.width = width;
        // Integer halving: a width of 15 gives a radius of 7.
        this.radius = width / 2;
        paint.setARGB(alpha, 255, 255, 255);
    }

    public FlowRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads layout_width raw from XML and parses its number, so "10.0dip" gives 10 px.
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
    }

    public FlowRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre and radius are both radius, so the circle touches the edges of its square,
        // e.g. width 20 is drawn at (10,10) with radius 10.
        canvas.drawCircle(radius, radius, radius, paint);
    }

    public void setSelected(){
        this.selected = true;
        alpha = 255;
        // Only the paint colour changes; redrawing is requested through invalidate.
        paint.setARGB(alpha, 255, 48, 0);
        invalidate();
    }

    public void cancleSelected(){
        this.selected = false;
        alpha = 255;
        paint.setARGB(alpha, 255, 255, 255);
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always width by width, even where the
        // parent allows less.
        setMeasuredDimension(width, width);
    }
}
