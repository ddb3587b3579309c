package cydenex;

import free.ui.FileManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

 /**
  * <p>Title: CommandFrame</p>
  *
  * <p>Description: The text area Frame.</p>
  */

public class CommandViewer extends JInternalFrame implements Runnable ,ActionListener{

    public JFrame parFrame; //Set the parent frame object. 
    public String codes;    //Get the codes passed in from other classes. They are inserted into the code block.
    public String importPackages;   //Get the imported packages passed in from other classes.
    public String className;    //Get the class name for generating class files.

    /**
     * A ';'-separated list of jars passed to the compiler for each compile or run.
     */
    public String jarNames;
    
    /**
     * Either "Run" or "Compile and Run", set by actionPerformed just before the worker starts.
     */
    public String deployment;   //Determine to deploy the command.
    
    private JPanel jContentPane = null;     //Set the position of all the components. 
    
    private JButton compileButton = null;       //compile and run the code.
    private JButton commandPaneUndoButton = null;
    private JButton commandPaneRedoButton = null;
    private JButton commandPaneCutButton = null;
    private JButton commandPanePasteButton = null;
    private JButton commandPaneCopyButton = null;

    
    private JButton importPaneUndoButton = null;
    private JButton importPaneRedoButton = null;
    private JButton importPaneCutButton = null;
    private JButton importPanePasteButton = null;
    private JButton importPaneCopyButton = null;
    
    private JButton loadButton = null;          //load the codes from file.
    private JButton saveButton = null;          //save the codes to file.

    private JButton setClassNameButton = null;  //Set class name. 
    private JButton importNewPackageButton = null;

    private JButton runClassButton = null;         //Run the class.


    private JPanel setClassPanel = null;
    private JPanel importNewPackagePanel = null;
    private JPanel commandPanel = null;
    private JPanel loadSavePanel = null;
    private JPanel importPanel = null;
    
    private JScrollPane commandScrollPane = null;
    private JScrollPane importScrollPane = null;

    private JPanel setClassSubPanel1,setClassSubPanel2;

    CommandLineTextArea commandTextArea = null; //Create the area for the input commands
    CommandLineTextArea importTextArea = null;  //Create the area for the imported packages

    private JTextField setClassTextField = null;        //Text field for class name displaying and setting
    private JTextField importNewPackageTextField = null;

    private JToolBar commandToolBar = null;             //toolbar for command pane
    private JToolBar importToolBar = null;

    private JLabel classNameLabel;     //Tell user what the textfiled stands for.

    private FileManager fileManager = null;    //Set the file manager for managing file

    private CydeNex cydeNex = null;  //Set the compiler
    
    private CommandReader commandReader;   //Read the input command

    /**
     * Holds the latest worker; run() compares against it so that only one worker proceeds.
     */
    private Thread run= null;   //Thread that compiles and runs the source code, to prevent the UI from lagging.

    private ConsoleViewer consoleViewer = null;  //the console text frame    
    
    // Button icons.
    private ImageIcon cutImage;
    private ImageIcon pasteImage;
    private ImageIcon copyImage;
    

    private String filePath;
    private String commandText;
    private String header;
    
    /**
     * The generated class header and the closing braces that wrap the initial code.
     */
    private String headerString;
    private String endString;
    
    /**
     * Offset just past "class " in the code text, set by loadCode.
     */
    private int nameIndex;
    
    private File file;
    private String fileName;

    /**
     * Creates the frame with sample code.
     */

    public CommandViewer(JFrame parFrame) 
    {
        // These statements go inside the generated main method. The last three arguments are the
        // imports, the class name and the jar list; this jar list ends with ';', unlike the one in
        // the four-argument constructor.
        this(parFrame, "/* Java flow control */ \n" +
        		"\t for(int i=0; i < 10; i++) System.out.println(Math.pow(1.0+i,2.0));\n" +
        		"\t double x=6.2, y=3.4;\n" +
        		"\t if(x > y) System.out.println(\"x is greater than y\");\n" +
        		"\t else System.out.println(\"x is not greater than y\"); \n"
                ,"import cydenex.Main;","StatClass1","cydenex_beta1.3.jar;"); //Set the default values for creating class.
    }
    
    public CommandViewer(JFrame parFrame,String codes, String importPackages, String className){
        this(parFrame,codes,importPackages,className,"cydenex_beta1.3.jar"); //Set the default values for creating class.
    }
    
    /**
     * Creates the frame with the given code, imports, class name and jar names.
     */
    public CommandViewer(JFrame parFrame, String codes, String importPackages, String className,String jarNames) {
        super("Compiler", true, true, true, true);
        this.parFrame = parFrame;   //Get the parent frame, to locate the child frame of compiler. 
        this.codes = codes;
        this.importPackages = importPackages;
        this.jarNames = jarNames;
        this.className = className;
        
        initialize(codes, importPackages,className);
        
        // The console and file manager are created after the buttons are wired. Their handlers
        // only use them once the user clicks, and by then they exist.
        consoleViewer = new ConsoleViewer(); //Create the console text frame.
        consoleViewer.setLocation(200,350);
        // The chooser starts in the working directory and lists only .java files, which the name
        // trimming on load relies on.
        fileManager = new FileManager(System.getProperty("user.dir"),"java"); //Only show the java file.
    }

    /**
     * This method initializes this
     */
    private void initialize(String codes, String importPackages,String className) {
        // This must come before getJContentPane, which reads the class name from cydeNex to
        // build the code header.
        cydeNex = new CydeNex(className); //Generate new class.
        this.setSize(600, 500); //Set the size of the frame.
        this.setContentPane(getJContentPane(codes,importPackages));
        this.setTitle("JavaStatSoft-Command Frame");
        this.setLocation(120, 0);
        this.addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameClosed(InternalFrameEvent e)
            {
                // Closing the internal frame releases it, so a closed viewer cannot be reopened.
                // dispose() fires this event again, so the listener is removed first.
                removeInternalFrameListener(this);
                dispose();
            }
        });
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane(String codes, String importPackages) {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getCompileButton(), BorderLayout.SOUTH);            
            jContentPane.add(getSetClassPanel(), BorderLayout.NORTH);
            jContentPane.add(getCommandPanel(codes,importPackages), BorderLayout.CENTER);
        }

        return jContentPane;
    }

    /**
     * This method initializes compileButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCompileButton() {
        if (compileButton == null) {
            compileButton = new JButton();
            compileButton.setText("Compile and Run");
            compileButton.addActionListener(this);
        }

        return compileButton;
    }
    /**
     * This method initializes SetClassPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getSetClassPanel() {
        if (setClassPanel == null) {
            setClassPanel = new JPanel();
            setClassPanel.setLayout(new BorderLayout());
            
            setClassSubPanel1 = new JPanel();
            setClassSubPanel1.setLayout(new FlowLayout());
            
            setClassSubPanel2 = new JPanel();
            setClassSubPanel2.setLayout(new FlowLayout());   
            
            classNameLabel = new JLabel("Class Name");
                     
            setClassSubPanel1.add(classNameLabel);
            setClassSubPanel1.add(getSetClassTextField());
            
            setClassPanel.add(setClassSubPanel1, BorderLayout.WEST);                        
            setClassSubPanel2.add(getSetClassNameButton(),null);
            setClassSubPanel2.add(getRunClassButton(),null);
            setClassPanel.add(setClassSubPanel2, BorderLayout.CENTER);
            setClassPanel.add(getLoadSavePanel(), BorderLayout.SOUTH);            
            setClassPanel.add(getImportNewPackagePanel(), BorderLayout.NORTH);
        }

        return setClassPanel;
    }
    /**
     * This method initializes ImportNewPackagePanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getImportNewPackagePanel() {
        if (importNewPackagePanel == null) {
            importNewPackagePanel = new JPanel();
            importNewPackagePanel.setLayout(new BorderLayout());

            importNewPackagePanel.add(getImportNewPackageTextField(), BorderLayout.CENTER);            
            importNewPackagePanel.add(new JLabel("Load New Package(s)"), BorderLayout.WEST);
            importNewPackagePanel.add(getImportNewPackageButton(), BorderLayout.EAST);
        }

        return importNewPackagePanel;
    }
    
    /**
     * This method initializes SetClassTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getSetClassTextField() {
        if (setClassTextField == null) {
            // 30 columns wide.
            setClassTextField = new JTextField(30);
        }

        return setClassTextField;
    }
    /**
     * This method initializes ImportNewTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getImportNewPackageTextField() {
        if (importNewPackageTextField == null) {
            // This sample list is what Load uses if the field is not edited.
            importNewPackageTextField = new JTextField("A.jar;B.jar;C.jar");
        }

        return importNewPackageTextField;
    }
    /**
     * This method initializes SetClassNameButton
     *  @return javax.swing.JButton
     */
    private JButton getSetClassNameButton() {
        if (setClassNameButton == null) {
            setClassNameButton = new JButton();
            setClassNameButton.setText("Class Declaration");
            setClassNameButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The name has to be stored before loadCode, because loadCode reads it back
                    // from cydeNex. An empty field writes an empty name into the declaration.
                    cydeNex.setClassName(setClassTextField.getText());
                    loadCode();
                }
            });
        }

        return setClassNameButton;
    }
    /**
     * This method initializes ImportNewPackageButton
     *  @return javax.swing.JButton
     */
    private JButton getImportNewPackageButton() {
        if (importNewPackageButton == null) {
            importNewPackageButton = new JButton("Load");
            importNewPackageButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Each Load replaces the whole list rather than adding to it. The base jar
                    // always comes first and the field text follows, separated by ';'. For example
                    // "A.jar;B.jar" becomes "cydenex_beta1.3.jar;A.jar;B.jar".
                    jarNames = "cydenex_beta1.3.jar;"+importNewPackageTextField.getText();
                }
            });
        }

        return importNewPackageButton;
    }
    /**
     * This method initializes RunClassButton
     *
     * @return javax.swing.JButton
     */
    private JButton getRunClassButton() {
        if (runClassButton == null) {
            runClassButton = new JButton();
            runClassButton.setText("Run *.class");
            runClassButton.addActionListener(this);
            
        }

        return runClassButton;
    }
    /**
     * This method initializes commandScrollPane
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getCommandScrollPane(String codes) {
        if (commandScrollPane == null) {
            commandScrollPane = new JScrollPane();
            commandScrollPane.setViewportView(getCommandTextArea(codes));
        }
        
        return commandScrollPane;
    }

    /**
     * This method initializes commandArea
     *
     * @return CommandLineTextArea
     */
    private CommandLineTextArea getCommandTextArea(String codes) {
        if (commandTextArea == null) {
            commandTextArea = new CommandLineTextArea();
            // The header uses the class name held by cydeNex, which is why cydeNex is
            // created in initialize before the content pane is built.
            headerString = "public class "+cydeNex.getClassName()+" {\n" +
            "    public static void main(String[] args) {\n";
            endString = "    }\n}";
            // The given code is placed between the header and the closing braces, so it has to be
            // a sequence of statements that is valid inside main.
            commandTextArea.setText(headerString+codes+endString);
            commandTextArea.setTabSize(4);
        }

        return commandTextArea;
    }
    /**
     * This method initializes commandPanel
     * @return javax.swing.JPanel
     */
    private JPanel getCommandPanel(String codes, String importPackages) {
        if (commandPanel == null) {
            commandPanel = new JPanel();
            commandPanel.setLayout(new BorderLayout());
            commandPanel.add(getCommandScrollPane(codes), BorderLayout.CENTER);
            commandPanel.add(getCommandToolBar(), BorderLayout.WEST);
            commandPanel.add(getImportPanel(importPackages), BorderLayout.NORTH);
        }

        return commandPanel;
    }
    /**
     * This method initializes toolbar
     *
     * @return javax.swing.JToolBar
     */
    private JToolBar getCommandToolBar() {
        if (commandToolBar == null) {
            commandToolBar = new JToolBar();
            commandToolBar.setOrientation(SwingConstants.VERTICAL);
            commandToolBar.setFloatable(false);

            commandToolBar.add(getCommandPaneUndoButton());
            commandToolBar.add(getCommandPaneRedoButton());
            commandToolBar.add(getCommandPaneCutButton());
            commandToolBar.add(getCommandPanePasteButton());
            commandToolBar.add(getCommandPaneCopyButton());

        }

        return commandToolBar;
    }    
    /**
     * This method initializes commandPaneUndoButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCommandPaneUndoButton() {
        if (commandPaneUndoButton == null) {
            commandPaneUndoButton = new JButton();
            commandPaneUndoButton.setText("U");
            commandPaneUndoButton.setToolTipText("undo");
            // These buttons use mouse listeners instead of action listeners, so activating them
            // from the keyboard does nothing. Undo fires on press; the others fire on click, which
            // needs the press and release to happen on the button.
            commandPaneUndoButton.addMouseListener(new java.awt.event.MouseAdapter() {

                public void mousePressed(java.awt.event.MouseEvent e) {
                    if (commandTextArea.getManager().canUndo()) //Check if it can undo.
                    {
                        commandTextArea.getManager().undo();
                        commandTextArea.requestFocus();
                    }
                }
            });
        }

        return commandPaneUndoButton;
    }
    /**
     * This method initializes commandPaneRedoButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCommandPaneRedoButton() {
        if (commandPaneRedoButton == null) {
            commandPaneRedoButton = new JButton();
            commandPaneRedoButton.setText("R");
            commandPaneRedoButton.setToolTipText("redo");
            commandPaneRedoButton.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    if (commandTextArea.getManager().canRedo()) //Check if it can redo.
                    {
                        commandTextArea.getManager().redo();
                        commandTextArea.requestFocus();
                    }

                }
            });
        }

        return commandPaneRedoButton;
    }
    /**
     * This method initializes commandPaneCutButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCommandPaneCutButton() {
        if (commandPaneCutButton == null) {
            cutImage = new ImageIcon(CommandViewer.class.getResource("cut.gif")); //Add cut button
            commandPaneCutButton = new JButton();
            commandPaneCutButton.setIcon(cutImage);
            commandPaneCutButton.setToolTipText("cut");
            commandPaneCutButton.addMouseListener(new java.awt.event.MouseAdapter() {

                public void mouseClicked(java.awt.event.MouseEvent e) {
                    commandTextArea.cut();
                    commandTextArea.requestFocus();
                }
            });
        }

        return commandPaneCutButton;
    }
    /**
     * This method initializes commandPanePasteButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCommandPanePasteButton() {
        if (commandPanePasteButton == null) {
            pasteImage = new ImageIcon(CommandViewer.class.getResource("paste.gif")); //Add paste button
            commandPanePasteButton = new JButton();
            commandPanePasteButton.setIcon(pasteImage);
            commandPanePasteButton.setToolTipText("paste");
            commandPanePasteButton.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    commandTextArea.paste();
                    commandTextArea.requestFocus();
                }
            });
        }

        return commandPanePasteButton;
    }

    /**
     * This method initializes commandPaneCopyButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCommandPaneCopyButton() {
        if (commandPaneCopyButton == null) {
            copyImage = new ImageIcon(CommandViewer.class.getResource("copy.gif")); //Add copy button
            commandPaneCopyButton = new JButton();
            commandPaneCopyButton.setIcon(copyImage);
            commandPaneCopyButton.setToolTipText("copy");
            commandPaneCopyButton.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    commandTextArea.copy();
                    commandTextArea.requestFocus();
                }
            });
        }

        return commandPaneCopyButton;
    }
    /**
     * This method initializes ImportPanel
     * @return javax.swing.JPanel
     */

    private JPanel getImportPanel(String importPackages) {
        if (importPanel == null) {
            importPanel = new JPanel();        
            importPanel.setLayout(new BorderLayout());
            importPanel.add(getImportScrollPane(importPackages), BorderLayout.CENTER);
            importPanel.add(getImportToolBar(), BorderLayout.WEST);
        }
        return importPanel;
    }
    /**
     * This method initializes importArea
     *
     * @return CommandLineTextArea
     */
    private CommandLineTextArea getImportTextArea(String importPackages) {
        if (importTextArea == null) {
            importTextArea = new CommandLineTextArea();
            importTextArea.setText(importPackages);
            importTextArea.setTabSize(4);
        }
        return importTextArea;
    } 
    /**
     * This method initializes importScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getImportScrollPane(String importPackages) {
        if (importScrollPane == null) {
            importScrollPane = new JScrollPane();

            // The width of 3 has no effect, because this pane sits in the north slot, which
            // stretches it across the panel. Only the 100-pixel height sets how tall the import
            // area is.
            importScrollPane.setPreferredSize(new Dimension(3, 100));
            
            importScrollPane.setViewportView(getImportTextArea(importPackages));
        }

        return importScrollPane;
    }
    /**
     * This method initializes Importtoolbar
     *
     * @return javax.swing.JToolBar
     */
    private JToolBar getImportToolBar() {
        if (importToolBar == null) {
            importToolBar = new JToolBar();
            importToolBar.setFloatable(false);
            importToolBar.setOrientation(SwingConstants.VERTICAL);  

            importToolBar.add(getImportPaneUndoButton());
            importToolBar.add(getImportPaneRedoButton());
            importToolBar.add(getImportPaneCutButton());
            importToolBar.add(getImportPanePasteButton());
            importToolBar.add(getImportPaneCopyButton());

        }
        return importToolBar;
    }
    /**
     * This method initializes importPaneUndoButton
     *
     * @return javax.swing.JButton
     */
    private JButton getImportPaneUndoButton() {
        if (importPaneUndoButton == null) {
            importPaneUndoButton = new JButton();
            importPaneUndoButton.setToolTipText("undo");
            importPaneUndoButton.setText("U");
            importPaneUndoButton.addMouseListener(new java.awt.event.MouseAdapter() {
                
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    if (importTextArea.getManager().canUndo()) //Check if it can undo.
                    {
                        importTextArea.getManager().undo();
                        importTextArea.requestFocus();
                    }
                }
            });
        }
        return importPaneUndoButton;
    }

    /**
     * This method initializes importPaneRedoButton
     *
     * @return javax.swing.JButton
     */
    private JButton getImportPaneRedoButton() {
        if (importPaneRedoButton == null) {
            importPaneRedoButton = new JButton();
            importPaneRedoButton.setToolTipText("redo");
            importPaneRedoButton.setText("R");
            importPaneRedoButton.addMouseListener(new java.awt.event.MouseAdapter() {
                
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    if (importTextArea.getManager().canRedo()) //Check if it can redo.
                    {
                        importTextArea.getManager().redo();
                        importTextArea.requestFocus();
                    }

                }
            });
        }

        return importPaneRedoButton;
    }
    /**
     * This method initializes importPaneCutButton
     *
     * @return javax.swing.JButton
     */
    private JButton getImportPaneCutButton() {
        if (importPaneCutButton == null) {
            // The icon fields are shared by both toolbars, so each getter reloads the image and
            // overwrites the field.
            cutImage = new ImageIcon(CommandViewer.class.getResource("cut.gif")); //Add cut button
            importPaneCutButton = new JButton();
            importPaneCutButton.setIcon(cutImage);
            importPaneCutButton.setToolTipText("cut");
            importPaneCutButton.addMouseListener(new java.awt.event.MouseAdapter() {
                
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    importTextArea.cut();
                    importTextArea.requestFocus();
                }
            });
        }

        return importPaneCutButton;
    }
    /**
     * This method initializes importPanePasteButton
     *
     * @return javax.swing.JButton
     */
    private JButton getImportPanePasteButton() {
        if (importPanePasteButton == null) {
            pasteImage = new ImageIcon(CommandViewer.class.getResource("paste.gif")); //Add paste button
            importPanePasteButton = new JButton();
            importPanePasteButton.setIcon(pasteImage);
            importPanePasteButton.setToolTipText("paste");
            importPanePasteButton.addMouseListener(new java.awt.event.MouseAdapter() {
                
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    importTextArea.paste();
                    importTextArea.requestFocus();
                }
            });
        }

        return importPanePasteButton;
    }
    /**
     * This method initializes importPaneCopyButton
     *
     * @return javax.swing.JButton
     */
    private JButton getImportPaneCopyButton() {
        if (importPaneCopyButton == null) {
            copyImage = new ImageIcon(CommandViewer.class.getResource("copy.gif")); //Add copy button
            importPaneCopyButton = new JButton();
            importPaneCopyButton.setIcon(copyImage);
            importPaneCopyButton.setToolTipText("copy");
            importPaneCopyButton.addMouseListener(new java.awt.event.MouseAdapter() {
                
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    importTextArea.copy();
                    importTextArea.requestFocus();
                }
            });
        }

        return importPaneCopyButton;
    }
    /**
     * This method initializes loadSavePanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getLoadSavePanel() {
        if (loadSavePanel == null) {
            loadSavePanel = new JPanel();
            loadSavePanel.add(getLoadButton(), null);
            loadSavePanel.add(getSaveButton(), null);
            
        }

        return loadSavePanel;
    }

    /**
     * This method initializes loadButton
     *
     * @return javax.swing.JButton
     */
    private JButton getLoadButton() {
        if (loadButton == null) {
            loadButton = new JButton();
            loadButton.setText("Load Source Code");
            loadButton.addActionListener(this);
        }

        return loadButton;
    }

    /**
     * This method initializes saveButton
     *
     * @return javax.swing.JButton
     */
    private JButton getSaveButton() {
        if (saveButton == null) {
            saveButton = new JButton();
            saveButton.setText("Save Source Code");
            saveButton.addActionListener(this);
        }

        return saveButton;
    }
    
    public void runCompile(){
        // deployment must already be "Run" or "Compile and Run" before this is called, and a null
        // value throws. Any other value does nothing.
        if(deployment.equalsIgnoreCase("Run")){

            // The console is told to monitor before the process is started. It is then attached to
            // whatever process the compiler reports afterwards.
            consoleViewer.monitor();            
            cydeNex.runOnly(jarNames, setClassTextField.getText());
            // The run button is enabled again after runOnly returns.
            getRunClassButton().setEnabled(true);
            consoleViewer.start(cydeNex.getProcess());
        }
        else{
            if(deployment.equalsIgnoreCase("Compile and Run")){
                // The compiler takes the source as it appears at this moment: the import area
                // first, then the full command area including the generated class header.
                cydeNex.setFile();
                cydeNex.setSource(importTextArea.getText(),commandTextArea.getText());
                consoleViewer.monitor();

                cydeNex.compileAndRun(jarNames);
                // run() disabled this button before compiling. It is enabled again once
                // compileAndRun returns, so the class name cannot be changed while a compile is in
                // progress.
                getSetClassNameButton().setEnabled(true);
                consoleViewer.start(cydeNex.getProcess());
            }
        }
    }    
    
    // Replaces the class name in the code block with the compiler's current class name.
    private void loadCode(){
        commandText = commandTextArea.getText();
        // The name starts just past the first "class " in the text, so +6 skips those six
        // characters. For "public class StatClass1 {", indexOf gives 7 and nameIndex is 13. With
        // no "class " in the text, indexOf gives -1 and nameIndex becomes 5.
        nameIndex = commandText.indexOf("class ")+6;
        header = commandText.substring(0,nameIndex);
        commandText = commandText.substring(nameIndex);
        // This cuts the old name off. In "StatClass1 {\n..." the first space (10) comes before the
        // brace (11), so the text resumes at " {" and the declaration becomes "public class NewName
        // {"; in "Hello{\n..." it resumes at "{".
        if(commandText.indexOf("{")<commandText.indexOf(" "))
            commandText = commandText.substring(commandText.indexOf("{"));
        else
            commandText = commandText.substring(commandText.indexOf(" "));
        commandTextArea.setText(header+cydeNex.getClassName()+commandText);
    }
    
    public void actionPerformed(ActionEvent event){        
        // Buttons are told apart by action command, which for these buttons is their text.
        // Changing any button label without changing the matching string here stops that button
        // from doing anything.
        if(event.getActionCommand().equals("Run *.class")){  //Run the class file.
            // deployment is set before the thread starts because the worker reads it to choose its
            // branch. A second click overwrites it for any worker that has not yet read it.
            deployment = "Run";
            run = new Thread(this);
            // The worker is a daemon, so a compile or run that is still going does not keep the
            // JVM alive.
            run.setDaemon(true);
            run.start();            
        }
        else if(event.getActionCommand().equals("Compile and Run")){    //Compile the source code.
            deployment = "Compile and Run";
            run = new Thread(this);
            run.setDaemon(true);
            run.start();            
        }
        else if(event.getActionCommand().equals("Load Source Code")){     //Import the code from file to code block.
            // A null path means the chooser was cancelled; in that case nothing is changed.
            filePath = fileManager.getFileChooser(parFrame, "open");
            if (filePath !=null){
                file = new File(filePath);
                commandReader = new CommandReader(file);
                importTextArea.setText(commandReader.getImports());
                // The file's text replaces the whole code area, so its own class declaration is
                // shown instead of the generated header.
                commandTextArea.setText(commandReader.getText());//Read the code from source code file.                
                // The caret is moved back to the start so both areas show the top of the loaded
                // file.
                commandTextArea.setCaretPosition(0);
                importTextArea.setCaretPosition(0);
                fileName = file.getName();
                // This drops the five characters of ".java", so "StatClass1.java" becomes
                // "StatClass1". A name shorter than five characters makes substring throw.
                cydeNex.setClassName(fileName.substring(0,fileName.length()-5));
            }
            else
                System.out.println("canceled");
        }
        else if(event.getActionCommand().equals("Save Source Code")){     //Export the source code to file.
            filePath = fileManager.getFileChooser(parFrame, "save");
            if (filePath !=null){
                CommandWriter commandWriter = new CommandWriter(filePath);
                commandWriter.Save(importTextArea.getText()+"\n"+commandTextArea.getText());
            }
            else
                System.out.println("canceled");
        }
    }

    public void run() {        
        try {            
            // Only the thread most recently stored in run does any work. A worker whose field slot
            // was overwritten by a later click before it got here returns silently, and calling
            // run() directly from the event thread does nothing.
            if (Thread.currentThread() == run) {                    
                if(deployment.equalsIgnoreCase("Compile and Run"))
                    getSetClassNameButton().setEnabled(false);
                consoleViewer.setVisible(true);                
                runCompile();
            }
        } catch (Exception e) {
            // Exceptions from the worker thread are shown in the console, and the Class Declaration
            // button that a compile disabled is enabled again.
            System.out.println(e.toString());
            getSetClassNameButton().setEnabled(true);
        }
    }
}
