/*
 * Base for the controllers that IndexServlet creates for each request. setVariables must run
 * first, because the request and response it stores are read by parameterEmpty, requestDespatcher
 * and the isAllowed overrides.
 */
package ch.il06.zeiterfassung.web;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractController {

    public HttpServletRequest  request;
    public HttpServletResponse response;
    protected String basePath;

    void setVariables(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
        String path = request.getContextPath();
        basePath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + path + "/";
    }

    protected boolean isEmpty(String field) {
        return null == field || "".equals(field);
    }

    /**
     * The default lets every action through; subclasses override it to check the session user.
     */
    public boolean isAllowed(String action) {
        return true;
    }

    /**
     * Returns true as soon as one named parameter is missing or empty; an empty array gives false.
     */
    protected boolean parameterEmpty(String[] fields) {
        for (String field : fields) {
            String value = request.getParameter(field);
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public void requestDespatcher(String url) throws ServletException, IOException {
        if (request == null) {
            System.out.println("Request is null ");
            return;
        }
        RequestDispatcher rd = request.getRequestDispatcher(url);
        if (rd == null) {
            System.out.println("Dispatcher is null");
            return;
        }
        rd.forward(request, response);
    }
}
