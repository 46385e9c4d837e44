/*
 * Draws a line chart of a MyIncomeCurveBean list and lets a tap pick one point, whose value is
 * then printed beside it. setData stores the list and derives a rounded-up Y maximum and evenly
 * spaced Y labels from getContent. onDraw lays out the labels, axes and the polyline of getPrice
 * values, and saves the point positions in decPoint. onTouchEvent hit-tests those positions on
 * finger up and sets curIndex, which the next draw highlights.
 */
package com.dradera.ap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradera.ap.bean.MyIncomeCurveBean;

import java.util.List;

public class YunChartView extends View {

    int[] mYaxisValue;

    int mMaxYaxis;
    List<MyIncomeCurveBean> mCurveList;

    Point srcPoint;

    public static int YAXISNO = 5;

    /**
     * Static, so setData on one chart overwrites the value seen by all others.
     */
    public static int XAXISNO = 6;

    int sw;

    int sh;

    int marginH = 40;
    int marginV = 30;

    int lineColor = 0xFF3AB7F1;

    int curIndex = -1;

    public YunChartView(Context context) {
        super(context);
        init();
    }

    public YunChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YunChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setData(List<MyIncomeCurveBean> list) {
        mCurveList = list;
        XAXISNO = mCurveList.size();
        initYaxisValue();
        postInvalidate();
    }

    public void init() {
    }

    public void setSelectIndex(int index) {
        curIndex = index;
    }

    private void initYaxisValue() {
        mMaxYaxis = getMaxYaxisValue();
        mYaxisValue = new int[YAXISNO];
        // Example: a maximum of 40 gives a step of 8 and labels 8, 16, 24, 32 and 40.
        int baseNum = mMaxYaxis / YAXISNO;
        for (int i = 0; i < YAXISNO; i++) {
            mYaxisValue[i] = baseNum * i + baseNum;

        }
    }

    private int getMaxYaxisValue() {
        int max = 0;
        int min=0;
        for (int i = 0; i < mCurveList.size(); i++) {
            max = (int) Math.max(max, Float.parseFloat(mCurveList.get(i).getContent()));
            min=(int)Math.min(min, Float.parseFloat(mCurveList.get(i).getContent()));
            
        }
        // 将最大值向上取整到首位数字加一，例如 37 -> 40
        if (max > 0) {
            String maxStr = "" + max;
            int len = maxStr.length();
            if (len == 1) {
                max = 10;
            } else {
                int baseNum = (int) Math.pow(10, len - 1);
                // Example: 37 has two digits, so the base is 10 and the first digit is 3, giving 3
                // * 10 + 10 = 40; 100 gives 200, and any single digit gives 10.
                max = (maxStr.charAt(0) - 0x30) * baseNum + baseNum;
            }
        }
        // True when max and min are both 0, meaning every content value truncates to 0; the points
        // are then drawn on the X axis.
        isZero = min == 0 && min == max;
        
        return max;
    }

    private boolean isZero = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurveList != null && !mCurveList.isEmpty()) {
            sw = this.getWidth();
            sh = this.getHeight();
            // Example with a height of 480: the origin is at (120, 400), Y labels sit 74 px apart
            // because (400 - 30) / 5 is 74, and the top label lands at y 30.
            srcPoint = new Point(120, sh - 80);

            // 画出Y轴刻度
            int yBase = (srcPoint.y - marginV) / YAXISNO;
            int[] yPoint = new int[YAXISNO];
            if (!isZero) {
                for (int i = 0; i < YAXISNO; i++) {
                    yPoint[i] = srcPoint.y - (yBase * i + yBase);
                    drawText("" + mYaxisValue[i], srcPoint.x - 20, yPoint[i], canvas);
                }
            }
            drawText("0", srcPoint.x - 20, srcPoint.y, canvas);
            drawText("负", srcPoint.x - 20, srcPoint.y + 60, canvas);

            // 画出X轴刻度
            int xBase = (sw - marginH - srcPoint.x) / mCurveList.size();
            int[] xPoint = new int[mCurveList.size()];
            for (int i = 0; i < mCurveList.size(); i++) {
                xPoint[i] = srcPoint.x + (xBase * i + xBase);
                drawText(mCurveList.get(i).getMonth(), xPoint[i], srcPoint.y + 60, canvas);
            }

            // 计算各点的坐标
            decPoint = new Point[mCurveList.size()];
            for (int i = 0; i < mCurveList.size(); i++) {
                decPoint[i] = new Point();
                decPoint[i].x = xPoint[i];
                
                if(isZero){
                    decPoint[i].y = srcPoint.y;
                }else{
                if (mCurveList.get(i).getPrice() >= 0) {
                    // Prices scale linearly to the plot height: with mMaxYaxis 40 and price 20, y
                    // is 400 - 20 * 370 / 40 = 215 on a 480 px view. Negative prices are pinned 20
                    // px below the axis.
                    decPoint[i].y = (int) (srcPoint.y - (mCurveList.get(i).getPrice() * (srcPoint.y - marginV) / mMaxYaxis));
                } else {
                    decPoint[i].y = srcPoint.y + 20;
                }
                }
            }

            // 画出坐标轴
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff888888);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(srcPoint.x, srcPoint.y, sw - marginH, srcPoint.y, paint);// x轴
            canvas.drawLine(srcPoint.x, marginV, srcPoint.x, srcPoint.y + 20, paint);// y轴

            // 画出数值点
            Path path = new Path();
            path.moveTo(decPoint[0].x, decPoint[0].y);
            for (int i = 1; i < decPoint.length; i++) {
                path.lineTo(decPoint[i].x, decPoint[i].y);
            }

            paint.setStrokeWidth(4);
            paint.setColor(lineColor);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < decPoint.length; i++) {
                paint.setColor(lineColor);
                // Each point gets an 8 px disc in the line colour. The 4 px disc drawn over it is
                // white for ordinary points, leaving a ring, and line-coloured for the selected
                // one.
                canvas.drawCircle(decPoint[i].x, decPoint[i].y, 8, paint);

                if (i == curIndex) {
                    paint.setColor(lineColor);

                    if (mCurveList.get(i).getPrice() >= 0) {
                        int textX = decPoint[i].x + 10;
                        int textY = decPoint[i].y - 20;
                        // The last point's text moves to the left of the dot, and below it when
                        // the previous point sits higher on screen; other points use 15 px above
                        // when the next point is lower.
                        if (i == decPoint.length - 1) {
                            textX = decPoint[i].x - 10;
                            if (i > 0 && decPoint[i].y > decPoint[i - 1].y) {
                                textY = decPoint[i].y + 35;
                            }
                        } else {
                            if (decPoint[i].y < decPoint[i + 1].y) {
                                textY = decPoint[i].y - 15;
                            }
                        }
                        drawText(mCurveList.get(i).getContent(), textX, textY, canvas);
                    }
                } else {
                    paint.setColor(Color.WHITE);
                }
                canvas.drawCircle(decPoint[i].x, decPoint[i].y, 4, paint);
            }

        }
    }

    Point[] decPoint;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (decPoint == null) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            int i = 0;
            // Each point accepts taps within a 60 px square centred on it; the first match in list
            // order wins, and a miss keeps the old selection.
            int pad = 30;
            for (Point point : decPoint) {
                Rect rect = new Rect(point.x - pad, point.y - pad, point.x + pad, point.y + pad);
                if (rect.contains(x, y)) {
                    curIndex = i;
                    postInvalidate();
                    break;
                }
                i++;
            }
        }
        // Consuming every event, the down included, is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

    private void drawText(String text, int x, int y, Canvas canvas) {
        Paint p = new Paint();
        p.setAlpha(0xFF);
        p.setColor(0xff888888);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setTextSize(20);
        p.setTextAlign(Paint.Align.RIGHT);
        // 绘制文字
        canvas.drawText(text, x, y, p);
    }

}
