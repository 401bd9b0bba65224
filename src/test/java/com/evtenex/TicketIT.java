/*
 * Creates, edits and deletes tickets through the user postbox pages. It also checks that rows
 * inserted straight into the database show in the ticket table only after the reload button is
 * used.
 */
package com.evtenex;

import static com.evtenex.Browser.click;
import static com.evtenex.Browser.row;
import static com.evtenex.Browser.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTableRow;
import org.junit.jupiter.api.Test;

class TicketIT {

	/**
	 * Selects the customer row by its name, sets the ticket name and saves. It then checks the
	 * name on the savedTicket table of the confirmation page and clicks confirm, returning the
	 * page that follows.
	 */
	private static HtmlPage save(HtmlPage editPage, String name, String customer) throws Exception {
		HtmlPage page = click(row(editPage, "ticket:customerTable", customer), "Select");
		assertEquals(customer, page.getHtmlElementById("ticket:customer").asNormalizedText());
		// Sets the value attribute instead of typing, so on edit the new name replaces the old one
		// instead of being appended to it.
		page.getHtmlElementById("ticket:name").setAttribute("value", name);
		page = page.getHtmlElementById("ticket:save").click();
		assertEquals(name, row(page, "savedTicket", "Name").getCell(1).asNormalizedText());
		return page.getHtmlElementById("confirm:confirmButton").click();
	}

	@Test
	void createEditAndDeleteTicket() throws Exception {
		// The millisecond time keeps the name unique, so rows left from earlier runs do not match.
		String name = "Printer jam " + System.currentTimeMillis();
		try (Browser browser = new Browser()) {
			browser.login(browser.open(""), "user", "user");
			HtmlPage page = browser.open("protected/userPostbox.xhtml").getHtmlElementById("tickets:newTicket").click();
			page.getHtmlElementById("ticket:info").type("Paper stuck in tray 2");
			page = save(page, name, "Anna Berger");
			HtmlTableRow row = row(page, "tickets:ticketTable", name);
			assertEquals("Paper stuck in tray 2", row.getCell(2).asNormalizedText());
			assertEquals("Anna Berger", row.getCell(3).asNormalizedText());

			page = click(row, "Edit");
			// A second session opens a new-ticket form while the first session is editing. The
			// save below must still update the ticket being edited, so edit state is not expected
			// to be shared between sessions.
			try (Browser other = new Browser()) {
				other.login(other.open(""), "admin", "admin");
				other.open("protected/userPostbox.xhtml").getHtmlElementById("tickets:newTicket").click();
			}
			page = save(page, name + " solved", "Jonas Keller");
			row = row(page, "tickets:ticketTable", name + " solved");
			assertEquals("Jonas Keller", row.getCell(3).asNormalizedText());
			// The old name must be gone, which shows that the edit changed the ticket instead of
			// adding a new one.
			assertNull(row(page, "tickets:ticketTable", name));

			page = click(row, "Delete");
			assertNull(row(page, "tickets:ticketTable", name + " solved"));
			assertNotNull(page.getHtmlElementById("tickets:ticketTable"));
		}
	}

	@Test
	void savingWithoutCustomerIsRefused() throws Exception {
		try (Browser browser = new Browser()) {
			browser.login(browser.open(""), "user", "user");
			HtmlPage page = browser.open("protected/userPostbox.xhtml").getHtmlElementById("tickets:newTicket").click();
			page.getHtmlElementById("ticket:name").type("No customer");
			page = page.getHtmlElementById("ticket:save").click();
			assertEquals("a customer must be selected", page.getHtmlElementById("clientMessage").asNormalizedText());
		}
	}

	@Test
	void reloadShowsTicketsChangedInTheDatabase() throws Exception {
		String name = "Outside " + System.currentTimeMillis();
		try (Browser browser = new Browser()) {
			browser.login(browser.open(""), "user", "user");
			// Inserts straight into the database with customer_id 3. The first open of the postbox
			// is expected to list the new row.
			update("INSERT INTO ticket (name, info, active, customer_id) VALUES (?, 'first', TRUE, 3)", name);
			assertNotNull(row(browser.open("protected/userPostbox.xhtml"), "tickets:ticketTable", name));
			update("INSERT INTO ticket (name, info, active, customer_id) VALUES (?, 'second', TRUE, 3)", name + " 2");
			HtmlPage page = browser.open("protected/userPostbox.xhtml");
			// A plain reopen is expected to show the list from the earlier open without the second
			// row. Only the reload button brings that row in.
			assertNull(row(page, "tickets:ticketTable", name + " 2"));
			page = page.getHtmlElementById("tickets:reload").click();
			assertNotNull(row(page, "tickets:ticketTable", name + " 2"));
		} finally {
			// Removes both inserted rows by their shared name prefix, even when an assertion has
			// failed.
			update("DELETE FROM ticket WHERE name LIKE ?", name + "%");
		}
	}

}
