/*
 * Holds two lists of reward records, the regular ones and the extra ones, exposed only through
 * getters. No code in this class assigns the fields, so they stay null unless set from outside.
 */
package com.dradera.ap.models.recommend;

import java.util.ArrayList;

public class RecommReward {

    private ArrayList<RecommRecord> record;
    private ArrayList<RecommRecord> extraRecord;

	public ArrayList<RecommRecord> getRecord() {
		return record;
	}

	public ArrayList<RecommRecord> getExtraRecord() {
		return extraRecord;
	}

	/**
	 * One reward entry; all five fields are readable only through getters.
	 */
	public static class RecommRecord {

	    private String targetPartnerName;
	    private int insureState;
	    private int reward;
	    private long rewardTime;
	    private int require;

		public String getTargetPartnerName() {
			return targetPartnerName;
		}

		public int getInsureState() {
			return insureState;
		}

		public int getReward() {
			return reward;
		}

		public long getRewardTime() {
			return rewardTime;
		}

		public int getRequire() {
			return require;
		}
	    
	}
}
