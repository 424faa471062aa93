/*
 * Holds one ranked score as four read-only fields with no setters; the snake_case field names are
 * what Gson matches against the JSON keys, so renaming a field breaks the mapping.
 */
package com.crossfd.android.MeteorBreaker.common.database.model;

/**
 * One entry of get_ranking.rs's list_rank, as Gson fills it.
 */
public class UserPointDto {
	private String user_name;
	private long user_point;
	private String insert_time;
	private String country_code;

	public String getUserName() {
		return user_name;
	}

	public long getUserPoint() {
		return user_point;
	}

	public String getInsertTime() {
		return insert_time;
	}

	public String getCountryCode() {
		return country_code;
	}
}
