/*
 * Serializable read-only weather report for one city: city name, date, weekday, weather text, high
 * and low temperatures, pm value and a cover image, all kept as strings.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class WeatherData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city_name;
	private String date;
	private String week;
	private String weather;
	/**
	 * Temperatures are strings, so any comparison or arithmetic needs parsing first.
	 */
	private String high_temperature;
	private String lowest_temperature;
	private String pm;
	private String cover;

	public String getCity_name() {
		return city_name;
	}

	public String getDate() {
		return date;
	}

	public String getWeek() {
		return week;
	}

	public String getWeather() {
		return weather;
	}

	public String getHigh_temperature() {
		return high_temperature;
	}

	public String getLowest_temperature() {
		return lowest_temperature;
	}

	public String getPm() {
		return pm;
	}

	public String getCover() {
		return cover;
	}

}
