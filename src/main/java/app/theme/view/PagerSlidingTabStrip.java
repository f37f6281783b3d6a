/*
 * Builds one TextView tab per ViewPager page inside a horizontally scrolling LinearLayout, keeps
 * each tab's selected state in step with the pager, and paints an underline under the current tab.
 * The padding, text size, colour and expand setters only store values that setViewPager reads, so
 * they must be called before it; only setIndicatorColor takes effect at once. The pager's page
 * events go to an internal listener, which updates the selection and then passes each event on to
 * any listener given to setOnPageChangeListener.
 */
package app.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tabs, one per page title of a ViewPager; the current one is selected and underlined. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Receives every pager event after the strip has handled it; while it is null, events stop at
     * the strip.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    private ColorStateList textColor;
    private int tabPaddingLeft;
    private int tabPaddingRight;
    private int indicatorHeight;
    private int textSize;
    private boolean shouldExpand;
    /**
     * Index of the tab that onDraw underlines; only selectTab sets it.
     */
    private int currentPosition;

    /**
     * setViewPager installs this on the pager. Only page selection changes the strip; scroll
     * events pass straight through to the delegate.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so expanded tabs can split that
        // width by weight.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabPaddingAndIndicatorHeight(int left, int right, int height) {
        tabPaddingLeft = left;
        tabPaddingRight = right;
        indicatorHeight = height;
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setTextColorStateList(int colorResId) {
        textColor = getResources().getColorStateList(colorResId);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Replaces any listener already set on the pager, so other listeners must be registered
        // through setOnPageChangeListener instead.
        pager.setOnPageChangeListener(pageListener);
        // Removes tabs from an earlier call, so calling again rebuilds the row instead of
        // appending to it.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into an effectively final local so each click lambda captures its own page
            // index.
            int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(textColor);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            // With shouldExpand, zero width and weight 1 give every tab an equal share: three tabs
            // on a 300 px strip get 100 px each. Otherwise each tab is as wide as its text plus
            // padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's starting page, because onPageSelected is not called for the page that
        // is already current.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index outside the tabs, so nothing is drawn before tabs
        // exist or for an out-of-range position.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The bar covers the tab's left-to-right extent and the bottom indicatorHeight pixels
            // of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
                    indicatorPaint);
        }
    }
}
