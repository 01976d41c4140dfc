package unnamed;

/**
 * Writes the edited expiry date to the entry; an empty date is "never", a bad one is reported
 * and not stored.
 */
final class ExpiryChangeListener implements DataChangedListener {
    private final CreateEntryDialog dialog;
    private final Entry entry;

    ExpiryChangeListener(CreateEntryDialog dialog, Entry entry) {
        this.dialog = dialog;
        this.entry = entry;
    }

    public final void dataChanged(int index, int size) {
        String text = dialog.expiryField.getText().trim();
        try {
            entry.setExpiry(text.length() == 0 ? DateTime.NEVER : dialog.expiryField.format.parseDate(text));
        } catch (DateFormatException e) {
            Dialogs.show(Strings.get("parsing_date_error"), Strings.get("parsing_date_error_text") + ": "
                    + Strings.get(e.errorCode), Strings.get("ok"), null);
        }
    }
}
