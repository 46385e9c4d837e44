/*
 * A reward total plus one record per reward, each with content, a date-time string and an amount.
 */
package com.dradera.ap.bean;

import java.util.List;

public class RpsReward {

    public double total;
    public List<RewardItem> record;

    public static class RewardItem {
        public String content;
        public String recommendDateTime;
        public double reward;
    }
}
