package com.dradera.ap.interfaces;

/**
 * 权限标记接口
 */
public interface Permission {

}
