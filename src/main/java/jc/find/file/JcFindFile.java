/*
 * Prints every readable non-directory file under a starting path whose lower-cased name contains a
 * command-line pattern, then prints the number found. main requires exactly two arguments and
 * builds a matcher that prints and counts each hit. It then passes every visited file to that
 * matcher during a tree walk that ignores failures below the start.
 */
package jc.find.file;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.BiPredicate;

public class JcFindFile {

    /**
     * Static because the matcher lambda cannot update a captured local variable; it holds the hit
     * count for the single walk.
     */
    private static long counter = 0;

    public static void main(String[] args) throws IOException {
        System.out.println("JC File Finder v0.0.1 beta 2024-02-25");
        System.out.println("\targs: [pattern] [location]");

        if (args.length != 2) {
            System.err.println("Wrong number of arguments!");
            System.exit(-1);
        }
        final String pattern = args[0];
        final String location = args[1];
        System.out.println();
        System.out.println("\tPattern:\t" + pattern);
        System.out.println("\tLocation:\t" + location);
        System.out.println();
        System.out.println("Results:");

        final Path startingDir = Paths.get(location);
        final BiPredicate<Path, BasicFileAttributes> matcher = (path, attrs) -> {
            // Files.isDirectory follows links, so a symbolic link to a directory, which the walk
            // hands to visitFile, is skipped here.
            if (!Files.isDirectory(path) && Files.isReadable(path)) {
                // Only the name is lower-cased, not the pattern, so a pattern with upper-case
                // letters matches nothing; for example "rep" matches Report.TXT.
                boolean matches = path.getFileName().toString().toLowerCase().contains(pattern);
                if(matches) {
                    counter++;
                    System.out.println("\t" + path);
                }
                return matches;
            } else {
                return false;
            }
        };
        // Walks the tree past subdirectories that cannot be read, where a Files.find stream would stop.
        Files.walkFileTree(startingDir, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                matcher.test(file, attrs);
                return FileVisitResult.CONTINUE;
            }

            @Override public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                // A failure on the start path itself ends the walk with that exception, while
                // failures below it are ignored.
                if (file.equals(startingDir)) {
                    throw exc;
                }
                return FileVisitResult.CONTINUE;
            }
        });
        System.out.println();
        System.out.println("All subdirectories scanned. " + counter + " files found.");

    }

}
