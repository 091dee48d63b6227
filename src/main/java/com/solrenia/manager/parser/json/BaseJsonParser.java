/*
 * Declares three parse hooks that each return null, so a subclass overrides only the shapes it
 * produces and callers get null from the rest.
 */
package com.solrenia.manager.parser.json;

import java.util.List;
import java.util.Map;

/**
 * 基础解析器，子解析器必须继承此类，实现不同数据解析，根据子类情况选择实现getObjectList≥getObjectMap≥getObject
 */
public class BaseJsonParser{

	public List<?> getObjectList(String jsonStr){return null;}
	
	public Object getObject(String jsonStr){return null;}
	
	public Map<?,?> getObjectMap(String jsonStr){return null;}

}
