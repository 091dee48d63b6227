/*
 * Response wrapper holding one AskSubjectData, null until set; it declares Serializable alongside
 * BaseResult and has no fixed serialization version.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskSubjectData;
import com.solrenia.entry.BaseResult;

import java.io.Serializable;

/**
 * @Description: 我要问诊
 */
public class AskSubjectResult extends BaseResult implements Serializable {
  private AskSubjectData data = null;

  public AskSubjectData getData() {
    return data;
  }

  public void setData(AskSubjectData data) {
    this.data = data;
  }

}
