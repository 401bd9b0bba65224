/*
 * A ticket with a name, info text and active flag. It refers to its customer twice: as a Customer
 * object and as a plain customer_id. These are separate fields, and nothing here keeps them in
 * step.
 */
package com.evtenex.domain;

public class Ticket {

	private int id;
	private String name;
	private String info;
	private boolean active;
	private Customer customer;
	/**
	 * Stays 0 until it is set.
	 */
	private int customer_id;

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

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

}
