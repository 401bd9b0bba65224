package de.pritatia.ifi.pst.x10080133.monitor;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppMonitor implements Filter {
	
	private final Log log = LogFactory.getLog(AppMonitor.class);
	
	public static final String USERNAME_KEY = "user.name";
	public static final String ROLES_KEY = "user.roles";
	public static final String PRE_VISITED_KEY = "user.pre_visited";
	public static final String REQ_LOCATION_KEY = "user.req_location";
	public static final String MESSAGE_KEY = "user.message";
	
	private FilterConfig config;
	
	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		
		// if no 'roles' attribute is found in the session: user is not logged in
		if (((HttpServletRequest)req).getSession().getAttribute(ROLES_KEY) == null) {
			log.debug("no roles key in session, so redirect to login, and write pre-visited and req-location into session");

			String requestedURL = ((HttpServletRequest)req).getRequestURL().toString();
			// check if the user requested a protected resource
			boolean requestProtectedResource = requestedURL.contains("/protected/");
			
			if (requestProtectedResource) {
				// redirect from the protected sub-path to the home page
				// write pre-visited and req-location in session (and redirect)
				// the requested location is used after login to send the user to the destination he asked for
				String requestedLocation = "/protected/" + requestedURL.substring(requestedURL.lastIndexOf("/")+1).split("\\.xhtml")[0];
				((HttpServletRequest)req).getSession().setAttribute(PRE_VISITED_KEY,SecurityProvider.getHomeLocation());
				((HttpServletRequest)req).getSession().setAttribute(REQ_LOCATION_KEY,requestedLocation);
				((HttpServletResponse)resp).sendRedirect("../" + SecurityProvider.getHomeLocation() + ".xhtml");
			} else {
				// redirect to home page
				// write pre-visited and req-location in session (and redirect)
				String requestedLocation = requestedURL.substring(requestedURL.lastIndexOf("/")+1).split("\\.xhtml")[0];
				((HttpServletRequest)req).getSession().setAttribute(PRE_VISITED_KEY,SecurityProvider.getHomeLocation());
				((HttpServletRequest)req).getSession().setAttribute(REQ_LOCATION_KEY,requestedLocation);
				((HttpServletResponse)resp).sendRedirect(SecurityProvider.getHomeLocation() + ".xhtml");
			}
		} else {
			// css-requests are passed through
			// otherwise check if the requested location is allowed for the user
			// by reading the roles and pre-visited locations from the session attributes
			
			String requestedURL = ((HttpServletRequest)req).getRequestURL().toString();
			if (requestedURL.endsWith(".css")) {
				chain.doFilter(req, resp);
			} else {
				log.debug("roles are given in session, user is logged in, so check if he is permitted to acces the requested location");
	
				String userRolesVal = ((HttpServletRequest)req).getSession().getAttribute(ROLES_KEY).toString();
				String[] userRoles = userRolesVal.split(";");
				String preVisitedLocation = (((HttpServletRequest)req).getSession().getAttribute(PRE_VISITED_KEY)==null)? "" : ((HttpServletRequest)req).getSession().getAttribute(PRE_VISITED_KEY).toString();
				
				// check if the user requested a protected resource
				boolean requestProtectedResource = requestedURL.contains("/protected/");
				String requestedLocation = requestedURL.substring(requestedURL.lastIndexOf("/")+1).split("\\.xhtml")[0];
				
				if (SecurityProvider.isAllowedToAccess(userRoles, preVisitedLocation, requestedLocation)) {
					log.debug("request of user with roles " + userRolesVal + " and pre visited location " + preVisitedLocation + " on " + requestedLocation +" is granted");
					
					((HttpServletRequest)req).getSession().setAttribute(PRE_VISITED_KEY,requestedLocation);
					((HttpServletRequest)req).getSession().setAttribute(MESSAGE_KEY,"");
					
					chain.doFilter(req, resp);
				} else {
					log.debug("request of user with roles " + userRolesVal + " and pre visited location " + preVisitedLocation + " on " + requestedLocation + " is NOT granted");
					
					((HttpServletRequest)req).getSession().setAttribute(MESSAGE_KEY,"You are not allowed to access the page " + requestedLocation + " with " + preVisitedLocation + " as previous and your role");
					((HttpServletRequest)req).getSession().setAttribute(PRE_VISITED_KEY,SecurityProvider.getViolationLocation(requestedLocation));
					
					if (requestProtectedResource) {
						// if the user requested a protected resource, redirect him one level up to the violation location
						((HttpServletResponse)resp).sendRedirect("../" + SecurityProvider.getViolationLocation(requestedLocation) + ".xhtml");
					} else {
						((HttpServletResponse)resp).sendRedirect(SecurityProvider.getViolationLocation(requestedLocation) + ".xhtml");
					}
				}
			}
		}
	}

	public FilterConfig getConfig() {
		return this.config;
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		this.config = config;
	}

	@Override
	public void destroy() {
		this.config = null;
	}

}
