/*
 * Gold transaction history: statistics sums incoming and outgoing gold with their counts, and
 * pagination holds the total and one page of items.
 */
package com.dradera.ap.bean;

import com.dradera.ap.common.AppUtils;

import java.util.List;

public class RpsGoldDetail {

    public InputStatistics statistics;
    public Pagination pagination;

    /**
     * These are inner (non-static) classes, so building one by hand needs an enclosing instance.
     */
    public class InputStatistics {
        public String totalInGold;
        public int inCount;
        public String totalOutGold;
        public int outCount;
    }

    public class Pagination {
        public int total;
        public List<GoldDetailItem> data;

        public class GoldDetailItem {
            public String tradememo;
            public long tradetime;
            public double ingold;
            public double outgold;

            /**
             * Treats tradetime as epoch milliseconds and formats it with a 24-hour clock, as
             * yyyy-MM-dd HH:mm.
             */
            public String swapTime() {
                return AppUtils.getDateFormat("yyyy-MM-dd HH:mm").format(AppUtils.dateFromMillis(tradetime));
            }
        }
    }
}
