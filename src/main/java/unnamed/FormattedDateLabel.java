package unnamed;

/**
 * Text field that shows a date using locale-specific separators and field ordering.
 */
public final class FormattedDateLabel extends TextField {
    public DateParser format = new DateParser();

    public FormattedDateLabel(DateTime date) throws DateFormatException {
        formatDate(date);
    }

    /** Formats date using this locale's field order. */
    public final void formatDate(DateTime date) { 
        // A null date clears the text instead of formatting.
        if (date == null) {
            setText("");
            return;
        }

        StringBuffer sb = new StringBuffer();
        // Each fieldOrder entry 0, 1 or 2 picks which date part goes in that slot. Any other value
        // appends nothing, but the separator is still added after the first two slots.
        for (int k = 0 ; k < 3 ; ++k) {

            // Append specific sub-field
            if (format.format.fieldOrder[k] == 0) sb.append(date.getYear());
            if (format.format.fieldOrder[k] == 1) {

                // Pad to two digits when the pattern is two characters wide
                int field = date.getMonth();
                // Month 7 with a two-character pattern gives "07". A one-character pattern gives
                // "7".
                String tag = field < 10 && format.format.monthPattern.length() == 2 ? "0" : "";
                sb.append(tag + field);
            }
            if (format.format.fieldOrder[k] == 2) {
                int field = date.getDay();
                String tag = field < 10 && format.format.dayPattern.length() == 2 ? "0" : "";
                sb.append(tag + field);
            }

            // Put separators between fields - not inside
            if (k < 2) sb.append(format.format.separator);
        }

        // Display
        setText(sb.toString());
    }
}
