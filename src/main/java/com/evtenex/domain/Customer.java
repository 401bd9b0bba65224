/*
 * Holds one customer row as CustomerDAO reads it: id, first and last name, email, birthdate and an
 * active flag, each with a plain getter and setter.
 */
package com.evtenex.domain;

import java.util.Date;

public class Customer {

	private int id;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * Filled from JDBC's getDate, so it is null when the column is NULL.
	 */
	private Date birthdate;
	/**
	 * A primitive, so it stays false until it is set.
	 */
	private boolean active;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
