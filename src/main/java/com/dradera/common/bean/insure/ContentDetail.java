/*
 * Holds one labelled row of order detail: a small heading item and its content text.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;

/**
 * 
 * 险种属性选择项
 * 
 */
public class ContentDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Item; // //小标题
	public String Content;
}
