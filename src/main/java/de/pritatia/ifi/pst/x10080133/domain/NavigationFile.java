/*
 * Top level of the navigation rules: the application name, a comment, a default_violation string,
 * and one NavigationNode for each location.
 */
package de.pritatia.ifi.pst.x10080133.domain;

/**
 * The navigation rules of security.properties, filled by json-lib's JSONObject.toBean.
 */
public class NavigationFile {

	private String application;
	/**
	 * The underscore names match the keys of the source JSON, because bean properties are filled
	 * through setters named after those keys, such as set_comment for _comment.
	 */
	private String _comment;
	private String default_violation;
	/**
	 * Stays null until it is set.
	 */
	private NavigationNode[] locations;

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String get_comment() {
		return _comment;
	}

	public void set_comment(String _comment) {
		this._comment = _comment;
	}

	public String getDefault_violation() {
		return default_violation;
	}

	public void setDefault_violation(String default_violation) {
		this.default_violation = default_violation;
	}

	public NavigationNode[] getLocations() {
		return locations;
	}

	public void setLocations(NavigationNode[] locations) {
		this.locations = locations;
	}

}
