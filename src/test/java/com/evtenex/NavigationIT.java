/*
 * Checks the redirects around protected pages. A page asked for before login opens after login. A
 * user without the needed role is sent to index with a message. After logout, protected addresses
 * lead to index.
 */
package com.evtenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

class NavigationIT {

	/**
	 * Strips any ;jsessionid path parameter up to the query string before comparing, so
	 * "index.xhtml;jsessionid=AB12" compares as "index.xhtml".
	 */
	private static void assertAt(String path, HtmlPage page) {
		assertEquals(Browser.BASE + path, page.getUrl().toString().replaceAll(";jsessionid=[^?]*", ""));
	}

	@Test
	void protectedPageAskedForBeforeLoginOpensAfterLogin() throws Exception {
		try (Browser browser = new Browser()) {
			HtmlPage page = browser.open("protected/userPostbox.xhtml");
			assertAt("index.xhtml", page);
			page = browser.login(page, "user", "user");
			assertAt("protected/userPostbox.xhtml", page);
		}
	}

	@Test
	void plainUserIsSentToViolationLocation() throws Exception {
		try (Browser browser = new Browser()) {
			HtmlPage page = browser.login(browser.open(""), "user", "user");
			assertEquals("user", page.getHtmlElementById("logout:username").asNormalizedText());
			page = browser.open("protected/adminHome.xhtml");
			assertAt("index.xhtml", page);
			assertTrue(page.getHtmlElementById("clientSessionMessage").asNormalizedText()
					.startsWith("You are not allowed to access the page adminHome"));
		}
	}

	@Test
	void protectedPageRedirectsHomeAfterLogout() throws Exception {
		try (Browser browser = new Browser()) {
			browser.login(browser.open(""), "admin", "admin");
			assertAt("protected/adminHome.xhtml", browser.open("protected/adminHome.xhtml"));
			// Even while logged in as admin, a non-page file under protected/ is expected to lead
			// to index.
			assertAt("index.xhtml", browser.open("protected/logo.png"));
			browser.logout();
			assertAt("index.xhtml", browser.open("protected/adminHome.xhtml"));
			assertAt("index.xhtml", browser.open("protected/"));
		}
	}

}
