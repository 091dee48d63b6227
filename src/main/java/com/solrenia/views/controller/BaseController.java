/*
 * Abstract base for controllers with a single getData entry point.
 */
package com.solrenia.views.controller;

public abstract class BaseController {
    /**
     * 处理获取数据的逻辑
     */
    public abstract void getData();
}
