/*
 * Recommendation totals and rewards; extraRecord lists each extra-reward tier with its require,
 * reward, isComplete and level values.
 */
package com.dradera.ap.bean;

import java.util.List;

public class RpsRecomMain {
    public int totalRecommend;
    public int validRecommend;
    public double invalidRecommend;
    public double totalReward;
    public double extraReward;
    public List<ExtraRecord> extraRecord;

    public static class ExtraRecord {
        public int require;
        public double reward;
        public int isComplete;
        public int level;
    }
}
