package ch.il06.zeiterfassung.web.exception;

/**
 * Wird geworfen, wenn zu einer URL keine Controller-Klasse geladen werden kann.
 **/
public class ControllerNotFoundException extends Exception {

    /**
     * Exception is Serializable, so a fixed id keeps its serialized form stable.
     */
    private static final long serialVersionUID = 1L;

    public ControllerNotFoundException(String message) {
        super(message);
    }
}
