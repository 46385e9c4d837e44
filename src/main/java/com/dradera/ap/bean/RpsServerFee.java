/*
 * Service fee summary: the totals plus a monthly list, which swapFee turns into chart entries and
 * getMaxFee scans for the top value.
 */
package com.dradera.ap.bean;

import com.dradera.ap.widget.YunChartView;

import java.util.ArrayList;
import java.util.List;

public class RpsServerFee {
    public double cmonthservicescost;       //年度服务费
    public double settlement;               //已结算服务费
    public double historyIncome;            //历史收入
    public double serviceCostBlance;        //账户余额
    public List<ServerFeeItem> incomDetailList;

    public class ServerFeeItem {
        public String item;
        public double content;
    }

    public ArrayList<YunChartView.ChartEntry> swapFee() {
        ArrayList<YunChartView.ChartEntry> list = new ArrayList<YunChartView.ChartEntry>();
        // incomDetailList must not be null here; an empty list gives an empty result.
        for (int i = 0; i < incomDetailList.size(); i++) {
            ServerFeeItem item = incomDetailList.get(i);
            String itemstr = item.item;
            // Takes the number between 年 and 月, so an item ending in "年7月" gives month 7.
            Integer month = Integer.parseInt(itemstr.substring(itemstr.indexOf("年") + 1, itemstr.indexOf("月")));
            // content is narrowed to a float for the chart entry.
            float fee = (float) item.content;
            list.add(new YunChartView.ChartEntry(month, fee));
        }
        return list;
    }

    public float getMaxFee() {
        // Starts from the first entry, so the list must hold at least one item. For example,
        // contents 3.0, 8.5 and 5.0 give 8.5.
        float max = (float) incomDetailList.get(0).content;
        for(int i = 1; i< incomDetailList.size(); i++) {
            if (max < (float) incomDetailList.get(i).content) {
                max = (float) incomDetailList.get(i).content;
            }
        }
        return max;
    }
}
