package com.solrenia.http.asynctask;

/**
 * 网络任务基类(NetTaskBase、DDNetTask)，行为与android.os.AsyncTask相同
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
