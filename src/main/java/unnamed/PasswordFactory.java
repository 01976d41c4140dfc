package unnamed;

/**
 * Makes random passwords from the chosen character classes.
 */
public final class PasswordFactory {
    private static final String[] CLASSES = {"abcdefghijklmnopqrstuvwxyz", "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "0123456789",
        "!#$%&*+-=?@_"};
    private final RandomSource random;

    public PasswordFactory(RandomSource random) {
        this.random = random;
    }

    /** A password of length characters, each drawn from the union of the classes chosen. */
    public final String generate(int length, boolean lower, boolean upper, boolean digit, boolean symbol) {
        boolean[] use = {lower, upper, digit, symbol};
        StringBuffer chars = new StringBuffer();
        for (int i = 0; i < use.length; i++) {
            if (use[i]) {
                chars.append(CLASSES[i]);
            }
        }
        StringBuffer password = new StringBuffer();
        for (int i = 0; i < length; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }
}
