/*
 * Describes one location in the navigation rules: its name, whether it is the home location, its
 * violation target and its Rule entries.
 */
package de.pritatia.ifi.pst.x10080133.domain;

public class NavigationNode {

	private String location;
	/**
	 * Stays false unless it is set.
	 */
	private boolean home;
	private String violation;
	private Rule[] rules;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isHome() {
		return home;
	}

	public void setHome(boolean home) {
		this.home = home;
	}

	public String getViolation() {
		return violation;
	}

	public void setViolation(String violation) {
		this.violation = violation;
	}

	public Rule[] getRules() {
		return rules;
	}

	public void setRules(Rule[] rules) {
		this.rules = rules;
	}

}
