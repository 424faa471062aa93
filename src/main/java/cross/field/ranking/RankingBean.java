/*
 * A plain holder of five display strings for one ranking row. Every field stays null until it is
 * set, and RankingLayout.ListAdapter joins the values straight into a line of text.
 */
package cross.field.ranking;

/**
 * One row of a ranking list, as RankingActivity.setRanking fills it.
 */
public class RankingBean {
	/**
	 * Each value is used as finished text, including any padding, since the adapter puts no spaces
	 * between number, time and name.
	 */
	private String number;
	private String time;
	private String name;
	private String date;
	private String country;

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}
}
