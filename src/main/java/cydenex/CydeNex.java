/*
 * Generates a Java source file in the working directory from supplied import and code text,
 * compiles it in-process with javac against a list of jar files, and launches the compiled class
 * as a separate java process. Callers set the class name, call setFile, then setSource to write
 * the file, then compileAndRun to build and start it. getProcess returns the started process, or
 * null if compiling or starting failed. The file, fileName and className fields are shared between
 * these steps, so setFile must run before setSource and compileAndRun.
 */
package cydenex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class CydeNex {

    private File file;
    private String fileName;
    private String className;
    private String jarNames;
    private String[] argument;
    private int status;
    private PrintWriter out;
    private ProcessBuilder processBuilder;
    private Process process = null;
    private final String fileSeparator = System.getProperty("file.separator");
    private final String pathSeparator = System.getProperty("path.separator");
    
    public CydeNex(String className){
    	setClassName(className);
    }
    
    public CydeNex(){
    	// The no-argument form uses the default class name "StatClass1".
    	this("StatClass1");
    }

    protected String getClassName() {
        return className;
    }
    protected void setClassName(String className) {
        this.className = className;
        
        System.out.println("Class Name: "+className);

    }
    protected void setFile() {
    	// Removes the source left by any earlier call, so only the current class's file remains;
    	// deleteOnExit removes the new file when the JVM exits.
    	if(file != null)file.delete();
        file = new File(new File(System.getProperty("user.dir")), (className+".java"));
        file.deleteOnExit();
        fileName = file.getName();
        // Strips the five-character ".java" suffix, so "StatClass1.java" gives back "StatClass1"
        // and className matches the file javac compiles.
        className = fileName.substring(0, fileName.length() - 5);
        System.out.println("Class: \"" + className + "\" created. ");
    }
    /**
     * Writes a dated comment header, then importPackages and codes as given; a public class in
     * codes must be named className for javac to accept the file. On an IOException the stack
     * trace is printed and nothing is rethrown.
     */
    protected void  setSource(String importPackages, String codes) {
        try {
            out = new PrintWriter(new FileOutputStream(file));
            out.println("/**");
            out.println(" * Source created on " + new Date());
            out.println(" */");
            out.println(importPackages);
            out.println(codes);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void  compileAndRun(String[] jarNames) {
        
        compileAndRun(setJarName(jarNames));
    }
    
    protected void  compileAndRun(String jarNames) {
        // Converts ';' separators to the platform separator, e.g. "statsoft.jar;" becomes
        // "statsoft.jar:" on Unix-like systems.
        jarNames = jarNames.replace(";", pathSeparator);
        // A source that does not compile leaves no process to run or show.
        process = null;
        try {
            // Without the ReadMe file the catch block compiles into the working directory instead of "users"
        	FileInputStream input = new FileInputStream(new File(new File(System.getProperty("user.dir")),"CydeNex.ReadMe"));
        	input.close();
            // fileName is a bare name, so javac resolves it against the current directory, where
            // setFile placed it.
            argument = new String[] { "-d", System.getProperty("user.dir")+fileSeparator+"users", fileName, "-classpath", jarNames };
        	for(int i=0;i<argument.length;i++)System.out.println(argument[i]);
            // A status of 0 means success; every other status is only reported, and process stays
            // null.
            status = com.sun.tools.javac.Main.compile(argument);
            switch (status) {
                case 0: {
                    try {
                        // The classpath holds the jars plus the "users" output directory. The
                        // child runs in the source file's parent directory, which is user.dir.
                        processBuilder = new ProcessBuilder("java", "-cp", jarNames + pathSeparator +System.getProperty("user.dir")+fileSeparator+"users" , className);
                        processBuilder.directory(file.getParentFile());
                        process = processBuilder.start();
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                    }
                    break;
                }
                case 1: {
                    System.out.println("Compile status: Error");

                    break;
                }
                case 2: {
                    System.out.println("Compile status: CMDERR");
                    break;
                }
                case 3: {
                    System.out.println("Compile status: SYSERR");
                    break;
                }
                case 4: {
                    System.out.println("Compile status: ABNORMAL");
                    break;
                }
                default:
                    System.out.println("Compile status: Unknown exit status");

            }
        } catch (IOException exception) {
        	argument = new String[] { "-d", System.getProperty("user.dir"), fileName, "-classpath", jarNames };
        	// A failed compile returns early and leaves process null.
        	if (com.sun.tools.javac.Main.compile(argument) != 0) return;
            try {
            	processBuilder = new ProcessBuilder("java", "-cp", jarNames, className);
            	processBuilder.directory(file.getParentFile());
            	process = processBuilder.start();
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }

    }

    /**
     * Starts an already compiled class from the "users" directory without compiling. It points
     * file at the matching source path, but leaves fileName and the className field unchanged.
     */
    protected void runOnly(String jarNames, String className){
        jarNames = jarNames.replace(";", pathSeparator);
    	try{
    		if(file != null)file.delete();
            file = new File(new File(System.getProperty("user.dir")), (className+".java"));
            file.deleteOnExit();
    		processBuilder = new ProcessBuilder("java", "-cp", jarNames + pathSeparator +System.getProperty("user.dir")+fileSeparator+"users" , className);
            processBuilder.directory(file.getParentFile());
            process = processBuilder.start();
    	} catch (Exception ex) {
            System.out.println(ex.toString());
    }
    }
    
    protected void  compileAndRun() {
        
        // The default jar list {"statsoft"} becomes "statsoft.jar;".
        compileAndRun(new String[] {"statsoft"});
    }

    protected Process getProcess(){
    	return process;
    }
    
    /**
     * Appends ".jar;" to each name and caches the result in the jarNames field, so {"a","b"} gives
     * "a.jar;b.jar;". An empty array gives "".
     */
    private String setJarName(String[] jarNames) {

        this.jarNames = "";
        for (int i = 0; i < jarNames.length; i++) {
            this.jarNames = this.jarNames + (jarNames[i] + ".jar" + ";");
        }

        return this.jarNames;
    }
}
