package com.example.surroundinglove.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * One Map per object of the reply's JSON array, holding the named keys. A JSON array value
	 * becomes an ArrayList<String>, and a JSON null reads "null" through toString(). A null or
	 * unreadable reply gives an empty list.
	 */
	public static List<Map<String, Object>> getJsonToListMap2(String json, String[] keys) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (json == null) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (String key : keys) {
					Object value = object.opt(key);
					if (value instanceof JSONArray) {
						JSONArray values = (JSONArray) value;
						ArrayList<String> strings = new ArrayList<String>();
						for (int j = 0; j < values.length(); j++) {
							strings.add(values.getString(j));
						}
						value = strings;
					}
					map.put(key, value);
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
