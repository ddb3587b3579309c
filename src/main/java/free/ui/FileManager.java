package free.ui;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * <p>Title: FileManager</p>
 *
 * <p>Description: A file chooser that starts in a folder and lists only the files of one
 * extension, and folders.</p>
 */

public class FileManager {

    private JFileChooser fileChooser = null;    //The chooser shared by the open and save dialogs.

    public FileManager(String directory, String extension) {
        fileChooser = new JFileChooser(directory);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
    }

    /**
     * Shows an "open" or a "save" dialog over the parent.
     *
     * @return the chosen file's absolute path, or null when the user cancels.
     */
    public String getFileChooser(Component parent, String mode) {
        int option;
        if (mode.equals("save"))
            option = fileChooser.showSaveDialog(parent);
        else
            option = fileChooser.showOpenDialog(parent);
        if (option != JFileChooser.APPROVE_OPTION)
            return null;
        return fileChooser.getSelectedFile().getAbsolutePath();
    }
}
