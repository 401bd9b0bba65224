/*
 * Pairs a role name with the locations listed as pre_visited. Both are filled through the setters.
 */
package de.pritatia.ifi.pst.x10080133.domain;

public class Rule {

	private String role;
	private String[] pre_visited;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String[] getPre_visited() {
		return pre_visited;
	}

	public void setPre_visited(String[] pre_visited) {
		this.pre_visited = pre_visited;
	}

}
