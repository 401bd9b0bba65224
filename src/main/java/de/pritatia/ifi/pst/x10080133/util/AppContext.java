package de.pritatia.ifi.pst.x10080133.util;

import org.springframework.context.ApplicationContext;

/**
 * Holds the application context that AppContextProvider hands over at start-up.
 */
public class AppContext {

	private static ApplicationContext ctx;

	public static void setApplicationContext(ApplicationContext applicationContext) {
		ctx = applicationContext;
	}

}
