package jc.find.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JcFindFileTest {

    @TempDir
    Path dir;

    /**
     * Kept so tearDown restores the real streams even after a failing test.
     */
    private final PrintStream stdOut = System.out;
    private final PrintStream stdErr = System.err;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    // Makes the folder tree and captures standard out and standard error.
    @BeforeEach
    void setUp() throws Exception {
        Files.createDirectories(dir.resolve("a/reports"));
        // Report.txt shows case is ignored, and other.txt must not match. The folder a/reports is
        // found only by JcFindFile2.
        for (String file : List.of("Report.txt", "a/report-2.log", "a/other.txt")) {
            Files.createFile(dir.resolve(file));
        }
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @AfterEach
    void tearDown() {
        System.setOut(stdOut);
        System.setErr(stdErr);
    }

    // The paths printed as results, without the header lines.
    private Set<String> found() {
        // Keeping only lines under the temp folder drops the headers and the count line, and a set
        // ignores the walk order.
        return out.toString().lines().map(String::strip)
                .filter(line -> line.startsWith(dir.toString())).collect(Collectors.toSet());
    }

    private String path(String name) {
        return dir.resolve(name).toString();
    }

    // An empty folder that cannot be read is passed over, not the end of the walk (root reads it anyway).
    @Test
    void findFileListsMatchingFilesOnly() throws Exception {
        // An empty permission set needs POSIX file attributes, so this throws on file systems
        // without them.
        Files.setPosixFilePermissions(Files.createDirectory(dir.resolve("locked")), Set.of());
        JcFindFile.main(new String[] {"report", dir.toString()});
        assertEquals(Set.of(path("Report.txt"), path("a/report-2.log")), found());
        assertTrue(out.toString().contains("2 files found."));
    }

    @Test
    void findFile2ListsMatchingFilesAndDirectories() throws Exception {
        JcFindFile2.main(new String[] {"report", dir.toString()});
        assertEquals(Set.of(path("Report.txt"), path("a/report-2.log"), path("a/reports")), found());
        assertTrue(out.toString().contains("3 files found."));
    }

    @Test
    void findFile2ReportsMissingLocation() throws Exception {
        JcFindFile2.main(new String[] {"report", path("missing")});
        assertTrue(out.toString().contains("0 files found."));
        assertTrue(err.toString().contains("1 errors occured during search:"), err.toString());
        assertTrue(err.toString().contains("java.nio.file.NoSuchFileException"), err.toString());
    }

    // Both programs call System.exit, so each runs in a child JVM.
    @Test
    void wrongNumberOfArgumentsExits() throws Exception {
        for (Class<?> program : List.of(JcFindFile.class, JcFindFile2.class)) {
            // The child runs this JVM's java binary with the same class path, so it loads the same
            // compiled classes.
            Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), program.getName(), "report")
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // Read standard error before waitFor, and discard standard output, so a full pipe
            // cannot stall the child before it exits.
            String error = new String(process.getErrorStream().readAllBytes());
            assertEquals(255, process.waitFor(), program.getName());
            assertTrue(error.contains("Wrong number of arguments!"), error);
        }
    }
}
