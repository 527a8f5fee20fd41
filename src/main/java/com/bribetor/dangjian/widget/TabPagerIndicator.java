/*
 * Horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager registers a page
 * listener and builds one TextView per adapter page from its titles, and tapping a tab switches
 * the pager to that page. Scroll callbacks store the page and scroll fraction in currentPosition
 * and currentPositionOffset, keep the active tab centred, and request a redraw. onDraw reads those
 * two fields to slide the indicator bar between neighbouring tabs, and onMeasure widens all tabs
 * to one shared width. setViewPager must run before notifyDataSetChanged, which reads the pager
 * field.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的横向滑动标签栏：标签取自适配器的getPageTitle，选中标签下方画指示条
 */
public class TabPagerIndicator extends HorizontalScrollView {

    /**
     * MODE_WEIGHT_EXPAND_SAME：各标签等宽，标签少时平分整个宽度
     */
    public enum IndicatorMode {
        MODE_WEIGHT_EXPAND_SAME
    }

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private IndicatorMode indicatorMode = IndicatorMode.MODE_WEIGHT_EXPAND_SAME;
    /**
     * Page index and the 0..1 fraction scrolled toward the next page. Both are written by the
     * pager listener and by scrollToPosition, and onDraw reads them to place the indicator.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xfff85f48;
    private int underlineColor = 0x1a000000;
    private int dividerColor = 0x1a000000;
    private int textColor = 0xff999999;
    private int tabSelectTextColor = 0xfff85f48;
    /**
     * Pixel sizes converted from dp in the constructor; only indicatorHeight can be replaced
     * later, through its setter.
     */
    private int indicatorHeight, underlineHeight, dividerWidth, dividerPadding, tabPadding;

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least this view's width, so a few tabs can spread
        // across it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because this ViewGroup draws its own lines and indicator in onDraw.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The scroll view's only child. Its child indices match the pager's page indices.
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerWidth = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(12);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame. position is the page at the left edge, and
                // positionOffset is how far the next page has come in.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Shifts the centring target by the same fraction of the current tab's width.
                    // For example, offset 0.5 on a 200px tab moves it 100px toward the next tab.
                    scrollToChild(position, (int) (positionOffset * tab.getWidth()));
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Selection only recolours the text; the indicator follows the scroll callbacks.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs at once from whatever adapter the pager already has.
        notifyDataSetChanged();
    }

    /**
     * 按适配器重新生成标签
     */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so repeated calls never stack duplicates.
        tabsContainer.removeAllViews();
        // With no adapter there are no tabs, and onMeasure and onDraw then return early.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final copy of i gives each listener its own page index.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Syncs the highlight with the pager's current page, which need not be 0 when tabs are
        // rebuilt.
        currentPosition = pager.getCurrentItem();
        updateTabStyles(currentPosition);
        // The new tabs need a measure pass so onMeasure can give them equal widths.
        requestLayout();
    }

    /**
     * 选中并滚动到指定标签(布局完成后执行)
     */
    public void scrollToPosition(final int position) {
        // Sets the indicator state right away, so the next draw lands on the tab without a partial
        // slide.
        currentPosition = position;
        currentPositionOffset = 0f;
        updateTabStyles(position);
        // Posted so it runs after the pending layout, once tab positions and this view's width are
        // known; before that, getLeft and getWidth can still be zero.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(position, 0);
                invalidate();
            }
        });
    }

    /**
     * Scrolls so the tab, moved right by offset pixels, sits in the middle. For a 400px view and a
     * 100px tab at left 500: 500 + 0 - (400 - 100) / 2 = 350. HorizontalScrollView.scrollTo clamps
     * to the scroll range, so edge tabs stop at the ends. A missing tab is ignored.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Colours the selected tab and resets all others; an index outside the tabs leaves every tab
     * in the normal colour. The cast relies on notifyDataSetChanged adding only TextViews.
     */
    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? tabSelectTextColor : textColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = tabsContainer.getChildCount();
        // Only the equal-width mode adjusts widths, and with no tabs there is nothing to divide.
        if (indicatorMode != IndicatorMode.MODE_WEIGHT_EXPAND_SAME || count == 0) {
            return;
        }
        // 等宽：取最宽标签与平分宽度中的较大值
        int maxWidth = 0;
        for (int i = 0; i < count; i++) {
            maxWidth = Math.max(maxWidth, tabsContainer.getChildAt(i).getMeasuredWidth());
        }
        // Example: a 360px view with 4 tabs, the widest measuring 70px, gives max(70, 90) = 90px
        // each. If the widest is 120px, every tab gets 120px and the strip scrolls.
        int tabWidth = Math.max(maxWidth, getMeasuredWidth() / count);
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            ViewGroup.LayoutParams lp = tabsContainer.getChildAt(i).getLayoutParams();
            if (lp.width != tabWidth) {
                lp.width = tabWidth;
                changed = true;
            }
        }
        // Measures again only when some width really changed, so the next pass finds matching
        // widths and stops there.
        if (changed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        // Everything is drawn along the bottom edge. Drawing in onDraw moves with the scroll
        // offset, so tab coordinates can be used directly.
        int height = getHeight();
        paint.setColor(underlineColor);
        // A thin line across the whole container, under every tab.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // Each tab except the last gets a divider at its right edge, inset vertically by
        // dividerPadding.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
        }
        // Clamped in case currentPosition is past the last tab after a rebuild with fewer pages.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // While a page is partly scrolled, both edges blend linearly toward the next tab. Offset
        // 0.25, from a tab spanning 0–100 to one spanning 100–250, gives left 25 and right 137.5.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /**
     * Widths are set in onMeasure, so a layout pass is requested rather than just a redraw.
     */
    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
        requestLayout();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Colours go straight onto the tab views, so no invalidate of this view is needed.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles(currentPosition);
    }

    public void setTabSelectTextColor(int tabSelectTextColor) {
        this.tabSelectTextColor = tabSelectTextColor;
        updateTabStyles(currentPosition);
    }
}
