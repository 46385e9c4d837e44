/*
 * Lets a view show an error message and report the current one.
 */
package com.dradera.common.widget;

public interface ErrorAware
{
	void setError(CharSequence error);

	CharSequence getError();
}
