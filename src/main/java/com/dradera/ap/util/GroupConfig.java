/*
 * Static lookup tables map code strings to display labels for family relationship, ID document
 * type and sex, alongside int forms of some of those codes; the private constructor blocks
 * instantiation.
 */
package com.dradera.ap.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置类
 * 
 */
public final class GroupConfig {
	/** 家庭关系 */
	public static final Map<String, String> RELATIONSHIP = new HashMap<String, String>();
	static {
		RELATIONSHIP.put("34", "妻子");
		RELATIONSHIP.put("35", "丈夫");
		RELATIONSHIP.put("36", "儿子");
		RELATIONSHIP.put("37", "女儿");
		RELATIONSHIP.put("38", "父亲");
		RELATIONSHIP.put("39", "母亲");
		RELATIONSHIP.put("54", "其他");
	}

	/** 证件类型 */
	public static final Map<String, String> IDENTIFYTYPE = new HashMap<String, String>();
	static {
		IDENTIFYTYPE.put("56", "身份证");
		IDENTIFYTYPE.put("57", "护照");
	}

	/** 性别 */
	public static final Map<String, String> SEX = new HashMap<String, String>();
	static {
		SEX.put("0", "女");
		SEX.put("1", "男");
	}

	/**
	 * 默认关系
	 */
	public static final int FATHER = 38;
	/**
	 * These ints match the string keys "39", "1" and "0" in the maps above, as FATHER matches
	 * "38"; convert with String.valueOf before looking them up.
	 */
	public static final int MOTHER = 39;
	public static final int MAN = 1;
	public static final int WEMAN = 0;

	private GroupConfig() {

	}
}
