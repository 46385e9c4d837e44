package com.dradera.ap.interfaces;

/**
 * 登录权限标记接口
 */
public interface PermissionLogin extends Permission {

}
