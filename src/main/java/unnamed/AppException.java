/*
 * Final exception type whose two constructors pass an optional message to BaseException.
 */
package unnamed;

public final class AppException extends BaseException {
    
    public AppException() {
        super();
    }
    
    public AppException(String message) {
        super(message);
    }
    
}
