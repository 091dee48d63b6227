/*
 * Loads a city list from the city_code.json asset into static state on the first getInstance call.
 * It answers name lookups against that list by substring match in either direction.
 */
package com.solrenia.utils;

import com.google.gson.reflect.TypeToken;
import com.solrenia.base.App;
import com.solrenia.entry.CityEntry;
import com.solrenia.http.HttpParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CityCodeManager
{
	private static CityCodeManager manager;
	private static ArrayList<CityEntry> arrayList;
	private static HashMap<String, String> map;

	/**
	 * Created lazily; the constructor reads and parses the asset, so the first call does that
	 * work.
	 */
	public static CityCodeManager getInstance()
	{
		if (manager == null)
		{
			manager = new CityCodeManager();
		}
		return manager;
	}

	private CityCodeManager()
	{
		getData();
	}

	/**
	 * Returns the first city whose name contains the given name or is contained in it,
	 * or an empty entry if none matches.
	 */
	public CityEntry getCityCode(String cityname)
	{
		CityEntry cityEntry;
		if (CheckUtils.isNoEmptyList(arrayList))
		{
			// List order decides ties: the first entry matching in either direction wins, so a
			// short query can match an earlier name.
			for (CityEntry entry : arrayList)
			{
				String citystr = entry.getName();
				if (citystr.contains(cityname))
				{
					cityEntry = entry;
					return cityEntry;
				} else
				{
					if (cityname.contains(citystr))
					{
						cityEntry = entry;
						return cityEntry;
					}
				}
			}

		}
		cityEntry = new CityEntry();
		return cityEntry;
	}

	public void getData()
	{

		String data = StringUtils.readFromAssets(App.getInstance(), "city_code.json");
		Type type = new TypeToken<ArrayList<CityEntry>>()
		{
		}.getType();
		arrayList = HttpParseUtils.getGsonInstance().fromJson(data, type);
		MLog.s("cityentry::" + arrayList.toString());

	}

	public ArrayList<CityEntry> getHotCity()
	{
		return null;
	}

	/**
	 * Returns the shared list itself, so changes made by a caller affect later lookups.
	 */
	public ArrayList<CityEntry> getOtherCity()
	{
		return arrayList;
	}
}
