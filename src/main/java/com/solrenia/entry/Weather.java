/*
 * Serializable wrapper around one WeatherData, the type requestLocalWeather returns.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Weather implements Serializable {

	private static final long serialVersionUID = 1L;

	private WeatherData data;

	public WeatherData getData() {
		return data;
	}

}
