package com.dradera.ap.event;

/**
 *
 * 行为事件
 */
public interface ActionEvent {

    /**
     * 登录完成
     */
    int CODE_LOGIN = 0;

    /**
     * 退出成功
     */
    int CODE_LOGOUT = 1;

    /**
     * 收藏或者投保
     */
    int CODE_COLLECT_OR_INSURE = 2;
}
