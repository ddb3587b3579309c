package cydenex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>Title: CommandReader</p>
 *
 * <p>Description: Reads a Java source file, parted into its import lines and the rest.</p>
 */

public class CommandReader {

    private StringBuilder imports = new StringBuilder();   //The import lines of the file.
    private StringBuilder text = new StringBuilder();      //The rest of the file, its class.

    public CommandReader(File file) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().startsWith("import ")) {
                    append(imports, line);
                }
                // Blank lines among the imports, before the class starts, are left out.
                else if (text.length() > 0 || line.trim().length() > 0) {
                    append(text, line);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void append(StringBuilder part, String line) {
        if (part.length() > 0) part.append("\n");
        part.append(line);
    }

    public String getImports() {
        return imports.toString();
    }

    public String getText() {
        return text.toString();
    }
}
