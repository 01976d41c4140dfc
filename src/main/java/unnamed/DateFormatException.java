package unnamed;

/**
 * Exception, tells that the supplied date is not valid
 * or does not match the date format.
 **/
public final class DateFormatException extends Exception
{
	/**
	 * Key such as "date_format_invalid" or "date_invalid", set by DateParser.
	 */
	public String errorCode;

	/**
	 * create a new DFE with the error and an error code
	 * @param message
	 * @param errorCode
	 */
	public DateFormatException(String message, String errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}
}
