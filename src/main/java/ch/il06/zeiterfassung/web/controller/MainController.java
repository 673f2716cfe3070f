/*
 * Serves the main start page to any logged-in user, since isAllowed only checks that the session
 * holds a "currentUser".
 */
package ch.il06.zeiterfassung.web.controller;

import ch.il06.zeiterfassung.web.AbstractController;

import java.io.IOException;

import javax.servlet.ServletException;

public class MainController extends AbstractController {

	@Override
	public boolean isAllowed(String action) {
		return request.getSession().getAttribute("currentUser") != null;
	}
	
	public void indexAction() throws ServletException, IOException{
		requestDespatcher("/main/index.jsp");
		
	}

}
