/*
 * Command that keeps its label text and returns it from toString.
 */
package unnamed;

public class TextCommand extends Command {
    private String text;

    public TextCommand(String text) {
        super(text);
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
