/*
 * Lays out a row as a swipeable item. The first child is the content and sets this view's width,
 * while the other children form a menu placed just outside that width, so scrolling the whole
 * container reveals the menu. dispatchTouchEvent tracks drags itself and moves scrollX, clamped
 * between 0 and the menu width. On release it picks openMenu or closeMenu from fling speed or
 * distance; both animate scrollX. onInterceptTouchEvent keeps drags and taps on the content of an
 * open menu from reaching the children. Two static fields are shared by every instance, so one
 * menu stays open and one gesture is tracked at a time.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 侧滑菜单
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Set by openMenu and cleared by closeMenu, so it points at the menu that is open or opening;
     * a DOWN on any other instance closes it first.
     */
    private static SwipeMenuLayout viewCache;// 全局唯一的滑动菜单View，目的是当打开一个菜单时，关闭其他菜单

    //滑动和点击
    private int touchSlop; // 以此最小距离来判定是否需要拦截滑动事件
    /**
     * For example, a 200 px menu gives 80: releasing at scrollX 100 opens and at 50 closes, unless
     * a fast fling decides.
     */
    private int snapThreshold;// 以此长度为临界值，判断拉出菜单的长度应当打开还是关闭。
    private int pointerId;// 活动手指Id
    private VelocityTracker velocityTracker;// 计算滑动速度
    /**
     * Static, so it spans all instances: it is set on the DOWN that an instance accepts and
     * cleared on UP or CANCEL, and any DOWN arriving in between is refused.
     */
    private static boolean isDispatching;// 同一时间只能拖动一个菜单
    private int maxFlingVelocity;// 最大速度

    //尺寸
    private int contentWidth;// 菜单的总宽度
    private int measuredHeight;// 测量后的高度

    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;

    /**
     * 运行状态
     */
    private boolean hasMoved;
    private PointF lastTouch = new PointF();
    /**
     * Cleared once a single move step exceeds touchSlop; an UP on the content of an open menu then
     * closes it only if this is still true.
     */
    private boolean canClick = true;
    private PointF downTouch = new PointF();
    private boolean closeOthers = true;
    private boolean ignoreSwipe = false;
    private boolean swipeEnabled = true; //是否支持滑动
    private boolean isMenuOpen;
    private boolean menuOnRight = true;

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initConfig(context);
    }

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnabled = enable;
    }

    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }


    private void initConfig(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each visible child is measured against the full width spec, so the menu children keep
        // their own widths; the height is the tallest child plus its vertical margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = 0;
        measuredHeight = 0;
        final int childCount = getChildCount();
        final boolean measureMatchParentChildren = MeasureSpec.getMode(heightMeasureSpec) !=
                MeasureSpec.EXACTLY;
        boolean isNeedRemeasureMatchParentChildren = false;
        int leftItemWidth = 0;
        //测量每个子View的宽高
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() == GONE)
                continue;
            //测量子View
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            measuredHeight = Math.max(measuredHeight, childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (measureMatchParentChildren && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                isNeedRemeasureMatchParentChildren = true;
            }
            if (i > 0) {
                // 第1个布局是Left item，从第2个布局开始都是RightMenu
                contentWidth += childView.getMeasuredWidth();
            } else {
                leftItemWidth = childView.getMeasuredWidth();
            }
        }
        // Only the first child's width counts, so the menu children extend past the right edge; if
        // that child is GONE the width stays 0. Padding is added to neither dimension.
        setMeasuredDimension(leftItemWidth, measuredHeight);
        //菜单宽度的40%作为打开或关闭的临界值
        snapThreshold = contentWidth * 4 / 10;

        if (isNeedRemeasureMatchParentChildren)
            remeasureMatchParentChildren(childCount, widthMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 若有子View的 height属性为MATCH_PARENT，则需要重新根据该父容器的高度，测量子View的widthMeasureSpec
     */
    private void remeasureMatchParentChildren(int count, int widthMeasureSpec) {
        // When this view's height was not fixed, MATCH_PARENT children were measured before the
        // final height was known. Here each is measured again at exactly that height. lp.width is
        // set to the width it already measured so it keeps that width, then restored so the layout
        // params are left unchanged.
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                int oldWidth = lp.width;
                lp.width = child.getMeasuredWidth();
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                lp.width = oldWidth;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int menuR = 0;

        int offset = 0 + getPaddingLeft();
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            // The content starts at paddingLeft. With menuOnRight, each menu child follows at the
            // next x, past the view's own width, and comes into view as scrollX grows toward
            // contentWidth.
            if (i == 0) {
                childView.layout(offset, getPaddingTop(), offset + childView.getMeasuredWidth(), getPaddingTop() + childView.getMeasuredHeight());
                offset += childView.getMeasuredWidth();
            } else { //默认从左往右布局
                if (menuOnRight) {
                    childView.layout(offset, getPaddingTop(), offset + childView.getMeasuredWidth(), getPaddingTop() + childView.getMeasuredHeight());
                    offset += childView.getMeasuredWidth();
                } else {
                    // With the menu on the left, children stack leftward from x 0 into negative x
                    // and are revealed by negative scrollX.
                    childView.layout(menuR - childView.getMeasuredWidth(), getPaddingTop(), menuR, getPaddingTop() + childView.getMeasuredHeight());
                    menuR -= childView.getMeasuredWidth();
                }
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swipe handling sits here, ahead of children and interception, so it sees every event
        // even when a child consumes it.
        if (swipeEnabled) {
            addVelocityTracker(ev);
            final VelocityTracker velocityTracker = this.velocityTracker;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hasMoved = false;
                    canClick = true;
                    ignoreSwipe = false;
                    // Returning false for this DOWN means this view gets no further events of the
                    // gesture, so only the gesture that set isDispatching moves any menu.
                    if (isDispatching) {
                        return false; //多点触碰时，只处理第一个手指
                    }
                    isDispatching = true;
                    lastTouch.set(ev.getRawX(), ev.getRawY());
                    downTouch.set(ev.getRawX(), ev.getRawY());
                    // With a menu open anywhere, the parent is told not to intercept. If the open
                    // one is another instance it is closed, and while closeOthers is true this
                    // gesture only serves to close it.
                    if (viewCache != null) {
                        if (viewCache != this) {//如果他们不是同一个view，则收起已打开的菜单
                            viewCache.closeMenu();
                            ignoreSwipe = closeOthers;
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    pointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!ignoreSwipe) {
                        // dx is positive when the finger moves left: going from x 300 to 280 gives
                        // 20, and scrollBy raises scrollX by 20, pulling the right menu in.
                        final float dx = lastTouch.x - ev.getRawX();
                        // Once the step or the current scroll passes 10 px, the parent is kept
                        // from taking over the gesture.
                        if (Math.abs(dx) > 10 || Math.abs(getScrollX()) > 10) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        if (Math.abs(dx) > touchSlop) {
                            canClick = false;
                        }
                        scrollBy((int) dx, 0);// 这里是滑动整个容器，而不是Left的内容部分

                        if (menuOnRight) {
                            if (getScrollX() < 0) scrollTo(0, 0);
                            if (getScrollX() > contentWidth) scrollTo(contentWidth, 0);
                        } else {
                            if (getScrollX() < -contentWidth) scrollTo(-contentWidth, 0);
                            if (getScrollX() > 0) scrollTo(0, 0);
                        }
                        lastTouch.set(ev.getRawX(), ev.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    if (Math.abs(ev.getRawX() - downTouch.x) > touchSlop) {
                        hasMoved = true;
                    }
                    // A release settles the menu when the finger travelled more than touchSlop
                    // since DOWN, or when the menu rests partway, neither closed nor fully open. A
                    // tap on a closed or fully open row changes nothing.
                    if (!ignoreSwipe && (hasMoved || (getScrollX() != 0 && Math.abs(getScrollX()) != contentWidth))) {
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        final float vX = velocityTracker.getXVelocity(pointerId);//像素/秒
                        // Velocity is in pixels per second, capped at the system maximum. Beyond
                        // 1000 either way, direction decides: a leftward fling opens a right-side
                        // menu and a rightward one closes it. Slower releases fall back to
                        // snapThreshold.
                        if (Math.abs(vX) > 1000) {
                            if (vX < -1000) {
                                if (menuOnRight)
                                    openMenu();
                                else
                                    closeMenu();
                            } else if (menuOnRight)
                                closeMenu();
                            else
                                openMenu();
                        } else {
                            if (Math.abs(getScrollX()) > snapThreshold) {
                                openMenu();
                            } else {
                                closeMenu();
                            }
                        }
                    }
                    recycleVelocityTracker();
                    isDispatching = false;
                    break;
                default:
                    break;
            }
        }
        // Every event except a refused DOWN still reaches the children. A DOWN nobody takes ends
        // the gesture here, so the shared flag is cleared for the next DOWN.
        boolean handled = super.dispatchTouchEvent(ev);
        if (!handled && swipeEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            isDispatching = false;
        }
        return handled;
    }

    /**
     * 拦截滑动，以及菜单打开时对内容区域的点击
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (menuOnRight) {
                    // With the menu open, x left of width minus scrollX lies on the visible
                    // content. For a 400 px row scrolled 200, an UP at x 150 is taken and closes
                    // the menu if it was a tap, while x 300 falls on the menu and passes to its
                    // child.
                    if (getScrollX() > touchSlop && ev.getX() < getWidth() - getScrollX()) {//菜单已打开且点击在内容区域
                        if (canClick) {
                            closeMenu();//当前点了啥，都看作是关闭menu操作
                        }
                        return true;
                    }
                } else {
                    if (-getScrollX() > touchSlop && ev.getX() > -getScrollX()) {//菜单已打开且点击在内容区域
                        if (canClick) {
                            closeMenu();//当前点了啥，都看作是关闭menu操作
                        }
                        return true;
                    }
                }
                if (hasMoved) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // A drag beyond touchSlop from DOWN is taken over; within it, touching the content
                // of an open menu closes the menu at once.
                if (Math.abs(ev.getRawX() - downTouch.x) > touchSlop) {//移动距离超过touchSlop时拦截
                    return true;
                } else {
                    if (menuOnRight) {
                        if (getScrollX() > touchSlop && ev.getX() < getWidth() - getScrollX()) {//菜单已打开且触摸在内容区域
                            closeMenu();
                            return true;
                        }
                    } else {
                        if (-getScrollX() > touchSlop && ev.getX() > -getScrollX()) {//菜单已打开且触摸在内容区域
                            closeMenu();
                            return true;
                        }
                    }
                }
                break;
        }
        //按下时关闭了其他菜单，本次手势全部拦截
        if (ignoreSwipe) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    //打开菜单
    public void openMenu() {
        // viewCache is set at the start, not when the animation ends, so a DOWN elsewhere during
        // the 300 ms opening still closes this one. A running close is cancelled so two animators
        // do not both drive scrollX. The new one starts from the current scrollX and overshoots
        // briefly past the target.
        viewCache = this;
        if (null != closeAnimator && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }

        openAnimator = ValueAnimator.ofInt(new int[]{getScrollX(), menuOnRight ? contentWidth : -contentWidth});
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scrollTo((Integer) valueAnimator.getAnimatedValue(), 0);
            }
        });
        openAnimator.setInterpolator(new OvershootInterpolator());
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isMenuOpen = true;
            }
        });
        openAnimator.setDuration(300L).start();
    }

    //关闭菜单
    public void closeMenu() {
        viewCache = null;
        if (null != openAnimator && openAnimator.isRunning()) {
            openAnimator.cancel();
        }
        closeAnimator = ValueAnimator.ofInt(new int[]{getScrollX(), 0});
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scrollTo((Integer) valueAnimator.getAnimatedValue(), 0);
            }
        });
        closeAnimator.setInterpolator(new AnticipateInterpolator());
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isMenuOpen = false;
            }
        });
        closeAnimator.setDuration(300L).start();

    }

    /**
     * Obtained on the first tracked event and recycled on UP or CANCEL, so each gesture starts
     * with an empty tracker.
     */
    private void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * 从窗口移除时关闭已打开的菜单
     */
    @Override
    protected void onDetachedFromWindow() {
        // Only the open instance acts: it starts closing and drops the static reference so it no
        // longer points at a detached view.
        if (this == viewCache) {
            viewCache.closeMenu();
            viewCache = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 菜单被滑出时不响应长按
     */
    @Override
    public boolean performLongClick() {
        return Math.abs(getScrollX()) > touchSlop ? false : super.performLongClick();
    }

}
