/*
 * Backs the ticket and user pages as one bean per HTTP session, holding cached lists of tickets,
 * customers, users and roles along with the ticket or user currently being edited. The list
 * getters reload their cache from the DAOs when the list is empty or a reload flag is set, and
 * save, delete and select actions set those flags. Action listeners read an id from a named
 * UIParameter on the firing component and look it up in the cached list, so the matching list
 * getter must have been called earlier in the session for a lookup to find anything. Save methods
 * check the edited object, persist it through a DAO and return a navigation outcome, leaving the
 * message in clientMessage when they fail.
 */
package com.evtenex.controller;

import com.evtenex.dao.CustomerDAO;
import com.evtenex.dao.TicketDAO;
import com.evtenex.dao.UserDAO;
import com.evtenex.domain.Customer;
import com.evtenex.domain.Role;
import com.evtenex.domain.Ticket;
import com.evtenex.domain.User;

import de.pritatia.ifi.pst.x10080133.monitor.AppMonitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.annotation.SessionScope;

@Controller
@SessionScope
@ManagedBean
public class EvteNexController implements Serializable{

	private final Log log = LogFactory.getLog(EvteNexController.class);
	private static final long serialVersionUID = -5320397963522290090L;
	
	@Autowired
	private TicketDAO ticketDAO;
	
	@Autowired
	private CustomerDAO customerDAO;
	
	@Autowired
	private UserDAO userDAO;
	
	/**
	 * Message shown on the edit pages; cleared by edit, instantiate and select actions and set by
	 * the save methods when validation or persistence fails.
	 */
	private String clientMessage;
	/**
	 * Last value copied from the session map; it is kept when the session key is absent.
	 */
	private String clientSessionMessage;
	/**
	 * Starts true so the first getAllTickets call loads from the database; save, delete and
	 * selectCustomer set it back to true.
	 */
	private boolean reloadAllTickets = true;
	/**
	 * Refilled in place rather than replaced, so pages that hold this list see the new contents;
	 * the edit and delete lookups search only this list.
	 */
	private List<Ticket> allTickets = new ArrayList<Ticket>();
	/**
	 * Null after an edit or delete lookup that finds no ticket with the given id.
	 */
	private Ticket ticket = new Ticket();
	/**
	 * Filled only while empty and there is no reload flag, so it stays as first loaded for the
	 * rest of the session.
	 */
	private List<Customer> allCustomers = new ArrayList<Customer>();
	private boolean reloadAllUsers = true;
	private List<User> allUsers = new ArrayList<User>();
	private User user = new User();
	private List<Role> allRoles = new ArrayList<Role>();
	
	public EvteNexController() {
		
	}
	
	/**
	 * Only sets the flag; the database is read on the next getAllTickets call.
	 */
	public void reloadAllTicketsFromDbNextLoad(ActionEvent event) {
		reloadAllTickets = true;
	}
	
	/**
	 * Bypasses the cache and queries the database on every call.
	 */
	public List<Ticket> readAllTickets() {
		return ticketDAO.readAllTickets();
	}
	
	public void editTicket(ActionEvent event) {		
		clientMessage = "";
		// Cleared first so an id missing from the cache leaves no previously edited ticket
		// selected.
		ticket = null;
		try {
			// For a parameter value such as "7" the id is 7; a missing parameter or a non-numeric
			// value throws, and the exception is printed below with ticket left null.
			int id = Integer.parseInt ( ((UIParameter) event.getComponent().findComponent("editTicketId")).getValue().toString() );
			log.debug("try to edit ticket with id " + id);
			for(Ticket listedTicket : allTickets) {
				if(listedTicket.getId() == id) {
					ticket = listedTicket;
					break;
				}
			}
			if(ticket != null) {
				log.debug("ticket initialized successfully");
			} else {
				log.debug("failed to initialize ticket by id " + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void instantiateNewTicket(ActionEvent event) {		
		ticket = new Ticket();
		ticket.setActive(true);
		clientMessage = "";
	}

	/**
	 * Returns the redirect to the confirmation page on success; otherwise returns the edit page
	 * with clientMessage set.
	 */
	public String saveTicket() {		
		// A customer id of 0 counts as no customer selected.
		if(ticket != null && ticket.getCustomer() != null && ticket.getCustomer().getId() != 0) {
			if(ticketDAO.saveOrUpdate(ticket)) {
				reloadAllTickets = true;
				return "/protected/confirmTicket?faces-redirect=true";
			} else {
				clientMessage = "save not successful";
			}
		} else {
			clientMessage = "a customer must be selected";
		}
		return "/protected/editCreateTicket";
	}

	/**
	 * Does not clear clientMessage, unlike editTicket.
	 */
	public void deleteTicket(ActionEvent event) {		
		ticket = null;
		try {
			int id = Integer.parseInt ( ((UIParameter) event.getComponent().findComponent("deleteTicketId")).getValue().toString() );
			log.debug("try to delete ticket with id " + id);
			for(Ticket listedTicket : allTickets) {
				if(listedTicket.getId() == id) {
					ticket = listedTicket;
					break;
				}
			}
			if(ticket != null) {
				log.debug("ticket initialized successfully");
				// The DAO's boolean result is not read; the reload flag is set after the call
				// either way.
				ticketDAO.deleteTicket(ticket);
				reloadAllTickets = true;
			} else {
				log.debug("failed to initialize ticket by id " + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String confirmTicket() {
		return "/protected/userPostbox?faces-redirect=true";
	}
	
	@Transactional(readOnly = true)
	public List<Ticket> getAllTickets() {
		// When the database holds no tickets the list stays empty, so every call queries again.
		if(allTickets.isEmpty() || reloadAllTickets) {
			log.debug("read all tickets called by controller");
			synchronized(allTickets){
				// The flag is cleared inside the lock on the list itself, before the list is
				// refilled.
				reloadAllTickets = false;
				allTickets.clear();
				allTickets.addAll(ticketDAO.readAllTickets());
			}
		}
		return allTickets;
	}
	
	@Transactional(readOnly = true)
	public List<Customer> getAllCustomers() {
		if(allCustomers.isEmpty()) {
			log.debug("read all customers called by controller");
			synchronized(allCustomers){
				allCustomers.clear();
				allCustomers.addAll(customerDAO.readAllCustomers());
			}
		}
		return allCustomers;
	}
	
	/**
	 * Needs both an "editTicketId" and a "customerId" parameter; it goes through the list getters,
	 * so unlike editTicket it can trigger a reload first.
	 */
	public void selectCustomer(ActionEvent event) {
		clientMessage = "";
		try {
			int ticketId = Integer.parseInt ( ((UIParameter) event.getComponent().findComponent("editTicketId")).getValue().toString() );
			int customerId = Integer.parseInt ( ((UIParameter) event.getComponent().findComponent("customerId")).getValue().toString() );
			log.debug("try add customer with id " + customerId + " to ticket with id " + ticketId);
			
			for(Ticket listedTicket : getAllTickets()) {
				if(listedTicket.getId() == ticketId) {
					ticket = listedTicket;
					break;
				}
			}
			for(Customer listedCustomer : getAllCustomers()) {
				if(listedCustomer.getId() == customerId) {
					ticket.setCustomer(listedCustomer);
					// Sets both the object and the id column value because the DAO writes
					// getCustomer().getId() while reads fill customer_id.
					ticket.setCustomer_id(listedCustomer.getId());
					break;
				}
			}
			if(ticket != null) {
				log.debug("ticket initialized successfully");
				// The next getAllTickets refills the list with new objects, while the ticket field
				// still refers to the object changed here until it is saved.
				reloadAllTickets = true;
			} else {
				log.debug("failed to initialize ticket by id " + ticketId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reloadAllUsersFromDbNextLoad(ActionEvent event) {
		reloadAllUsers = true;
	}
	
	public List<User> readAllUsers() {
		return userDAO.readAllUsers();
	}
	
	/**
	 * Same lookup as editTicket, with the "editUserId" parameter and the cached allUsers list.
	 */
	public void editUser(ActionEvent event) {		
		clientMessage = "";
		user = null;
		try {
			int id = Integer.parseInt ( ((UIParameter) event.getComponent().findComponent("editUserId")).getValue().toString() );
			log.debug("try to edit user with id " + id);
			for(User listedUser : allUsers) {
				if(listedUser.getId() == id) {
					user = listedUser;
					break;
				}
			}
			if(user != null) {
				log.debug("user initialized successfully");
			} else {
				log.debug("failed to initialize user by id " + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void instantiateNewUser(ActionEvent event) {		
		user = new User();
		user.setActive(true);
		clientMessage = "";
	}

	public String saveUser() {		
		// Requires a non-empty role list, since saveOrUpdate rewrites the user_role rows from
		// getRoles().
		if(user != null && user.getRoles() != null && !user.getRoles().isEmpty()) {
			if(userDAO.saveOrUpdate(user)) {
				reloadAllUsers = true;
				// Redirects to the admin home on success; otherwise returns the user edit page
				// with clientMessage set.
				return "/protected/adminHome?faces-redirect=true";
			} else {
				clientMessage = "save not successful";
			}
		} else {
			clientMessage = "a role must be selected";
		}
		return "/protected/editCreateUser";
	}

	/**
	 * Looks the id up in allUsers and deletes through the DAO, then flags the user cache for
	 * reload.
	 */
	public void deleteUser(ActionEvent event) {		
		user = null;
		try {
			int id = Integer.parseInt ( ((UIParameter) event.getComponent().findComponent("deleteUserId")).getValue().toString() );
			log.debug("try to delete user with id " + id);
			for(User listedUser : allUsers) {
				if(listedUser.getId() == id) {
					user = listedUser;
					break;
				}
			}
			if(user != null) {
				log.debug("user initialized successfully");
				userDAO.deleteUser(user);
				reloadAllUsers = true;
			} else {
				log.debug("failed to initialize user by id " + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Transactional(readOnly = true)
	public List<User> getAllUsers() {
		// Same reload rule as getAllTickets: reloads when the list is empty or reloadAllUsers is
		// set.
		if(allUsers.isEmpty() || reloadAllUsers) {
			log.debug("read all users called by controller");
			synchronized(allUsers){
				reloadAllUsers = false;
				allUsers.clear();
				allUsers.addAll(userDAO.readAllUsers());
			}
		}
		return allUsers;
	}
	
	@Transactional(readOnly = true)
	public List<Role> getAllRoles() {
		// Loaded once while empty; there is no flag to reload roles.
		if(allRoles.isEmpty()) {
			log.debug("read all roles called by controller");
			synchronized(allRoles){
				allRoles.clear();
				allRoles.addAll(userDAO.readAllRoles());
			}
		}
		return allRoles;
	}
	
	/**
	 * Replaces the list instance, so later refills and synchronized blocks use the new list
	 * object.
	 */
	public void setAllTickets(List<Ticket> allTickets) {
		this.allTickets = allTickets;
	}
	
	public Ticket getTicket() {
		return ticket;
	}
	
	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
	
	public void setAllUsers(List<User> allUsers) {
		this.allUsers = allUsers;
	}

	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public TicketDAO getTicketDAO() {
		return ticketDAO;
	}

	public void setTicketDAO(TicketDAO ticketDAO) {
		this.ticketDAO = ticketDAO;
	}

	public CustomerDAO getCustomerDAO() {
		return customerDAO;
	}

	public void setCustomerDAO(CustomerDAO customerDAO) {
		this.customerDAO = customerDAO;
	}
	
	public UserDAO getUserDAO() {
		return userDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}
	
	public String getClientMessage() {
		return clientMessage;
	}

	public void setClientMessage(String clientMessage) {
		this.clientMessage = clientMessage;
	}

	public String getClientSessionMessage() {
		// Needs a current FacesContext, so it only works during a JSF request.
		Map<String, Object> sessionMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		if(sessionMap != null && sessionMap.containsKey(AppMonitor.MESSAGE_KEY)) {
			// The stored value is turned into text with toString.
			clientSessionMessage = sessionMap.get(AppMonitor.MESSAGE_KEY).toString();
		}
		return clientSessionMessage;
	}

	public void setClientSessionMessage(String clientSessionMessage) {
		this.clientSessionMessage = clientSessionMessage;
	}
	
}
