/*
 * Serializable area or leader node: id, names, a has_child string, and nested entries of its own
 * type.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AskAreaOrLeader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String short_name;
	private String has_child;
	/**
	 * Being self-typed, nested entries can carry their own province and city in turn.
	 */
	private AskAreaOrLeader province;
	private AskAreaOrLeader city;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getHas_child() {
		return has_child;
	}

	public AskAreaOrLeader getProvince() {
		return province;
	}

	public AskAreaOrLeader getCity() {
		return city;
	}

}
