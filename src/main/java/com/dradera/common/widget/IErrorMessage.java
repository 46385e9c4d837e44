/*
 * Read and write access to an error text held as a CharSequence.
 */
package com.dradera.common.widget;

public interface IErrorMessage {
	
	public CharSequence getError();
	public void setError(CharSequence error);

}
