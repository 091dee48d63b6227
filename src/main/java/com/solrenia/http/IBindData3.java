/*
 * Callback that gives an implementer an int id with untyped data.
 */
package com.solrenia.http;

public interface IBindData3 {

	void bindData(int id, Object data);

}
