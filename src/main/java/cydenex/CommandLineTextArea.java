package cydenex;

import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/**
 * <p>Title: CommandLineTextArea</p>
 *
 * <p>Description: A text area whose manager records the edits of its document for undo and redo.</p>
 */

public class CommandLineTextArea extends JTextArea {

    private UndoManager manager = new UndoManager();    //Records the edits of this area's document.

    public CommandLineTextArea() {
        getDocument().addUndoableEditListener(manager);
    }

    public UndoManager getManager() {
        return manager;
    }
}
