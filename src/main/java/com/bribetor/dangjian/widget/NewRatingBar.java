/*
 * Shows a horizontal row of star images and lets the user pick a rating from it. The constructor
 * reads the layout attributes and first adds starNum filled stars that have no click handler. It
 * then adds starCount empty, clickable stars, so the child count is the sum of the two and every
 * child index counts as a star position. A tap on a clickable star turns that star's child index
 * into a rating, redraws the row through setStar and passes the same value to the listener.
 * setStar only swaps drawables on existing children, and the setters for sizes, counts and
 * drawables only store their values.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetor.dangjian.R;

import java.math.BigDecimal;

public class NewRatingBar extends LinearLayout {

    private int starCount;
    /**
     * Number of filled stars added ahead of the clickable ones at construction. setStar and taps
     * never change it, so getStarNum returns this configured value until setStarNum replaces it.
     */
    private int starNum;
    private float starImageSize;
    /**
     * Width and height are rounded to whole pixels for each star's layout params in
     * getStarImageView.
     */
    private float starImageWidth;
    private float starImageHeight;
    /**
     * This is applied as right padding inside each star's own width, so it narrows the drawn image
     * instead of widening the row. With the defaults, a 60 px wide star with 15 px padding leaves
     * 45 px for the drawable.
     */
    private float starImagePadding;

    /**
     * setStar reads these fields each time it runs, so a drawable changed through a setter shows
     * up on the next redraw.
     */
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;

    private OnRatingChangeListener onRatingChangeListener;
    /**
     * Checked on every tap, so setmClickable(false) stops rating changes without removing the
     * click handlers.
     */
    private boolean mClickable;
    // 是否允许半星点击
    private boolean halfstart;

    // 半星点击计数，奇数为半星，偶数为整星
    private int clickCount = 1;

    // 星星是否为空
    private boolean isEmpty = true;
    /**
     * 用于该控件在xml中的配置
     *
     * @param context
     * @param attrs
     */
    public NewRatingBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // 获取配置
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NewRatingBar);

        // Attributes are read by their index into the NewRatingBar styleable.
        starHalfDrawable = mTypedArray.getDrawable(R.styleable.NewRatingBar_starHalf);
        starEmptyDrawable = mTypedArray.getDrawable(R.styleable.NewRatingBar_starEmpty);
        starFillDrawable = mTypedArray.getDrawable(R.styleable.NewRatingBar_starFill);

        // getDimension returns pixels, so the numeric defaults here and below are raw pixel sizes,
        // not dp.
        starImageSize = mTypedArray.getDimension(R.styleable.NewRatingBar_starImageSize, 120f);// 图片大小
        starImageWidth = mTypedArray.getDimension(R.styleable.NewRatingBar_starImageWidth, 60f);
        starImageHeight = mTypedArray.getDimension(R.styleable.NewRatingBar_starImageHeight, 120f);
        starImagePadding = mTypedArray.getDimension(R.styleable.NewRatingBar_starPadding, 15f);// 图片间隔
        starCount = mTypedArray.getInteger(R.styleable.NewRatingBar_starCount, 5);// 总数
        starNum = mTypedArray.getInteger(R.styleable.NewRatingBar_starNum, 0);// 选中数
        mClickable = mTypedArray.getBoolean(R.styleable.NewRatingBar_clickable, true);
        halfstart = mTypedArray.getBoolean(R.styleable.NewRatingBar_halfstart, false);

        // These filled stars get no click handler, so tapping them does nothing, but they still
        // take the first child indexes.
        for (int i = 0; i < starNum; i++) {
            // 初始化每一个图片
            ImageView starImageView = getStarImageView(context, false);
            // 添加视图中
            addView(starImageView);
        }
        // Clickable stars start with the drawable chosen by isEmpty, which starts true. The rating
        // comes from indexOfChild at tap time, not from the loop index i.
        for (int i = 0; i < starCount; i++) {
            // 初始化每一个图片
            final ImageView starImageView = getStarImageView(context, isEmpty);
            starImageView.setOnClickListener(new OnClickListener() {// 点击事件
                @Override
                public void onClick(View v) {

                    if (mClickable) {// 是否可以点击 true代表可以点击
                        if (halfstart) {// 允许半星。具体半星半星逻辑
                            // clickCount is shared by all stars and starts at 1, so taps alternate
                            // between half and whole ratings whichever star is hit. With 5 stars,
                            // tapping index 2 gives 2.5, tapping it again gives 3.0, and then
                            // tapping index 0 gives 0.5.
                            if (clickCount % 2 == 0) {
                                setStar(indexOfChild(v) + 1f);
                            } else {
                                setStar((indexOfChild(v) + 0.5f));
                            }

                            if (onRatingChangeListener != null) {
                                if (clickCount % 2 == 0) {
                                    onRatingChangeListener.onRatingChange(indexOfChild(v) + 1f);
                                } else {
                                    onRatingChangeListener.onRatingChange(indexOfChild(v) + 0.5f);
                                }
                            }
                            // Incremented only after both the redraw and the listener call, so
                            // both see the same parity.
                            clickCount++;
                        } else {// 设置整星的实现逻辑
                            // In whole-star mode, tapping child index 1 rates 2.0, which fills
                            // children 0 and 1.
                            setStar(indexOfChild(v) + 1f);
                            if (onRatingChangeListener != null) {
                                onRatingChangeListener.onRatingChange(indexOfChild(v) + 1f);
                            }
                        }
                    }
                }
            });
            // 添加视图中
            addView(starImageView);
        }
    }

    /**
     * 设置半星图片
     *
     * @param starHalfDrawable
     */
    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setOnRatingChangeListener(NewRatingBar.OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setmClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    /**
     * 设置是否能够半星点击
     *
     * @param halfstart
     */
    public void halfStar(boolean halfstart) {
        this.halfstart = halfstart;
    }

    /**
     * 选中星星图片
     *
     * @param startFillDrawable
     */
    public void setStarFillDrawable(Drawable startFillDrawable) {
        this.starFillDrawable = startFillDrawable;
    }

    /**
     * 未选中星星图片
     *
     * @param starEmptyDrawable
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * 设置星星大小
     *
     * @param starImageSize
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    /**
     * 设置星星宽度
     *
     * @param starImageWidth
     */
    public void setStarImageWidth(float starImageWidth) {
        // Read by getStarImageView when a star view is built; stars already added keep their
        // current layout params.
        this.starImageWidth = starImageWidth;
    }

    /**
     * 设置星星高度
     *
     * @param starImageHeight
     */
    public void setStarImageHeight(float starImageHeight) {
        this.starImageHeight = starImageHeight;
    }

    /**
     * 设置星星总数
     *
     * @param starCount
     */
    public void setStarCount(int starCount) {
        // Stores the value only; no star views are added or removed here.
        this.starCount = starCount;
    }

    /**
     * 设置星星间隔
     *
     * @param starImagePadding
     */
    public void setImagePadding(float starImagePadding) {
        this.starImagePadding = starImagePadding;
    }

    /**
     * 获取星星的选中数
     *
     * @return
     */
    public int getStarNum() {
        return this.starNum;
    }

    /**
     * 设置星星选中数
     *
     * @param starNum
     */
    public void setStarNum(int starNum) {
        // Stores the value only; the filled stars added by the constructor stay in place and
        // nothing is redrawn.
        this.starNum = starNum;
    }

    /**
     * 布局展示
     *
     * @param context
     * @param isEmpty
     * @return
     */
    private ImageView getStarImageView(Context context, boolean isEmpty) {
        // 初始化每一个图片
        ImageView starImageView = new ImageView(context);
        // 设置高度和宽度
        ViewGroup.LayoutParams para;
        // Math.round turns fractional pixel sizes into the ints LayoutParams needs, for example
        // 60.4f becomes 60.
        para = new ViewGroup.LayoutParams(Math.round(starImageWidth), Math.round(starImageHeight));
        starImageView.setLayoutParams(para);
        // 设置右侧间隔
        starImageView.setPadding(0, 0, Math.round(starImagePadding), 0);
        // 判断是否为空
        if (isEmpty) {// 空
            starImageView.setImageDrawable(starEmptyDrawable);
        } else {
            starImageView.setImageDrawable(starFillDrawable);
        }
        return starImageView;
    }

    /**
     * 选中
     *
     * @param starCount 显示星星
     */
    public void setStar(float starCount) {
        // The cast truncates toward zero, so 2.7 gives 2 and -0.5 gives 0.
        int fint = (int) starCount; // 截取整数部分
        // 截取小数部分
        BigDecimal b1 = new BigDecimal(Float.toString(starCount));
        BigDecimal b2 = new BigDecimal(Integer.toString(fint));

        // The fraction is taken from both values' decimal strings, so 2.5f gives "2.5" minus "2",
        // which is exactly 0.5. A negative rating gives a zero or negative fraction, which the
        // half-star branch ignores.
        float fPoint = b1.subtract(b2).floatValue();

        // 截取最大图标数量: every child is a star, the starNum filled ones first included, so a
        // count set by setStarCount after construction never reaches past them.
        float fMax = fint > getChildCount() ? getChildCount() : fint;
        // Clamped to the range 0 to child count, so the fill loop never goes past the last child;
        // for example, 7.0 with 5 children fills all 5.
        fMax = fMax < 0 ? 0 : fMax;

        for (int i = 0; i < fMax; i++) {// 循环整数，基本整颗星星，满星图片展示
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(starFillDrawable);
        }

        // A half star is drawn at index fint only when that child exists. A fraction on the last
        // star or beyond, such as 5.5 with 5 children, falls through to the whole-star branch and
        // fills every child.
        if (fPoint > 0 && fint < getChildCount()) {// 存在小数，半颗星星展示
            // 截得小数位置显示半颗星星
            ImageView halfImageView = (ImageView) getChildAt(fint);
            halfImageView.setImageDrawable(starHalfDrawable);

            // 其余设置为空的位置显示未击中灰色星星
            for (int i = getChildCount() - 1; i >= fMax + 1; i--) {
                // Children after the half star are emptied from the end backwards. With 5 children
                // and 2.5, index 2 shows half while indexes 4 and 3 turn empty.
                ImageView imageView = (ImageView) getChildAt(i);
                imageView.setImageDrawable(starEmptyDrawable);
            }
        } else {
            // 其余设置为空的位置显示未击中灰色星星
            for (int i = getChildCount() - 1; i >= fMax; i--) {
                // Without a half star, every child from fMax onward is emptied; 3.0 on 5 children
                // fills 0 to 2 and empties 4 and 3.
                ImageView imageView = (ImageView) getChildAt(i);
                imageView.setImageDrawable(starEmptyDrawable);
            }
        }
    }

    /**
     * 选中时的回调监听器
     */
    public interface OnRatingChangeListener {
        /**
         * A tap passes the same value it just gave setStar: a whole number, or one ending in .5 in
         * half-star mode. Calling setStar directly does not fire this.
         */
        public void onRatingChange(float RatingCount);
    }
}
