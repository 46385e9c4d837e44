/*
 * The pull states the loading layouts react to; LOADING is marked deprecated.
 */
package com.dradera.common.pull;

public interface PullStates {

	public enum PullState {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, // 已经废弃
		NO_MORE_DATA
	}
}
