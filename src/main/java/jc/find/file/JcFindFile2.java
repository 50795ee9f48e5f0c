/*
 * Lists every file and directory under a start path, including the start itself, whose lower-cased
 * name contains a pattern, then reports the match count and any failures. main builds one visitor,
 * hands it to Files.walkFileTree and calls done afterwards, so the totals are printed only once
 * the walk is complete. The visitor keeps the pattern, the hit count and the failures as instance
 * state that fills up during the walk.
 */
package jc.find.file;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

public class JcFindFile2 extends SimpleFileVisitor<Path> {

    public static void main(String[] args) throws IOException{
        System.out.println("JC File Finder v2.1.2 beta 2024-02-25");
        System.out.println("\targs: [pattern] [location]");

        if(args.length != 2) {
            System.err.println("Wrong number of arguments!");
            System.exit(-1);
        }
        final String pattern = args[0];
        final Path location = Paths.get(args[1]);
        System.out.println();
        System.out.println("\tPattern:\t" + pattern);
        System.out.println("\tLocation:\t" + location);
        System.out.println();

        final JcFindFile2 finder = new JcFindFile2(pattern);
        Files.walkFileTree(location, finder);
        finder.done();
    }

    /**
     * Failures are collected here by visitFileFailed instead of being thrown, so an unreadable
     * entry does not stop the walk.
     */
    private final ArrayList<Exception> mErrors = new ArrayList<>();
    /**
     * Counts matching directories as well as files, even though done labels the total as files.
     */
    private int numMatches = 0;

    private final String mPattern;

    JcFindFile2(String pattern) {
        super();
        mPattern = pattern;
    }

    // Checks whether the lower-cased file or directory name contains the pattern.
    void find(Path file) {
        Path name = file.getFileName();
        // getFileName is null for a root such as /, so a walk started at a root never matches the
        // root itself; the pattern is compared as given, not lower-cased.
        if (name != null && name.toString().toLowerCase().contains(mPattern)) {
            numMatches++;
            System.out.println(file);
        }
    }

    // Prints the total number of matches to standard out and any collected errors to standard error.
    void done() {
        System.out.println();
        System.out.println("All subdirectories scanned. "+numMatches + " files found.");
        if (mErrors.size() > 0) {
            System.err.println();
            System.err.println(mErrors.size()+" errors occured during search:");
            for(Exception exception : mErrors){
                System.err.println("\t"+exception);
            }
        }
    }

    // Invoke the pattern matching method on each file.
    @Override public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        find(file);
        return FileVisitResult.CONTINUE;
    }

    // Invoke the pattern matching method on each directory.
    @Override public FileVisitResult preVisitDirectory(Path dir,
                                                       BasicFileAttributes attrs) {
        find(dir);
        return FileVisitResult.CONTINUE;
    }

    @Override public FileVisitResult visitFileFailed(Path file, IOException exc) {
        mErrors.add(exc);
        return FileVisitResult.CONTINUE;
    }

}
