package unnamed;

/** 
 * Parser of dates in the configured date pattern.
 **/ 
public final class DateParser {

	public DateFormat format;

	/**
	 * load default dateformatter
	 * @throws DateFormatException
	 */
	public DateParser() throws DateFormatException {
		this(Settings.getDateFormat());
	}

	/**
	 * create a  new dateparser
	 * @param pattern
	 * @throws DateFormatException
	 */
	private DateParser(String pattern) throws DateFormatException { 
		this.format = new DateFormat(pattern);
	}

	/**
	 * Parses the text into a date at 23:59:59 of that day.
	 * @param text
	 * @return DateTime
	 * @throws DateFormatException
	 **/ 
	public final DateTime parseDate(String text) throws DateFormatException {
		if (text == null) {
			throw new NullPointerException("text null");
		}
		
		// Text may be up to two characters shorter than the pattern, so a 10-character pattern
		// accepts 8 characters or more, e.g. one-digit day and month.
		if (text.length() < format.patternLength - 2) {
			throw new DateFormatException("Date ["+text+"]" +
					" is not valid in format ["+format+"]", "date_format_invalid");
		}
		
		int idx1 = text.indexOf(format.separator);
		// The second separator is searched after the first; any further separator stays in the
		// last field and makes its parse fail.
		int idx2 = text.indexOf(format.separator, idx1 + 1);
		if ((idx1 < 0) || (idx2 < 0)) {
			throw new DateFormatException("Date ["+text+"]" +
					" is not valid in format ["+format+"]", "date_format_invalid");
		}
		
		int day, mon, year;
		try {
			int[] nums = new int[3];
			nums[0] = Integer.parseInt(text.substring(0, idx1));
			nums[1] = Integer.parseInt(text.substring(idx1 + 1, idx2));
			nums[2] = Integer.parseInt(text.substring(idx2 + 1, text.length()));
			// fieldIndex maps day, month and year to their position in the text, so the field
			// order follows the pattern.
			day = nums[format.fieldIndex(0)];
			mon = nums[format.fieldIndex(1)];
			year = nums[format.fieldIndex(2)];
		}
		catch(NumberFormatException e) {
			throw new DateFormatException("Date ["+text+"]" +
					" is not valid in format ["+format+"]", "date_format_invalid");
		}
		
		// The time is fixed at the last second of the day.
		DateTime r = new DateTime(day, mon, year, 23, 59, 59);
		if (!r.isValid()) {
			throw new DateFormatException("Date ["+text+"]" +
					" is not valid", "date_invalid");
		}
		
		return r;
	}
}
