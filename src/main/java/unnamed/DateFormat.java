package unnamed;

/**
 * A date pattern such as "dd.mm.yyyy": three fields of d, m and y letters between two equal
 * separators.
 */
public final class DateFormat {
    private final String pattern;
    public final char separator;
    /** Which field is in each slot: 0 year, 1 month, 2 day. */
    public final int[] fieldOrder = new int[3];
    /** The month's pattern, such as "mm". */
    public String monthPattern;
    /** The day's pattern, such as "dd". */
    public String dayPattern;
    public final int patternLength;

    public DateFormat(String pattern) throws DateFormatException {
        this.pattern = pattern;
        this.patternLength = pattern.length();
        int i = 0;
        while (i < patternLength && Character.isLowerCase(pattern.charAt(i))) {
            i++;
        }
        if (i == 0 || i == patternLength) {
            throw new DateFormatException("Pattern [" + pattern + "] is not valid", "date_format_invalid");
        }
        this.separator = pattern.charAt(i);
        int start = 0;
        boolean[] seen = new boolean[3];
        for (int slot = 0; slot < 3; slot++) {
            int end = slot < 2 ? pattern.indexOf(separator, start) : patternLength;
            String part = end < 0 ? "" : pattern.substring(start, end);
            int field = "ymd".indexOf(part.length() > 0 ? part.charAt(0) : '?');
            for (int k = 1; k < part.length() && field >= 0; k++) {
                if (part.charAt(k) != part.charAt(0)) field = -1;
            }
            if (field < 0 || seen[field]) {
                throw new DateFormatException("Pattern [" + pattern + "] is not valid", "date_format_invalid");
            }
            seen[field] = true;
            fieldOrder[slot] = field;
            if (field == 1) monthPattern = part;
            if (field == 2) dayPattern = part;
            start = end + 1;
        }
    }

    /**
     * The slot of a field counted 0 day, 1 month, 2 year.
     */
    public final int fieldIndex(int field) {
        int wanted = 2 - field;
        for (int slot = 0; slot < 3; slot++) {
            if (fieldOrder[slot] == wanted) return slot;
        }
        return -1;
    }

    public final String toString() {
        return pattern;
    }
}
