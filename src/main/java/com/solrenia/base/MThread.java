/*
 * Thread that runs the subclass's doTask when started.
 */
package com.solrenia.base;

/**
 * 后台线程：在 doTask 中执行任务
 */
public abstract class MThread extends Thread {

    @Override
    public void run() {
        doTask();
    }

    public abstract void doTask();
}
