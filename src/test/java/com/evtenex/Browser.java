package com.evtenex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableRow;

/**
 * An HtmlUnit browser with its own session on the application that the build starts on port 8080.
 */
public class Browser extends WebClient {

	public static final String BASE = "http://localhost:8080/";

	public HtmlPage open(String path) throws Exception {
		return getPage(BASE + path);
	}

	public HtmlPage login(HtmlPage page, String username, String password) throws Exception {
		page.getHtmlElementById("login:username").type(username);
		page.getHtmlElementById("login:password").type(password);
		return page.getHtmlElementById("login:loginButton").click();
	}

	/** The row of the table with this id that has a cell with exactly this text, or null. */
	public static HtmlTableRow row(HtmlPage page, String tableId, String cellText) {
		for (HtmlTableRow row : page.<HtmlTable>getHtmlElementById(tableId).getBodies().get(0).getRows()) {
			for (int i = 0; i < row.getCells().size(); i++) {
				if (row.getCell(i).asNormalizedText().equals(cellText)) {
					return row;
				}
			}
		}
		return null;
	}

	/** Clicks the button with this value in the row. */
	public static HtmlPage click(HtmlTableRow row, String buttonValue) throws Exception {
		return row.<HtmlElement>getFirstByXPath(".//input[@value='" + buttonValue + "']").click();
	}

	/** Changes the application's database behind its back, as another program would. */
	public static void update(String sql, Object... params) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/evtenex", "evtenex", "evtenex");
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.executeUpdate();
		}
	}

	public HtmlPage logout() throws Exception {
		return open("").getHtmlElementById("logout:logoutButton").click();
	}

}
