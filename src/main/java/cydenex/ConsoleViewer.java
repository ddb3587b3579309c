package cydenex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * <p>Title: ConsoleViewer</p>
 *
 * <p>Description: The console text frame. It shows what the program prints and the output of the
 * processes it runs.</p>
 */

public class ConsoleViewer extends JFrame {

    private JScrollPane consoleScrollPane = null;
    JTextArea consoleTextArea = null;   //Shows the console output.

    public ConsoleViewer() {
        super("Console");
        this.setSize(500, 300);
        this.setContentPane(getConsoleScrollPane());
    }

    /**
     * This method initializes consoleScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getConsoleScrollPane() {
        if (consoleScrollPane == null) {
            consoleScrollPane = new JScrollPane();
            consoleScrollPane.setViewportView(getConsoleTextArea());
        }

        return consoleScrollPane;
    }

    /**
     * This method initializes consoleTextArea
     *
     * @return javax.swing.JTextArea
     */
    private JTextArea getConsoleTextArea() {
        if (consoleTextArea == null) {
            consoleTextArea = new JTextArea();
            consoleTextArea.setEditable(false);
        }

        return consoleTextArea;
    }

    // From now on what the program prints on System.out and System.err shows in the console.
    public void monitor() {
        PrintStream console = new PrintStream(new OutputStream() {
            public void write(int b) {
                append(String.valueOf((char) b));
            }

            public void write(byte[] b, int off, int len) {
                append(new String(b, off, len));
            }
        }, true);
        System.setOut(console);
        System.setErr(console);
    }

    // Shows the process's output and error streams as they arrive, each read by its own thread.
    public void start(Process process) {
        if (process != null) {
            read(process.getInputStream());
            read(process.getErrorStream());
        }
    }

    private void read(final InputStream input) {
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    String line;
                    while ((line = in.readLine()) != null)
                        append(line + "\n");
                } catch (IOException e) {
                    append(e.toString() + "\n");
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private void append(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getConsoleTextArea().append(text);
            }
        });
    }
}
