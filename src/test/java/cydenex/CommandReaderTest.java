/*
 * Checks that CommandReader parts a Java file into its import lines and the rest. A temporary file
 * is written, read back and both parts compared.
 */
package cydenex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void importsAreSplitFromTheClass() throws Exception {
        File file = folder.newFile("Hello.java");
        Files.writeString(file.toPath(), "import java.util.List;\nimport java.util.Map;\n\n"
                + "public class Hello {\n    // import is only a word here\n\n}\n");
        CommandReader commandReader = new CommandReader(file);
        assertEquals("import java.util.List;\nimport java.util.Map;", commandReader.getImports());
        // The comment holding the word import stays in the class, since only lines that start with
        // "import " after trimming count. The blank line before the class is dropped, and the
        // final newline is lost.
        assertEquals("public class Hello {\n    // import is only a word here\n\n}", commandReader.getText());
    }
}
