package cydenex;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

/**
 * <p>Title: Main</p>
 *
 * <p>Description: Starts CydeNex: the main window with the Compiler frame on its desktop.</p>
 */

public class Main {

    public static void main(String[] args) {
        JFrame frame = new JFrame("CydeNex");   //The main window; closing it ends the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(800, 600);
        JDesktopPane desktop = new JDesktopPane();  //Holds the Compiler frame.
        frame.setContentPane(desktop);
        CommandViewer commandViewer = new CommandViewer(frame);
        desktop.add(commandViewer);
        commandViewer.setVisible(true);
        frame.setVisible(true);
    }
}
