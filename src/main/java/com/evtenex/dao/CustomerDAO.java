/*
 * Reads every customer row through the injected JdbcTemplate and turns each row into a Customer.
 * Spring finds the class as a repository bean and fills in the template.
 */
package com.evtenex.dao;

import com.evtenex.domain.Customer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerDAO {

	private final Log log = LogFactory.getLog(CustomerDAO.class);

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Returns the customers in ascending id order, or an empty list when the table has no rows. If
	 * the query or the row mapping throws, it prints the stack trace and returns null, so callers
	 * must handle null.
	 */
	public List<Customer> readAllCustomers() {
		log.debug("try to read all Customers");
		try {
			return jdbcTemplate.query(
							"SELECT id, firstName, lastName, email, birthdate, active FROM customer ORDER BY id",
							new RowMapper<Customer>() {
								// Called once per row. The column labels must match the SELECT
								// list. A NULL birthdate becomes a null Date, and a NULL active
								// reads as false.
								public Customer mapRow(ResultSet rs, int rownum) throws SQLException {
									Customer customer = new Customer();
									customer.setId(rs.getInt("id"));
									customer.setActive(rs.getBoolean("active"));
									customer.setFirstName(rs.getString("firstName"));
									customer.setLastName(rs.getString("lastName"));
									customer.setEmail(rs.getString("email"));
									customer.setBirthdate(rs.getDate("birthdate"));
									return customer;
								}
							} );
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
