package com.solrenia.entry;

import java.io.Serializable;

/**
 * 请求结果: result 为状态, data 为数据 (子类各自声明 gson 解析的 data 并覆盖 getData)
 */
public class BaseResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Result result;
	private transient T data;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
