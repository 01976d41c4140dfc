package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Chooses a file or folder of the phone (fileMode, through JSR-75) or else an icon of the set.
 * Fire opens a folder and chooses a file; Select chooses the item under the cursor, "." the
 * folder shown. Without editable nothing can be chosen, only cancelled.
 */
public final class AttachmentChooser extends Panel implements ActionHandler {
    public boolean fileMode;
    private final FileChooserCallback callback;
    private final boolean editable;
    private final ListView list = new ListView();
    /** The folder listed, such as "file:///c/docs/"; null lists the roots. */
    private String folder;

    public AttachmentChooser(Context context, FileChooserCallback callback, boolean editable) {
        super(context, Strings.get("choose"));
        this.callback = callback;
        this.editable = editable;
        list.setRenderer(new ResultCellRenderer(false));
        list.addActionListener(this);
        setLayout(new BorderLayout());
        addComponent("Center", list);
        setFocused(list);
        Command select = new Command(Strings.get("select")) {
            public void onAction(ActionEvent event) {
                choose(String.valueOf(list.getSelected()));
            }
        };
        context.commandLayout.layoutButtons(this, new Command[] {backCommand, new HelpCommand(this, Strings.get("help")), select}, select);
    }

    public final void show() {
        getTitleComponent().setText(Strings.get(fileMode ? "choose" : "choose_icon"));
        if (fill()) {
            super.show();
        }
    }

    /** Lists the folder or the icons; false when the folder can not be read. */
    private boolean fill() {
        Vector items = new Vector();
        for (int i = 0; !fileMode && i < Icons.icons.length; i++) {
            items.addElement(new Integer(i));
        }
        try {
            Enumeration names = null;
            if (fileMode && folder == null) {
                names = FileSystemRegistry.listRoots();
            } else if (fileMode) {
                items.addElement(".");
                items.addElement("..");
                FileConnection connection = (FileConnection) Connector.open(folder, Connector.READ);
                names = connection.list();
                connection.close();
            }
            while (names != null && names.hasMoreElements()) {
                items.addElement(names.nextElement());
            }
        } catch (Exception e) {
            callback.onError(e);
            return false;
        }
        list.setModel(new ResultsModel(items));
        return true;
    }

    /** Fire: a folder (or "..") opens, anything else is chosen. */
    public final void onAction(ActionEvent event) {
        String item = String.valueOf(list.getSelected());
        if (fileMode && (item.endsWith("/") || item.equals(".."))) {
            String parent = folder == null ? null : folder.substring(0, folder.lastIndexOf('/', folder.length() - 2) + 1);
            folder = item.equals("..") ? ("file:///".equals(parent) ? null : parent) : url(item);
            fill();
            repaint();
        } else {
            choose(item);
        }
    }

    private void choose(String item) {
        if (item.equals("..")) {
            return;
        }
        if (!editable) {
            callback.onCancel();
            return;
        }
        callback.onFileSelected(!fileMode ? item : item.equals(".") ? folder : url(item));
    }

    /** The URL of an item listed in the folder shown. */
    private String url(String item) {
        return (folder == null ? "file:///" : folder) + item;
    }

    protected final void onBack() {
        callback.onCancel();
    }
}
