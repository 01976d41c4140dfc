package unnamed;

/**
 * Base of the application's checked exceptions.
 */
public class BaseException extends Exception {
    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }
}
