/*
 * Builds a job-classification tree from a response whose "Data.JobTextItems" is an array of row
 * arrays, each naming a root class, a type under it and a job under that type. parse first lets
 * AbsCommon.parse read the response, then groups the rows only when IsError is false. The rows go
 * into rootJobs (roots in first-seen order), jobTypes (root to its types) and jobs (type to its
 * jobs). "MaxColumns" picks the layout: 7 sets flag to THREAD, 6 sets SECOND, and both run the
 * same grouping. Any other value leaves flag and jobTypes null, and jobs is empty when rows exist.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductJob extends AbsCommon implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 解析的结构: 1.二级2.三级
	 */
	public enum Flag {
		SECOND, THREAD
	}

	/**
	 * Filled in order of first appearance, so it keeps the response's root order, which the hash
	 * maps do not.
	 */
	public ArrayList<String> rootJobs = new ArrayList<String>();
	/** 大类 */
	public Map<String, ArrayList<String>> jobTypes = null;
	/** 职业 */
	public Map<String, ArrayList<String>> jobs = null;

	public Flag flag;

	/**
	 * One row of JobTextItems read by position; the maps are keyed on root (column 2), type
	 * (column 3) and job (column 4).
	 */
	private static class JobInfo {
		public String firstColumn;
		public String secondColumn;
		public String root;
		public String type;
		public String job;
		public String index;
		public String grade;
	}

	public static ProductJob parse(String jsonStr) throws Exception {

		ProductJob proJob = new ProductJob();

		JSONObject jsonObj = new JSONObject(jsonStr);
		// IsError, checked right after this call, decides whether Data is read at all; on error
		// the maps stay null and rootJobs stays empty.
		AbsCommon.parse(proJob, jsonObj);

		if (!proJob.IsError) {

			JSONObject dataObj = jsonObj.optJSONObject("Data");
			// optInt returns 0 when MaxColumns is absent, which matches neither layout.
			int maxColumns = dataObj.optInt("MaxColumns");

			JSONArray jobTextItems = dataObj.optJSONArray("JobTextItems");
			if (null != jobTextItems) {
				int len = jobTextItems.length();
				if (len > 0) {
					// jobs is created only when at least one row exists, so an empty or absent
					// JobTextItems leaves it null.
					proJob.jobs = new HashMap<String, ArrayList<String>>();
					if (maxColumns == 7) {

						proJob.jobTypes = new HashMap<String, ArrayList<String>>();
						proJob.flag = Flag.THREAD;
						JobInfo ji = null;
						ArrayList<String> jt = null;
						ArrayList<String> js = null;
						// Example: rows (A, T1, J1), (A, T1, J2), (B, T2, J3), given as root,
						// type, job, produce rootJobs [A, B], jobTypes {A: [T1], B: [T2]} and jobs
						// {T1: [J1, J2], T2: [J3]}.
						for (int i = 0; i < len; i++) {
							JSONArray itemObj = jobTextItems.optJSONArray(i);
							ji = new JobInfo();
							// optString gives "" for a column that is missing, so short rows
							// produce empty-string keys instead of failing.
							ji.firstColumn = itemObj.optString(0);
							ji.secondColumn = itemObj.optString(1);
							ji.root = itemObj.optString(2);
							ji.type = itemObj.optString(3);
							ji.job = itemObj.optString(4);
							ji.index = itemObj.optString(5);
							ji.grade = itemObj.optString(6);
							// Rows must arrive grouped by root and type, because later rows append
							// to the most recently created list jt, and jobs go to the list of their
							// type. Duplicate types and jobs within a list are skipped.
							if (!proJob.rootJobs.contains(ji.root)) {
								proJob.rootJobs.add(ji.root);
								jt = new ArrayList<String>();
								jt.add(ji.type);
								proJob.jobTypes.put(ji.root, jt);

								// The type may already hold jobs added under another root, so its
								// existing list is reused rather than replaced.
								js = proJob.jobs.get(ji.type);
								if (js == null) {
									js = new ArrayList<String>();
									proJob.jobs.put(ji.type, js);
								}
								if (!js.contains(ji.job)) {
									js.add(ji.job);
								}
							} else {
								if (!proJob.jobTypes.containsKey(ji.root)) {
									jt = new ArrayList<String>();
									jt.add(ji.type);
									proJob.jobTypes.put(ji.root, jt);
								} else {
									if (!jt.contains(ji.type)) {
										jt.add(ji.type);
									}
								}

								if (!proJob.jobs.containsKey(ji.type)) {
									js = new ArrayList<String>();
									js.add(ji.job);
									proJob.jobs.put(ji.type, js);
								} else {
									// Looked up again because js may still point at the list of a
									// different, earlier type.
									js = proJob.jobs.get(ji.type);
									if (!js.contains(ji.job)) {
										js.add(ji.job);
									}
								}
							}
						}
					} else if (maxColumns == 6) {
						proJob.jobTypes = new HashMap<String, ArrayList<String>>();
						proJob.flag = Flag.SECOND;
						JobInfo ji = null;
						ArrayList<String> jt = null;
						ArrayList<String> js = null;
						// Same grouping as the 7-column branch; only the flag value differs.
						for (int i = 0; i < len; i++) {
							JSONArray itemObj = jobTextItems.optJSONArray(i);
							ji = new JobInfo();
							ji.firstColumn = itemObj.optString(0);
							ji.secondColumn = itemObj.optString(1);
							ji.root = itemObj.optString(2);
							ji.type = itemObj.optString(3);
							ji.job = itemObj.optString(4);
							ji.index = itemObj.optString(5);
							// A row with fewer than seven entries gets "" from optString here.
							ji.grade = itemObj.optString(6);
							if (!proJob.rootJobs.contains(ji.root)) {
								proJob.rootJobs.add(ji.root);
								jt = new ArrayList<String>();
								jt.add(ji.type);
								proJob.jobTypes.put(ji.root, jt);

								js = proJob.jobs.get(ji.type);
								if (js == null) {
									js = new ArrayList<String>();
									proJob.jobs.put(ji.type, js);
								}
								if (!js.contains(ji.job)) {
									js.add(ji.job);
								}
							} else {
								if (!proJob.jobTypes.containsKey(ji.root)) {
									jt = new ArrayList<String>();
									jt.add(ji.type);
									proJob.jobTypes.put(ji.root, jt);
								} else {
									if (!jt.contains(ji.type)) {
										jt.add(ji.type);
									}
								}

								if (!proJob.jobs.containsKey(ji.type)) {
									js = new ArrayList<String>();
									js.add(ji.job);
									proJob.jobs.put(ji.type, js);
								} else {
									js = proJob.jobs.get(ji.type);
									if (!js.contains(ji.job)) {
										js.add(ji.job);
									}
								}
							}
						}
					}
				}
			}
		}

		return proJob;
	}
}
