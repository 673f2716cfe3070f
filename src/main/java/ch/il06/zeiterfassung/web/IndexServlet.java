/*
 * Front controller that turns a URL of the form "controller/action" after the context path into a
 * call. The first segment picks ch.il06.zeiterfassung.web.controller.<Name>Controller by
 * reflection and the second picks its public method <action>Action. A new controller instance then
 * receives the request and response, is asked isAllowed, and is invoked. GET and POST take the
 * same route, and failures become plain-text error responses.
 */
package ch.il06.zeiterfassung.web;

import ch.il06.zeiterfassung.web.exception.ControllerNotFoundException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * A missing controller class gives 404. Anything else gives 500, including a
     * ClassCastException from a class that is not an AbstractController and an exception from
     * inside the action, which arrives wrapped in InvocationTargetException.
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            handleRequest(request, response);
        } catch (ControllerNotFoundException ex) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            String message = "FEHLER: " + ex.getMessage();
            this.printMessage(response, message);
        } catch (Exception ex) {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            ex.printStackTrace();
            this.printMessage(response, "FEHLER: Interner Serverfehler");
        }
    }

    private void handleRequest(HttpServletRequest request, HttpServletResponse response)
            throws ControllerNotFoundException, IOException, InstantiationException, IllegalAccessException, ServletException, InvocationTargetException {

        response.setContentType("text/html;charset=UTF-8");
        response.setStatus(HttpServletResponse.SC_OK);

        // Controller and action are both resolved before any instance is created, so an unknown
        // action answers 404 without running the constructor or isAllowed.
        Class<? extends AbstractController> controllerClass = _loadController(request);
        String action = _loadAction(request);
        Method callAction = this.getMethodByAction(controllerClass, action);
        if (callAction == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            this.printMessage(response, "FEHLER: Action " + action + " not found ");
            return;
        }

        AbstractController controller = controllerClass.newInstance();
        // This must come before isAllowed, because the overrides read the session through the
        // stored request.
        controller.setVariables(request, response);
        if (!controller.isAllowed(action)) {
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            // A refused action keeps the 403 status but still shows the start page.
            request.getRequestDispatcher("/index/index.jsp").forward(request, response);
            return;
        }

        callAction.invoke(controller);
    }

    private Method getMethodByAction(Class<? extends AbstractController> controllerClass, String action) {

        // getMethods includes inherited public methods. The first one with the exact name wins,
        // parameters are not checked, and invoke passes no arguments.
        Method[] methods = controllerClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(action)) {
                return methods[i];
            }
        }
        return null;
    }

    private void printMessage(HttpServletResponse response, String message) throws IOException {
        response.setContentType("text/plain");
        response.getWriter().print(message);
        // Closing the writer ends the response, so the message is the whole body.
        response.getWriter().close();
        response.flushBuffer();
    }

    private String _getUrl(HttpServletRequest request) {
        // The URL is taken from the error-page attribute. When the attribute is absent, the
        // concatenation yields the text "null", which falls back to the context root.
        String url = "" + request.getAttribute("javax.servlet.error.request_uri");
        if (url == null || "".equals(url) || "null".equals(url)) {
            url = request.getContextPath() + "/";
        }
        return url;
    }

    private String _loadAction(HttpServletRequest request) {
        String url = _getUrl(request);
        // With context "/app" and URL "/app/lehrling/eintragen", this leaves "lehrling/eintragen",
        // so the action is "eintragenAction". A bare "lehrling" has no slash, so pos becomes
        // length-1 and then length, the action is empty, and it becomes "indexAction".
        url = url.substring(request.getContextPath().length() + 1);

        int pos = url.indexOf("/");
        if (pos == -1) {
            pos = url.length() - 1;
        }
        pos++;
        String action = url.substring(pos);
        if ("".equals(action)) {
            action = "index";
        }

        // Because of the lowercasing, method names must be lowercase apart from the "Action"
        // suffix, as in "user_suchenAction".
        action = action.toLowerCase();

        return action + "Action";
    }

    private Class<? extends AbstractController> _loadController(HttpServletRequest request) throws ControllerNotFoundException {
        String url = _getUrl(request);
        url = url.substring(request.getContextPath().length() + 1);
        int pos = url.indexOf("/");
        if (pos == -1) {
            pos = url.length();
        }
        String controller = url.substring(0, pos);
        if ("".equals(controller)) {
            controller = "index";
        }

        // "lehrling" becomes "Lehrling" and loads LehrlingController; an empty first segment, as
        // at the context root, loads IndexController.
        controller = controller.substring(0, 1).toUpperCase() + controller.substring(1).toLowerCase();
        Class<? extends AbstractController> controllerClass = null;
        String controllerPath = "ch.il06.zeiterfassung.web.controller." + controller + "Controller";
        try {
            controllerClass = Class.forName(controllerPath).asSubclass(AbstractController.class);
        } catch (ClassNotFoundException ex) {
            throw new ControllerNotFoundException(controllerPath + " could no be loaded.");
        }
        return controllerClass;
    }

    @Override
    public String getServletInfo() {
        return "Frontcontroller";
    }
}
