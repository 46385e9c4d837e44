/*
 * Draws a line chart of fees per month on a canvas. Every onDraw splits the view into a y-label
 * strip on the left, a month-label strip at the bottom and the chart area. It then draws the grid,
 * the y labels, the month labels and finally the points, connecting lines and fee texts. The grid
 * sets yStep and xStep and drawYLabels sets yLabels, all read by the later steps, so the call
 * order in onDraw matters. Data comes from setData, and the y scale comes from setMaxFee, whose
 * labels halve downward from maxFee.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dradera.ap.R;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.common.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用折线图
 */
public class YunChartView extends View {

    /**
     * 整体宽
     */
    private int width;
    /**
     * 整体高
     */
    private int height;
    /**
     * 背景色
     */
    private Paint backgroundPaint;

    /**
     * Read on every draw. setData replaces it with the caller's list, which must not be null since
     * the draw methods call size() on it.
     */
    private List<ChartEntry> dataList = new ArrayList<>();//点数据
    private List<ChartPoint> points;
    /**
     * 收拢面积比例
     */
    private float leftRatio = 0.12f;
    /**
     * 收拢面积比例
     */
    private float bottomRatio = 0.08f;
    /**
     * 绘图区域2
     */
    private ChartRect chartArea;
    /**
     * 绘图区域1
     */
    private ChartRect leftArea;
    /**
     * 绘图区域3
     */
    private ChartRect bottomArea;
    /**
     * y轴刻度数
     */
    private final int yTickCount = 8;
    /**
     * x轴刻度数
     */
    private final int xTickCount = 9;
    /**
     * y轴每刻度步进
     */
    private float yStep;
    /**
     * x轴每刻度步进
     */
    private float xStep;
    /**
     * y轴刻度标签值
     */
    private Object[] yLabels;
    /**
     * 最大费用
     */
    private int maxFee = 1000;

    public YunChartView(Context context) {
        super(context);
        initView(context);
    }

    public YunChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YunChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        initPaint();
    }

    private void initPaint() {
        //背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.white));
    }

    /**
     * With width 500 and height 400, the left strip is 60 wide, the chart area spans x 60 to 500
     * and y 0 to 368, and the bottom strip covers y 368 to 400 across the full width.
     */
    private void computeAreas() {
        Logger.log("width-->" + width + "  height-->" + height);
        leftArea = new ChartRect();
        leftArea.left = 0f;
        leftArea.top = 0f;
        leftArea.right = width * leftRatio;
        leftArea.bottom = height;
        Logger.log(leftArea.toString());
        chartArea = new ChartRect();
        chartArea.left = leftArea.right;
        chartArea.top = 0f;
        chartArea.right = width;
        chartArea.bottom = height - height * bottomRatio;
        Logger.log(chartArea.toString());
        bottomArea = new ChartRect();
        bottomArea.left = 0f;
        bottomArea.top = chartArea.bottom;
        bottomArea.right = width;
        bottomArea.bottom = height;
        Logger.log(bottomArea.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The last vertical grid line lands at x equal to width, one pixel inside the right edge.
        width = getWidth() - 1;
        height = getHeight();
        computeAreas();
        //画背景 矩形，背景,网格线
        drawBackground(canvas);
        //画纵坐标费用标签
        drawYLabels(canvas);
        //月份月标签
        drawMonthLabels(canvas);
        //点 线 费用
        drawPoints(canvas);
    }

    /**
     * Needs yStep, xStep and yLabels from the earlier steps of this pass. Entries become points in
     * list order, then each neighbouring pair is joined and each point gets its fee text, so
     * points and dataList share indices.
     */
    private void drawPoints(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.blue_colorPrimary));
        mPaint.setAntiAlias(true);
        points = new ArrayList<ChartPoint>();
        int count = dataList.size();
        //描点
        for (int t = 0; t < count; t++) {
            ChartEntry entry = dataList.get(t);
            float posX = chartArea.left + ( t + 1 ) * xStep;
            float posY = valueToY(entry.fee);
            Logger.log("水平位置-->" + posX + "  垂直位置-->" + posY);
            canvas.drawCircle(posX, posY, AndroidUtils.dip2px(getContext(), 3f), mPaint);
            ChartPoint cPoint = new ChartPoint();
            cPoint.posX = posX;
            cPoint.posY = posY;
            points.add(cPoint);
        }
        //连线
        Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(getResources().getColor(R.color.blue_colorPrimary));
        paintLine.setStrokeWidth(AndroidUtils.dip2px(getContext(), 1f));
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        int pCount = points.size();
        for (int p = 0; p < pCount - 1; p++) {
            ChartPoint point = points.get(p);
            ChartPoint nextPoint = points.get(p + 1);
            Path lin = new Path();
            lin.moveTo(point.posX, point.posY);
            lin.lineTo(nextPoint.posX, nextPoint.posY);
            canvas.drawPath(lin, paintLine);
        }
        //文字描绘
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.blue_colorPrimary));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(AndroidUtils.dip2px(getContext(), 10f));
        // Stored in fields because measureTextWidth reads them, so it works only after this
        // assignment.
        this.textPaint = textPaint;
        this.textBounds = new Rect();
        int textSize = points.size();
        for (int s = 0; s < textSize; s++) {
            ChartPoint point = points.get(s);
            ChartEntry entry = dataList.get(s);
            String feeStr = AppUtils.formatMoney(entry.fee);
            int startY = measureTextWidth(feeStr);
            // Shifting left by half the text width centres the fee over its point, 6 dp above it.
            int startX = startY / 2;
            canvas.drawText(AppUtils.formatMoney(entry.fee), point.posX - startX, point.posY - AndroidUtils.dip2px(getContext(), 6f), textPaint);
        }
    }

    private Paint textPaint;
    private Rect textBounds;

    private int measureTextWidth(String text) {
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    /**
     * 计算数据映射点的Y轴坐标
     */
    private float valueToY(float value) {
        // Maps a fee onto the rows drawYLabels uses, where label i sits at (i + 1) * yStep.
        // Negatives go to the bottom edge, and fees at or above maxFee go to the top label's row.
        // Otherwise the first label not above the fee picks the band. With labels 1000, 500, 250
        // and yStep 46, a fee of 300 stops at i 2. Each pixel covers 250 / 46 ≈ 5.43, so the
        // offset is (int) (50 / 5.43) = 9 and y is 46 * 3 - 9 = 129.
        if (yLabels.length > 0) {
            if (value < 0) {
                return chartArea.bottom;
            } else {
                //如果大于等于最大值,尽量往上靠
                if (value >= maxFee) {
                    return yStep;
                } else {
                    // Label 6 is 0, so any fee that is not negative returns by then and the text
                    // label at index 7 is never cast.
                    for (int i = 1; i < yLabels.length; i++) {
                        if (value >= (Integer) yLabels[i]) {
                            float yLabelStep = (float) ((Integer) yLabels[i - 1] - (Integer) yLabels[i]) / (float) yStep;
                            int position = (int) ((value - (Integer) yLabels[i]) / yLabelStep);//value在yLabels[i] 到yLabels[i-1 ]的位置
                            return (yStep * (i + 1) - position);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 描绘月标签
     *
     * @param canvas
     */
    private void drawMonthLabels(Canvas canvas) {
        Paint labelP = new Paint();
        labelP.setColor(getResources().getColor(R.color.font_gray));
        labelP.setTextSize(AndroidUtils.dip2px(getContext(), 10f));
        labelP.setAntiAlias(true);
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            // Each month text starts 8 dp left of its point's x, and its baseline is 5 dp below
            // the middle of the bottom strip.
            canvas.drawText(dataList.get(i).month + "月", chartArea.left + ( i + 1 ) * xStep - AndroidUtils.dip2px(getContext(), 8f), bottomArea.top + ( ( height - bottomArea.top ) / 2f ) + AndroidUtils.dip2px(getContext(), 5f), labelP);
        }
    }

    /**
     * 纵向Label标签
     *
     * @param canvas
     */
    private void drawYLabels(Canvas canvas) {
        yLabels = buildYLabels();
        Paint labelP = new Paint();
        labelP.setTextAlign(Paint.Align.RIGHT);//右对齐
        labelP.setAntiAlias(true);
        labelP.setColor(getResources().getColor(R.color.font_gray));
        labelP.setTextSize(AndroidUtils.dip2px(getContext(), 10f));
        //垂直labels
        for (int i = 0; i < yLabels.length; i++) {
            if (i == yLabels.length - 1) {
                labelP.setColor(getResources().getColor(R.color.blue_colorPrimary));
            }
            // Label i is right-aligned 5 dp inside the left strip at row (i + 1) * yStep, so the
            // top row stays free and index 7 lands on the chart's bottom edge. The last label is
            // drawn in the primary colour.
            canvas.drawText(String.valueOf(yLabels[i]), leftArea.right - AndroidUtils.dip2px(getContext(), 5f), ( i + 1 ) * yStep + AndroidUtils.dip2px(getContext(), 4f), labelP);
        }
    }

    /**
     * Halves with integer division: maxFee 1000 gives 1000, 500, 250, 125, 62 and 31, then 0 and a
     * text label at the bottom.
     */
    private Object[] buildYLabels() {
        Object[] labelStr = new Object[yTickCount];
        labelStr[0] = maxFee;
        labelStr[1] = (Integer) labelStr[0] / 2;
        labelStr[2] = (Integer) labelStr[1] / 2;
        labelStr[3] = (Integer) labelStr[2] / 2;
        labelStr[4] = (Integer) labelStr[3] / 2;
        labelStr[5] = (Integer) labelStr[4] / 2;
        labelStr[6] = 0;
        labelStr[7] = "负";
        return labelStr;
    }


    private class ChartRect {

        float left, top, right, bottom;

        @Override
        public String toString() {
            return "MyPoint [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]";
        }
    }

    private class ChartPoint {
        float posX;
        float posY;
    }

    /**
     * 背景
     *
     * @param canvas 画笔
     */
    private void drawBackground(Canvas canvas) {
        //画矩形
        canvas.drawRect(chartArea.left, chartArea.top, chartArea.right, chartArea.bottom, backgroundPaint);
        //画水平网格线
        drawHorizontalGrid(canvas);
        //画垂直网格线
        drawVerticalGrid(canvas);
    }

    private void drawVerticalGrid(Canvas canvas) {
        //7等分，画8条垂直线
        xStep = (width - chartArea.left) / 7.0f;
        Logger.log("avgWidth-->" + xStep + "  width - areaTwo.left-->" + ( width - chartArea.left ));
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.bg_act_gray));
        for (int i = 0; i < 8; i++) {
            float startX = i * xStep + chartArea.left;
            float startY = 0.0f;
            float stopX = i * xStep + chartArea.left;
            float stopY = chartArea.bottom;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
            Logger.log("绘制垂直线\t" + "left-->" + ( chartArea.left + i * xStep ) + "  top-->" + 0 + "  right-->" + ( chartArea.left + i * xStep ) + "  bottom-->" + chartArea.bottom);
        }
    }


    /**
     * 绘制水平网格线
     *
     * @param canvas canvas
     */
    private void drawHorizontalGrid(Canvas canvas) {
        //绘制水平网格线
        yStep = (float) ( chartArea.bottom ) / yTickCount;
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.bg_act_gray));
        // yStep is the chart height over 8, and nine lines run from y 0 to chartArea.bottom, for
        // example every 46 px down to 368.
        final int gridLineCount = yTickCount + 1;
        for (int i = 0; i < gridLineCount; i++) {
            canvas.drawLine(chartArea.left, ( yStep * i + 0.1f ), chartArea.right, yStep * i, paint);
            Logger.log("绘制水平线\t" + "left-->" + chartArea.left + "  top-->" + ( yStep * i ) + "  right-->" + chartArea.right + "  bottom-->" + yStep * i);
        }
    }

    /**
     * 设置最大费用
     *
     * @param maxFee
     */
    public void setMaxFee(int maxFee) {
        // Values up to 1000 are ignored and leave maxFee as it was. Larger ones are stored plus
        // one, so 2000 gives labels 2001, 1000, 500, 250, 125 and 62.
        if (maxFee > 1000) {
            this.maxFee = maxFee + 1;
        }
    }

    public void setData(List<ChartEntry> dataList) {
        this.dataList = dataList;
    }

    private List<ChartEntry> getTestData() {
        List<ChartEntry> entryList = new ArrayList<ChartEntry>();
        entryList.add(new ChartEntry(6, 2000.43f));
        entryList.add(new ChartEntry(7, 6.08f));
        entryList.add(new ChartEntry(8, 1.65f));
        entryList.add(new ChartEntry(9, 0.01f));
        entryList.add(new ChartEntry(10, 19.15f));
        entryList.add(new ChartEntry(11, 20.55f));
        return entryList;
    }

    @Override
    public void invalidate() {
        clearCache();
        super.invalidate();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
    }


    /**
     * 存数据
     */
    public static class ChartEntry {
        public ChartEntry(Integer month, float fee) {
            this.month = month;
            this.fee = fee;
        }

        public int month;
        public float fee;
    }

}
