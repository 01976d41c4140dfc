package unnamed;

/**
 * Search options: the text, the result cap, whether the backup group is searched and which
 * fields are compared.
 */
public final class LoadQuery {
    public String text;
    public int maxResults = 50;
    public boolean backup;
    public boolean username = true, title = true, url = true, notes = true, attachment;
}
