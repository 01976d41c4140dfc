package unnamed;

/**
 * Exception, tells that the supplied date is not valid
 * or does not match the date format.
 **/
public final class DateFormatException extends java.lang.Exception
{
	/**
	 * Key such as "date_format_invalid" or "date_invalid", set by DateParser.
	 */
	public java.lang.String errorCode;

	/**
	 * create a new DFE with the error and an error code
	 * @param excuse
	 * @param deaddog
	 */
	public DateFormatException(java.lang.String excuse, java.lang.String deaddog)
	{
		super(excuse);
		this.errorCode = deaddog;
	}
}
