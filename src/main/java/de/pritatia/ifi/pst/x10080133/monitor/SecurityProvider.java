/*
 * Loads a JSON navigation description from the security.properties classpath resource when Spring
 * hands over the application context, and keeps it in a static field that the static lookups read.
 * The lookups find the home location, decide whether a set of roles may move from the previously
 * visited location to a requested one, and choose where to send a user after a refusal.
 * setApplicationContext must have run before any static lookup, because each reads the
 * navigationFile it sets.
 */
package de.pritatia.ifi.pst.x10080133.monitor;

import de.pritatia.ifi.pst.x10080133.domain.NavigationFile;
import de.pritatia.ifi.pst.x10080133.domain.NavigationNode;
import de.pritatia.ifi.pst.x10080133.domain.Rule;

import java.io.InputStream;
import java.util.Properties;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;

@Controller
public class SecurityProvider implements ApplicationContextAware {

	private final Log log = LogFactory.getLog(SecurityProvider.class);

	public static final String SECURITY_FILENAME = "security.properties";
	public static final String NAVIGATION_PROPERTY = "navigation.file";
	
	/**
	 * Shared by all instances and static methods; it stays unset when parsing fails, because every
	 * failure path below only logs.
	 */
	private static NavigationFile navigationFile;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		log.debug("try to parse " + SECURITY_FILENAME);

		try (InputStream stream = SecurityProvider.class.getResourceAsStream("/" + SECURITY_FILENAME)) {
				
			Properties properties = new Properties();
			properties.load(stream);
			if (properties.containsKey(NAVIGATION_PROPERTY)) {
				// The property value itself holds the JSON text, not the path to a file.
				if (JSONUtils.mayBeJSON(properties.getProperty(NAVIGATION_PROPERTY))) {
					JSONObject jsonHolder = JSONObject.fromObject(properties.getProperty(NAVIGATION_PROPERTY));
					navigationFile = (NavigationFile) JSONObject.toBean(jsonHolder, NavigationFile.class);
					log.debug(SECURITY_FILENAME + " parsed successfully for application " + navigationFile.getApplication());
					log.debug("File generation date: " + navigationFile.get_comment());
				} else {
					log.error("Security file " + SECURITY_FILENAME + " contains no valid JSON");
				}
			} else {
				log.error("Security property " + NAVIGATION_PROPERTY + " not found");
			}
		} catch (Exception e) {
			log.error("Error @parsing " + SECURITY_FILENAME, e);
		}
	}

	public static String getHomeLocation() {
		String rtrn = "";

		// If several nodes are marked home, the last one wins; if none is, the empty string is
		// returned.
		for (NavigationNode node : navigationFile.getLocations()) {
			if (node.isHome()) {
				rtrn = node.getLocation();
			}
		}

		return rtrn;
	}

	public static boolean isAllowedToAccess(String[] userRoles, String preVisitedLocation, String requestedLocation) {
		try {
			// Requesting the location just visited, such as a reload, is granted before any rule
			// is consulted.
			if (preVisitedLocation.equals(requestedLocation)) {
				return true;
			}

			// check if user is allowed to access requested location
			for (NavigationNode node : navigationFile.getLocations()) {
				if (node != null && node.getLocation() != null && node.getLocation().equals(requestedLocation)) {
					for (Rule rule : node.getRules()) {
						for (String role : userRoles) {
							// A rule with role "*" matches every user role. With roles
							// ["user","admin"], previous "home" and a rule for "admin" with
							// pre_visited ["home"], access is granted.
							if (rule.getRole().equals("*")|| rule.getRole().equals(role)) {
								// if no pre_visited locations are given, all pre_visited accesses will be granted
								if (rule.getPre_visited().length == 0) {
									return true;
								}
								for (String preVisited : rule.getPre_visited()) {
									if (preVisited != null && preVisited.equals(preVisitedLocation)) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception while checking falls through to refusal.
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static String getViolationLocation(String requestedLocation) {
		// Used when no node matches; a matching node's violation replaces it even if that value is
		// null.
		String rtrn = navigationFile.getDefault_violation();
		
		try {
			for (NavigationNode node : navigationFile.getLocations()) {
				if (node != null && node.getLocation() != null && node.getLocation().equals(requestedLocation)) {
					rtrn = node.getViolation();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rtrn;
	}
}
