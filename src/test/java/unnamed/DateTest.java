/*
 * Checks that DateParser reads, and FormattedDateLabel writes, dates in the pattern found under
 * "Date-Format". pattern() installs a new Settings whose provider answers only that key. Tests
 * that change the pattern end on "dd.mm.yyyy", which other tests use when they type dates.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 23: DateParser and FormattedDateLabel in the configured pattern. */
public class DateTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    private static void pattern(final String format) {
        // Only construction happens here; the Settings object is not kept, so its constructor must
        // be what installs it.
        new Settings(new PropertyProvider() {
            public String getProperty(String name) {
                return "Date-Format".equals(name) ? format : null;
            }

            public void reset() {
            }

            public Settings getSettings() {
                return null;
            }
        });
    }

    /**
     * Returns the error code of the refusal, or null if the text parses.
     */
    private static String refused(String text) {
        try {
            new DateParser().parseDate(text);
            return null;
        } catch (DateFormatException e) {
            return e.errorCode;
        }
    }

    @Test
    public void parsesInThePatternOrderAtTheEndOfTheDay() throws Exception {
        pattern("yyyy-mm-dd");
        // Parsing follows the pattern's field order, takes one-digit months, gives 23:59:59 on the
        // day, and accepts 29 February in a leap year.
        assertEquals(new DateTime(29, 2, 2024, 23, 59, 59), new DateParser().parseDate("2024-2-29"));
        // 2023 has no 29 February, which is "date_invalid". Too few fields, the wrong separator or
        // letters in a field are "date_format_invalid" instead.
        assertEquals("date_invalid", refused("2023-02-29"));
        assertEquals("date_format_invalid", refused("2024-1"));
        assertEquals("date_format_invalid", refused("2024.01.01"));
        assertEquals("date_format_invalid", refused("2024-xx-01"));
        pattern("dd.mm.yyyy");
        assertEquals(new DateTime(1, 2, 2031, 23, 59, 59), new DateParser().parseDate("1.2.2031"));
    }

    @Test
    public void labelShowsTheDateInThePattern() throws Exception {
        pattern("yyyy-mm-dd");
        // "mm" and "dd" pad to two digits, while "m" and "d" do not, as 5/3/2024 shows.
        assertEquals("2024-03-05", new FormattedDateLabel(new DateTime(5, 3, 2024, 0, 0, 0)).getText());
        pattern("d/m/yyyy");
        FormattedDateLabel label = new FormattedDateLabel(new DateTime(5, 3, 2024, 0, 0, 0));
        assertEquals("5/3/2024", label.getText());
        // A null date clears the label's text.
        label.formatDate(null);
        assertEquals("", label.getText());
        pattern("dd.mm.yyyy");
    }
}
