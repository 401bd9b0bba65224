/*
 * Creates, edits and deletes a user through the admin pages, and checks that both the new user and
 * the renamed user can log in. It also checks that the user table shows a row inserted into the
 * database only after reload.
 */
package com.evtenex;

import static com.evtenex.Browser.click;
import static com.evtenex.Browser.row;
import static com.evtenex.Browser.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTableRow;
import org.junit.jupiter.api.Test;

class UserIT {

	/**
	 * Finds a role checkbox by its label text: the nearest input among the siblings before the
	 * label whose normalized text equals the name.
	 */
	private static HtmlCheckBoxInput role(HtmlPage page, String name) {
		return page.getFirstByXPath("//label[normalize-space()='" + name + "']/preceding-sibling::input[1]");
	}

	@Test
	void createEditAndDeleteUser() throws Exception {
		String username = "tester" + System.currentTimeMillis();
		try (Browser browser = new Browser()) {
			browser.login(browser.open(""), "admin", "admin");
			HtmlPage page = browser.open("protected/adminHome.xhtml").getHtmlElementById("users:newUser").click();
			page.getHtmlElementById("user:username").type(username);
			page.getHtmlElementById("user:password").type("secret1");
			page.getHtmlElementById("user:hiredate").type("2024-03-01");
			page = page.getHtmlElementById("user:save").click();
			// Saving with no role checked is refused with this message. The test goes on with the
			// same filled-in form, so only the role is set before the next save.
			assertEquals("a role must be selected", page.getHtmlElementById("clientMessage").asNormalizedText());

			role(page, "user").setChecked(true);
			page = page.getHtmlElementById("user:save").click();
			HtmlTableRow row = row(page, "users:userTable", username);
			assertEquals("2024-03-01", row.getCell(2).asNormalizedText());
			// Column 4 lists the role names. With two roles the cell reads "admin user", as the
			// assertion after the edit checks.
			assertEquals("user", row.getCell(4).asNormalizedText());
			try (Browser newUser = new Browser()) {
				HtmlPage home = newUser.login(newUser.open(""), username, "secret1");
				assertEquals("login successful but no requested location", home.getHtmlElementById("clientMessage").asNormalizedText());
			}

			page = click(row, "Edit");
			// The edit form must show the saved role as checked and the other role as unchecked.
			assertTrue(role(page, "user").isChecked());
			assertFalse(role(page, "admin").isChecked());
			// Setting the attribute replaces the name instead of appending to it, so the username
			// becomes the old one plus "b".
			page.getHtmlElementById("user:username").setAttribute("value", username + "b");
			role(page, "admin").setChecked(true);
			page = page.getHtmlElementById("user:save").click();
			row = row(page, "users:userTable", username + "b");
			assertEquals("admin user", row.getCell(4).asNormalizedText());
			assertNull(row(page, "users:userTable", username));
			// The renamed user is expected to log in with the password set at creation, since the
			// edit did not touch that field.
			try (Browser renamed = new Browser()) {
				HtmlPage home = renamed.login(renamed.open(""), username + "b", "secret1");
				assertEquals("login successful but no requested location", home.getHtmlElementById("clientMessage").asNormalizedText());
			}

			page = click(row, "Delete");
			assertNull(row(page, "users:userTable", username + "b"));
		}
	}

	@Test
	void reloadShowsUsersChangedInTheDatabase() throws Exception {
		String username = "outside" + System.currentTimeMillis();
		try (Browser browser = new Browser()) {
			browser.login(browser.open(""), "admin", "admin");
			// The table is opened once before the insert. The later plain reopen is therefore
			// expected to show the earlier list, and the new row appears only after reload.
			browser.open("protected/adminHome.xhtml");
			update("INSERT INTO user (username, password, active) VALUES (?, 'pw', TRUE)", username);
			HtmlPage page = browser.open("protected/adminHome.xhtml");
			assertNull(row(page, "users:userTable", username));
			page = page.getHtmlElementById("users:reload").click();
			assertNotNull(row(page, "users:userTable", username));
		} finally {
			// Deletes the inserted user even when an assertion has failed.
			update("DELETE FROM user WHERE username = ?", username);
		}
	}

}
