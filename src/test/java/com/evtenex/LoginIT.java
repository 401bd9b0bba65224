/*
 * Drives the login form over HTTP with HtmlUnit. It checks the message, the session cookie and the
 * logout page after a correct password, and the message after a wrong one.
 */
package com.evtenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

class LoginIT {

	@Test
	void loginAndLogout() throws Exception {
		try (Browser browser = new Browser()) {
			HtmlPage page = browser.open("");
			// Read before login so that the assertion after login can show that logging in gives
			// the session a new JSESSIONID.
			String sessionId = browser.getCookieManager().getCookie("JSESSIONID").getValue();
			page = browser.login(page, "admin", "admin");
			assertEquals("login successful but no requested location", page.getHtmlElementById("clientMessage").asNormalizedText());
			assertNotEquals(sessionId, browser.getCookieManager().getCookie("JSESSIONID").getValue());
			page = browser.logout();
			assertTrue(page.getUrl().toString().endsWith("/goodbye.xhtml"), page.getUrl().toString());
			assertTrue(page.asNormalizedText().contains("You are logged out"));
		}
	}

	@Test
	void wrongPasswordIsRefused() throws Exception {
		try (Browser browser = new Browser()) {
			HtmlPage page = browser.login(browser.open(""), "admin", "not-the-password");
			assertEquals("login not successful", page.getHtmlElementById("clientMessage").asNormalizedText());
			assertNull(page.getElementById("logout"));
			// A second browser has its own session and must see an empty message, so the refusal
			// is expected to show only in the session that failed.
			try (Browser other = new Browser()) {
				assertEquals("", other.open("").getHtmlElementById("clientMessage").asNormalizedText());
			}
		}
	}

}
