package ch.il06.zeiterfassung.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Liest die Parameter eines Requests, bevor ein anderer Servlet ihn bearbeitet.
 * Jetty verwirft den Body eines Requests, bevor es zur Fehlerseite (IndexServlet)
 * weiterleitet; so bleiben die Formularfelder eines POST auch dort lesbar.
 **/
public class FormParameterFilter implements Filter {

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // This must run before the parameters are first read, or the form fields are decoded with
        // the default encoding.
        request.setCharacterEncoding("UTF-8");
        // The result is unused: the call forces the body to be parsed now, while it is still
        // there.
        request.getParameterMap();
        chain.doFilter(request, response);
    }
}
