package cydenex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * <p>Title: CommandWriter</p>
 *
 * <p>Description: Writes the source code to a file.</p>
 */

public class CommandWriter {

    private String filePath;    //The file the code is saved to.

    public CommandWriter(String filePath) {
        this.filePath = filePath;
    }

    // Replaces what the file held with the text.
    public void Save(String text) {
        try {
            PrintWriter out = new PrintWriter(new FileOutputStream(filePath));
            out.print(text);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
