package com.evtenex;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;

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

	public HtmlPage logout() throws Exception {
		return open("").getHtmlElementById("logout:logoutButton").click();
	}

}
