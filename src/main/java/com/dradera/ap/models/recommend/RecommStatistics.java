/*
 * Carries reward and recommendation totals plus a list of extra reward tiers as read-only values.
 * No code here sets or derives any field, so totalReward and totalRecommend are returned as stored
 * rather than computed from their parts.
 */
package com.dradera.ap.models.recommend;

import java.util.ArrayList;

public class RecommStatistics {

    private float reward;
    private float extraReward;
    private float totalReward;
    private int validRecommend;
    private int invalidRecommend;
    private int totalRecommend;
    private ArrayList<ExtraRecord> extraRecord;
    
	public float getReward() {
		return reward;
	}

	public float getExtraReward() {
		return extraReward;
	}

	public float getTotalReward() {
		return totalReward;
	}

	public int getValidRecommend() {
		return validRecommend;
	}

	public int getInvalidRecommend() {
		return invalidRecommend;
	}

	public int getTotalRecommend() {
		return totalRecommend;
	}

	public ArrayList<ExtraRecord> getExtraRecord() {
		return extraRecord;
	}

	/**
	 * One extra reward entry with its level, requirement and completion flag; every field has only
	 * a getter.
	 */
	public static class ExtraRecord {
	    private int id;
	    private int arId;
	    private int reward;
	    private int require;
	    private int level;
	    private boolean complete;

		public int getId() {
			return id;
		}

		public int getArId() {
			return arId;
		}

		public int getReward() {
			return reward;
		}

		public int getRequire() {
			return require;
		}

		public int getLevel() {
			return level;
		}

		public boolean isComplete() {
			return complete;
		}
	    
	}

}
