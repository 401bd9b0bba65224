package com.evtenex.domain;

public class Role {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Roles are equal by id, so that a user's roles show as chosen among all roles. */
	@Override
	public boolean equals(Object other) {
		return other instanceof Role && ((Role) other).getId() == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

}
