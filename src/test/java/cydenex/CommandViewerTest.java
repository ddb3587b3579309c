/*
 * Drives the whole program through its Swing components. startProgram runs Main once and keeps the
 * console frame and the Compiler frame for every test. Before each test, reset restores the sample
 * code, imports and jar list, clears the console and declares StatClass1. Tests find buttons by
 * text or tooltip and text fields by the label beside them, using a depth-first search. They click
 * the buttons on the event thread, then poll the console or the files until the expected text or
 * file appears, failing after thirty seconds.
 */
package cydenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the Compiler frame as Main opens it, from target/ where the jar and CydeNex.ReadMe stand.
 */
public class CommandViewerTest {

    /**
     * Static because the program is started once for the class, and every test shares this one
     * Compiler frame and console.
     */
    private static CommandViewer viewer;
    private static ConsoleViewer console;
    /**
     * The frame's starting code, imports and jar list, captured once so reset can put them back
     * before each test.
     */
    private static String sampleCode, sampleImports, sampleJars;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        // invokeAndWait returns only after Main.main has built its frames on the event thread, so
        // the search below finds them.
        SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));
        // The console is told apart by its type; the main window is the JFrame whose content pane
        // is a JDesktopPane, and its first internal frame is taken as the Compiler frame.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof ConsoleViewer) console = (ConsoleViewer) frame;
            else if (frame instanceof JFrame && ((JFrame) frame).getContentPane() instanceof JDesktopPane)
                viewer = (CommandViewer) ((JDesktopPane) ((JFrame) frame).getContentPane()).getAllFrames()[0];
        }
        sampleCode = viewer.commandTextArea.getText();
        sampleImports = viewer.importTextArea.getText();
        sampleJars = viewer.jarNames;
    }

    @Before
    public void reset() throws Exception {
        // The fields are changed on the event thread and the change completes before declare runs,
        // so each test starts from the same code and an empty console.
        SwingUtilities.invokeAndWait(() -> {
            viewer.commandTextArea.setText(sampleCode);
            viewer.importTextArea.setText(sampleImports);
            viewer.jarNames = sampleJars;
            console.consoleTextArea.setText("");
        });
        declare("StatClass1");
    }

    @Test
    public void mainOpensCompilerFrameWithSampleCode() {
        // Both the internal frame and its parFrame must be showing.
        assertTrue(viewer.isVisible() && viewer.parFrame.isVisible());
        assertTrue(sampleCode.startsWith("public class StatClass1 {\n    public static void main(String[] args) {\n"));
        assertTrue(sampleCode.contains("System.out.println(Math.pow(1.0+i,2.0));"));
        assertEquals("import cydenex.Main;", sampleImports);
    }

    @Test
    public void compileAndRunShowsOutputInConsole() throws Exception {
        String output = compileAndRun("x is greater than y");
        assertTrue(output.contains("-classpath"));
        // 1.0, 4.0 and 100.0 are what Math.pow(1.0+i,2.0) gives for i of 0, 1 and 9.
        assertTrue(output.contains("1.0\n4.0\n") && output.contains("100.0\n"));
        // The path is relative to the working directory.
        assertTrue(new File("users/StatClass1.class").isFile());
    }

    @Test
    public void closingCompilerFrameDisposesIt() throws Exception {
        // A separate frame on its own desktop, so closing it leaves the shared viewer untouched.
        JDesktopPane desktop = new JDesktopPane();
        CommandViewer other = new CommandViewer(new JFrame());
        SwingUtilities.invokeAndWait(() -> {
            desktop.add(other);
            other.setVisible(true);
            other.doDefaultCloseAction();
        });
        assertTrue(other.isClosed());
        // Closing must also remove the frame from its desktop, leaving zero frames.
        assertEquals(0, desktop.getAllFrames().length);
    }

    @Test
    public void compileErrorShowsStatusAndRunsNothing() throws Exception {
        // The good compile first leaves a class file behind, so compileBroken can check that the
        // failed compile does not run it.
        compileAndRun("x is greater than y");   // users/StatClass1.class stands from this compile.
        assertTrue(compileBroken("Compile status: Error").contains("error: illegal start of expression"));
        // Without CydeNex.ReadMe the class is compiled into the working directory instead.
        File readMe = new File("CydeNex.ReadMe"), away = new File("CydeNex.ReadMe.away");
        // The test fails if the rename fails; finally restores the file and deletes the stray
        // class so later tests see the usual layout.
        assertTrue(readMe.renameTo(away));
        try {
            SwingUtilities.invokeAndWait(() -> viewer.commandTextArea.setText(sampleCode));
            // A new name keeps this class file apart from the one in users/.
            declare("NoReadMe");
            compileAndRun("x is greater than y");
            assertTrue(new File("NoReadMe.class").isFile());
            compileBroken("error: illegal start of expression");
        } finally {
            away.renameTo(readMe);
            new File("NoReadMe.class").delete();
        }
    }

    /**
     * Declaring twice checks that the second rename replaces the first name and keeps the opening
     * brace, so the code still compiles.
     */
    @Test
    public void classDeclarationTwiceKeepsBraceAndCompiles() throws Exception {
        declare("Cubes");
        declare("Second");
        assertTrue(viewer.commandTextArea.getText().startsWith("public class Second {\n"));
        compileAndRun("x is greater than y");
        assertTrue(new File("users/Second.class").isFile());
    }

    @Test
    public void classDeclarationWithoutSpaceKeepsBrace() throws Exception {
        // With no space between the name and the brace, the rename must keep the brace attached to
        // the new name.
        SwingUtilities.invokeAndWait(() -> viewer.commandTextArea.setText("public class Hello{\n    int i;\n}"));
        declare("Renamed");
        assertEquals("public class Renamed{\n    int i;\n}", viewer.commandTextArea.getText());
    }

    @Test
    public void runClassRunsCompiledClassWithoutCompiling() throws Exception {
        declare("Squares");
        // Compile once, then change the source without compiling. Run *.class must print the old
        // text and no -classpath, so it ran the existing class file.
        compileAndRun("x is greater than y");
        SwingUtilities.invokeAndWait(() -> {
            viewer.commandTextArea.setText(viewer.commandTextArea.getText().replace("greater", "larger"));
            console.consoleTextArea.setText("");
        });
        click("Run *.class");
        String output = consoleWhen("x is greater than y");
        assertFalse(output.contains("larger") || output.contains("-classpath"));
    }

    @Test
    public void loadedPackageIsOnClassPath() throws Exception {
        // A one-class jar is built by compiling p.Greeter with javac into a temporary folder. The
        // class is then packed under its package path.
        File source = folder.newFile("Greeter.java");
        Files.writeString(source.toPath(), "package p;\npublic class Greeter {\n"
                + "    public static void hello() { System.out.println(\"hello from the jar\"); }\n}\n");
        File classes = folder.newFolder("classes"), jarFile = new File(folder.getRoot(), "greeter.jar");
        // javac returns 0 when the compile succeeds.
        assertEquals(0, com.sun.tools.javac.Main.compile(new String[] { "-d", classes.getPath(), source.getPath() }));
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile))) {
            jar.putNextEntry(new JarEntry("p/Greeter.class"));
            jar.write(Files.readAllBytes(new File(classes, "p/Greeter.class").toPath()));
        }
        SwingUtilities.invokeAndWait(() -> {
            // The jar path goes into the field beside its label, and the import and call are added
            // before Load is clicked. The run then prints the jar's text.
            textFieldBeside("Load New Package(s)").setText(jarFile.getPath());
            viewer.importTextArea.setText("import p.Greeter;");
            viewer.commandTextArea.setText(sampleCode.replace("double x=6.2", "Greeter.hello(); double x=6.2"));
        });
        click("Load");
        assertTrue(compileAndRun("x is greater than y").contains("hello from the jar"));
    }

    @Test
    public void saveThenLoadSourceCodeRestoresBothAreasAndClassName() throws Exception {
        File file = new File(folder.getRoot(), "Saved.java");
        declare("Saved");
        String code = viewer.commandTextArea.getText();
        // invokeLater, not invokeAndWait: the modal chooser holds the event thread's task until
        // choose answers it, so waiting here would never return.
        SwingUtilities.invokeLater(() -> getButton(viewer, "Save Source Code").doClick());
        choose(file);
        // The file is written once the dialog closes, so its length is polled.
        waitUntil(() -> file.length() > 0);
        // The saved file is the import area, a newline, then the code area.
        assertEquals(sampleImports + "\n" + code, Files.readString(file.toPath()));

        declare("Other");
        SwingUtilities.invokeAndWait(() -> viewer.importTextArea.setText("import java.util.List;"));
        SwingUtilities.invokeLater(() -> getButton(viewer, "Load Source Code").doClick());
        choose(null);   // Cancelling changes nothing.
        SwingUtilities.invokeAndWait(() -> assertEquals("import java.util.List;", viewer.importTextArea.getText()));
        SwingUtilities.invokeLater(() -> getButton(viewer, "Load Source Code").doClick());
        choose(file);
        // Waiting on the area's text keeps the asserts from running before the load finishes.
        waitUntil(() -> viewer.commandTextArea.getText().equals(code));
        assertEquals(sampleImports, viewer.importTextArea.getText());
        // After loading, the caret must be back at the start.
        assertEquals(0, viewer.commandTextArea.getCaretPosition());
        // Other was the last name declared, yet compiling the loaded code must give Saved.class.
        compileAndRun("x is greater than y");
        assertTrue(new File("users/Saved.class").isFile());
    }

    @Test
    public void undoAndRedoInOneAreaLeaveTheOther() throws Exception {
        String code = viewer.commandTextArea.getText();
        // One edit in each area; each CommandLineTextArea has its own UndoManager, so undo in one
        // must leave the other's edit in place.
        SwingUtilities.invokeAndWait(() -> {
            viewer.commandTextArea.setCaretPosition(0);
            viewer.commandTextArea.replaceSelection("int z = 1;");
            viewer.importTextArea.setCaretPosition(0);
            viewer.importTextArea.replaceSelection("import java.util.List;\n");
        });
        String typedImports = viewer.importTextArea.getText();
        press(toolBarButton(viewer.commandTextArea, "undo"));
        assertEquals(code, viewer.commandTextArea.getText());
        assertEquals(typedImports, viewer.importTextArea.getText());
        // Redo puts back only the code area's edit.
        press(toolBarButton(viewer.commandTextArea, "redo"));
        assertEquals("int z = 1;" + code, viewer.commandTextArea.getText());
        press(toolBarButton(viewer.importTextArea, "undo"));
        assertEquals(sampleImports, viewer.importTextArea.getText());
        assertEquals("int z = 1;" + code, viewer.commandTextArea.getText());
    }

    private static void declare(String name) throws Exception {
        // Waits for the button to be enabled, as compileBroken does after a compile, before typing
        // the name.
        waitUntil(() -> getButton(viewer, "Class Declaration").isEnabled());
        SwingUtilities.invokeAndWait(() -> textFieldBeside("Class Name").setText(name));
        click("Class Declaration");
    }

    private static String compileAndRun(String lastLine) throws Exception {
        // Returns the whole console text once lastLine appears in it.
        click("Compile and Run");
        return consoleWhen(lastLine);
    }

    // Compiles the code with an error in it; the class compiled before must not run.
    private static String compileBroken(String text) throws Exception {
        // Turning y=3.4; into y=; makes javac report an illegal start of expression.
        SwingUtilities.invokeAndWait(() -> {
            viewer.commandTextArea.setText(viewer.commandTextArea.getText().replace("y=3.4;", "y=;"));
            console.consoleTextArea.setText("");
        });
        String output = compileAndRun(text);
        waitUntil(() -> getButton(viewer, "Class Declaration").isEnabled());
        // The fixed three-second pause gives the old class time to print, had it been run, before
        // the console is checked.
        Thread.sleep(3000);
        assertFalse(console.consoleTextArea.getText().contains("x is greater than y"));
        return output;
    }

    private static String consoleWhen(String text) throws Exception {
        waitUntil(() -> console.consoleTextArea.getText().contains(text));
        return console.consoleTextArea.getText();
    }

    private static void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> getButton(viewer, text).doClick());
    }

    // The toolbar buttons listen to the mouse, not to actions.
    private static void press(JButton button) throws Exception {
        // Press, release and click are sent in that order at point 5,5 with the left button, as a
        // real click would.
        SwingUtilities.invokeAndWait(() -> {
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                button.dispatchEvent(new MouseEvent(button, id, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    private static JButton toolBarButton(CommandLineTextArea area, String tip) {
        // The toolbar sits beside the area's scroll pane in the same parent, so it is sought there
        // and its button matched by tooltip.
        for (Component c : SwingUtilities.getAncestorOfClass(JScrollPane.class, area).getParent().getComponents())
            if (c instanceof JToolBar) return getButton((JToolBar) c, tip);
        throw new AssertionError("no toolbar beside the area");
    }

    private static JButton getButton(Container root, String text) {
        // Matches on the visible text or the tooltip, so icon buttons can be found too.
        return find(root, JButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText()));
    }

    private static JTextField textFieldBeside(String label) {
        // The label and its text field share a parent; the first text field under that parent is
        // taken.
        return find(find(viewer, JLabel.class, l -> label.equals(l.getText())).getParent(), JTextField.class, f -> true);
    }

    // Answers the file chooser that the Load or Save button opened; a null file cancels it.
    private static void choose(File file) throws Exception {
        // A one-element array lets the lambda store the chooser it finds.
        JFileChooser[] chooser = new JFileChooser[1];
        waitUntil(() -> {
            // Each showing dialog that holds a JFileChooser is taken; if several do, the last one
            // found wins.
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    chooser[0] = find((JDialog) window, JFileChooser.class, c -> true);
            return chooser[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) chooser[0].cancelSelection();
            else {
                chooser[0].setSelectedFile(file);
                chooser[0].approveSelection();
            }
        });
        // Returns only once the dialog is gone, so the button's work after the choice can go on.
        waitUntil(() -> !chooser[0].isShowing());
    }

    /**
     * Depth-first in component order, returning the first match or null. A matching container is
     * returned before its children are searched.
     */
    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 100 ms and fails with "timed out" after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
