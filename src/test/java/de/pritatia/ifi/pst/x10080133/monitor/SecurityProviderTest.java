/*
 * Tests the static access checks of SecurityProvider. The user's roles, the location left and the
 * location asked for decide access, and the home and violation locations are expected to be index.
 */
package de.pritatia.ifi.pst.x10080133.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityProviderTest {

	private static final String[] USER = { "user" };
	private static final String[] ADMIN_AND_USER = { "admin", "user" };

	@BeforeAll
	static void loadSecurityProperties() {
		// Runs once before any test, passing a null context. Every static call below comes after
		// it.
		new SecurityProvider().setApplicationContext(null);
	}

	@Test
	void grantsWhatTheRulesAllow() {
		// Arguments are the roles, the location left and the location asked for. Asking again for
		// the location already shown is expected to pass, even for a plain user.
		assertTrue(SecurityProvider.isAllowedToAccess(USER, "adminHome", "adminHome"), "same page again");
		assertTrue(SecurityProvider.isAllowedToAccess(USER, "index", "userPostbox"), "empty pre_visited");
		assertTrue(SecurityProvider.isAllowedToAccess(USER, "userPostbox", "editCreateTicket"), "listed pre_visited");
		assertTrue(SecurityProvider.isAllowedToAccess(ADMIN_AND_USER, "index", "adminHome"), "any of the user's roles");
	}

	@Test
	void refusesWrongRoleOrPreviousPage() {
		assertFalse(SecurityProvider.isAllowedToAccess(USER, "index", "adminHome"), "wrong role");
		// Holding both roles still fails when index is not an allowed previous location for
		// editCreateTicket.
		assertFalse(SecurityProvider.isAllowedToAccess(ADMIN_AND_USER, "index", "editCreateTicket"), "wrong previous page");
		assertFalse(SecurityProvider.isAllowedToAccess(ADMIN_AND_USER, "index", "unknownPage"), "page without rules");
	}

	@Test
	void homeAndViolationLocations() {
		assertEquals("index", SecurityProvider.getHomeLocation());
		assertEquals("index", SecurityProvider.getViolationLocation("adminHome"));
		assertEquals("index", SecurityProvider.getViolationLocation("unknownPage"));
	}

}
