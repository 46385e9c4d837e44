package com.dradera.ap.bean;

/**
 * Statistics record of the app's first activation on a device.
 */
public class StaAppActivateBean extends StatictivesBaseBean {
}
