package com.evtenex.security;

import com.evtenex.dao.UserDAO;
import com.evtenex.domain.Role;
import com.evtenex.domain.User;

import de.pritatia.ifi.pst.x10080133.monitor.AppMonitor;
import de.pritatia.ifi.pst.x10080133.monitor.SecurityProvider;

import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.context.annotation.SessionScope;

@Controller
@SessionScope
@ManagedBean
public class AuthenticationController {

	private final Log log = LogFactory.getLog(AuthenticationController.class);

	@Autowired
	private UserDAO userDAO;
	private User user;
	private String clientMessage;

	public AuthenticationController() {
		user = new User();
	}

	public String login() {
		log.debug("request for login: " + this.user.getUsername());
		String rtrn = "";
		boolean success = false;

		clientMessage = "";

		for (User persistentUser : this.userDAO.readAllUsers()) {
			if (persistentUser.getUsername().equals(this.user.getUsername())) {
				if (persistentUser.getPassword().equals(this.user.getPassword())) {
					this.user = persistentUser;
					success = true;
				}
				break;
			}
		}

		if (success) {
			// put roles in a string in the session map (a session cookie will be created)
			// roles names will be separated by semicolons
			// the session gets a new id, so that an id known before the login gains no rights
			((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).changeSessionId();
			
			Map<String,Object> sessionMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			String rolesVal = "";

			for (Role role : user.getRoles()) {
				rolesVal = rolesVal + role.getName() + ";";
			}
			if (!rolesVal.isEmpty()) {
				rolesVal = rolesVal.substring(0, rolesVal.length() - 1);
			}
			sessionMap.put(AppMonitor.ROLES_KEY, rolesVal);
			sessionMap.put(AppMonitor.USERNAME_KEY, this.user.getUsername());
			
			// it checks if he was redirected to the login page
			// then it retrieves the location he was trying to access before (otherwise it navigates the user to the home page)
			// if he went to the login page on his own he will be redirected to the home page
			if (sessionMap.containsKey(AppMonitor.REQ_LOCATION_KEY) &&  sessionMap.get(AppMonitor.REQ_LOCATION_KEY) != null && !sessionMap.get(AppMonitor.REQ_LOCATION_KEY).toString().isEmpty()) {
				rtrn = sessionMap.get(AppMonitor.REQ_LOCATION_KEY) + "?faces-redirect=true";
				sessionMap.remove(AppMonitor.REQ_LOCATION_KEY);
			} else {
				clientMessage = "login successful but no requested location";
				rtrn = SecurityProvider.getHomeLocation()	+ "?faces-redirect=true";
			}
			log.debug("login successful");
		} else {
			clientMessage = "login not successful";
			rtrn = SecurityProvider.getHomeLocation() + "?faces-redirect=true";
			log.debug("login not successful");
		}
		
		this.user = new User();
		return rtrn;
	}
		
	public String getUsername() {
		return (FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(AppMonitor.USERNAME_KEY)==null)? "" : FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(AppMonitor.USERNAME_KEY).toString();
	}
	
	public String logout() {
		log.debug("logout " + getUsername());
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().clear();
		return "/goodbye?faces-redirect=true";
	}

	public User getUser() {
		return this.user;
	}

	public void setUser(User user) {
		this.user = user;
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
	
}
