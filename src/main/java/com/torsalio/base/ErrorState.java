/*
 * Four reasons a list view shows a state panel instead of its rows.
 */
package com.torsalio.base;

public enum ErrorState {
    /**
     * 发起请求时，网络不可用
     */
    NetWorkError,

    /**
     * 发起请求后，请求加载数据出现异常
     */
    LoadDataError,

    /**
     * 用户没有登录
     */
    NotLoginError,
    /**
     * 请求成功但返回的数据为空
     */
    NotDataError
}
