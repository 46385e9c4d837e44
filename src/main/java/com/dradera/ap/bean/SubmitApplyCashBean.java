/*
 * Holds one public InvoiceNumber field, written and read under that exact name.
 */
package com.dradera.ap.bean;

public class SubmitApplyCashBean {
    public String InvoiceNumber;
}
