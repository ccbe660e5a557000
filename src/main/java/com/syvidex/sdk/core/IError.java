package com.syvidex.sdk.core;

/**
 * 错误处理标记接口
 */
public interface IError {
}
