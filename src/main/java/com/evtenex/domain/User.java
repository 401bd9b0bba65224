/*
 * A user account with a username, password, hire date, active flag and a list of roles.
 */
package com.evtenex.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {

	private int id;
	private String username;
	private String password;
	private Date hiredate;
	private boolean active;
	/**
	 * Starts as an empty list, so a new User never returns null from getRoles, though setRoles can
	 * replace it with any list, null included. getRoles hands out the list itself, so changing
	 * that list changes the user.
	 */
	private List<Role> roles = new ArrayList<Role>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Date getHiredate() {
		return hiredate;
	}

	public void setHiredate(Date hiredate) {
		this.hiredate = hiredate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

}
