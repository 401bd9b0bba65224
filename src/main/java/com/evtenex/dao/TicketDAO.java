/*
 * Persists and reads rows of the ticket table through Spring's JdbcTemplate, adding a
 * SimpleJdbcInsert that returns the generated id. A ticket with id 0 is inserted and any other id
 * is updated. Reads load the ticket row and then its customer row in a second query. Failures are
 * caught and printed, then reported as false or null. The autowired setJdbcTemplate must run
 * before any other method, because it also builds the insert helper.
 */
package com.evtenex.dao;

import com.evtenex.domain.Customer;
import com.evtenex.domain.Ticket;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Repository;

@Repository
public class TicketDAO {

	private final Log log = LogFactory.getLog(TicketDAO.class);

	private JdbcTemplate jdbcTemplate;

	private SimpleJdbcInsert insertTicket;

	/**
	 * After an insert the generated key is written back into the ticket, so saving the same object
	 * again updates it. A null customer throws inside the try, and the method returns false.
	 */
	public boolean saveOrUpdate(Ticket ticket) {
		log.debug("try to save ticket " + ticket);

		boolean success = false;
		try {
			if (ticket.getId() == 0) {
				// The map keys are used as column names of the ticket table by SimpleJdbcInsert.
				Map<String, Object> params = new HashMap<String, Object>( 9 );
				params.put("name", ticket.getName());
				params.put("info", ticket.getInfo());
				params.put("customer_id", ticket.getCustomer().getId());
				params.put("active", ticket.isActive());
				
				// executeAndReturnKey returns a Number; for example a generated key of 12 makes
				// ticket.getId() return 12.
				ticket.setId(insertTicket.executeAndReturnKey(params).intValue());

				success = true;
				log.debug("ticket inserted with id " + ticket.getId());
			} else {
				jdbcTemplate.update(
						"UPDATE ticket SET name = ? , info = ?, customer_id = ? , active = ?  WHERE id = ?", new Object[] {
								ticket.getName(), ticket.getInfo(), ticket.getCustomer().getId(),
								ticket.isActive(), ticket.getId() });
				success = true;
				log.debug("ticket updated with id " + ticket.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;

	}

	/**
	 * Returns true whenever the statement runs, even when no row had that id, because the update
	 * count is not checked.
	 */
	public boolean deleteTicket(Ticket ticket) {
		log.debug("try to delete ticket " + ticket);

		boolean success = false;
		try {
			jdbcTemplate.update("DELETE FROM ticket WHERE id = ?", new Object[] { ticket.getId() });
			success = true;
			log.debug("ticket deleted successfully");			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * queryForObject throws unless exactly one row matches, so a missing ticket or customer row
	 * makes this method print the error and return null.
	 */
	public Ticket readTicketById(int id) {
		log.debug("try to read ticket by id " + id);

		Ticket result = null;
		Customer customer = null;
		try {
			result = jdbcTemplate
					.queryForObject(
							"SELECT id, name, info, active, customer_id FROM ticket WHERE id = ?",
							new RowMapper<Ticket>() {
								public Ticket mapRow(ResultSet rs, int rownum) throws SQLException {
									Ticket ticket = new Ticket();
									ticket.setId(rs.getInt("id"));
									ticket.setActive(rs.getBoolean("active"));
									ticket.setInfo(rs.getString("info"));
									ticket.setName(rs.getString("name"));
									ticket.setCustomer_id(rs.getInt("customer_id"));
									return ticket;
								}
							}, new Object[] {id} );
			customer = jdbcTemplate
					.queryForObject(
							"SELECT id, firstName, lastName, email, birthdate, active FROM customer WHERE id = ?",
							new RowMapper<Customer>() {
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
							}, new Object[] {result.getCustomer_id()} );
			result.setCustomer(customer);
			log.debug("Ticket read successfully");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the ordered ids first and then loads each ticket with readTicketById; for ids 3 and 5
	 * that is 1 + 2 × 2 = 5 queries. A ticket that fails to load adds a null element, and a
	 * failing id query returns null.
	 */
	public List<Ticket> readAllTickets() {
		log.debug("try to read all Tickets");
		
		List<Integer> idsToRead = null;
		List<Ticket> tickets = new ArrayList<Ticket>();
		try {
			idsToRead = jdbcTemplate.query(
							"SELECT id FROM ticket ORDER BY id",
							new RowMapper<Integer>() {
								public Integer mapRow(ResultSet rs, int rownum) throws SQLException {
									return rs.getInt("id");
								}
							} );
			for(Integer id : idsToRead) {
				tickets.add(readTicketById(id));
			}
			return tickets;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * Autowired setter that also builds insertTicket against the same template, so inserts work
	 * only after injection.
	 */
	@Autowired
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
		insertTicket = new SimpleJdbcInsert(jdbcTemplate).withTableName("ticket")
				.usingGeneratedKeyColumns("id");
	}

}
