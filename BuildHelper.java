/*
 * Prepares an Android build by hand: reads the AAR lists from the target folder, unpacks each
 * archive once, copies its jar classes into the compile or test class folder, and runs aapt once
 * over the app's and the libraries' resources and assets. main drives the flow; unpack caches each
 * archive under target/aars and calls extract for the archive and for each jar inside it. Both
 * list files must exist, and aapt must be on the PATH.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step that Gradle's Android plugin would do: unpacks the AARs that Maven resolved (listed by
 * dependency:build-classpath), puts their classes where javac and the tests find them, and runs
 * aapt over the app's and the libraries' resources to write R.java and the resource apk.
 * Arguments: the target folder and Android's framework-res.apk.
 */
public class BuildHelper {

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        String frameworkRes = args[1];
        List<String> compileAars = readList(target.resolve("aars-compile.txt"));
        List<String> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR on both lists is dropped from the test list, so it is unpacked only into classes.
        testAars.removeAll(compileAars);

        // -f overwrites old output and -m writes R.java into package folders under -J; the app's
        // res comes first because aapt lets the earliest -S folder win when names clash.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-S", "src/main/res"));
        List<String> assets = new ArrayList<>();
        if (new File("src/main/assets").isDirectory()) {
            assets.add("src/main/assets");
        }
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : compileAars) {
            Path dir = unpack(target, aar, target.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                aapt.add("-S");
                aapt.add(dir.resolve("res").toString());
            }
            if (Files.isDirectory(dir.resolve("assets"))) {
                assets.add(dir.resolve("assets").toString());
            }
            // Only libraries with resources or an R.txt get their own R class; their
            // AndroidManifest.xml must exist here or readString throws.
            if (Files.isDirectory(dir.resolve("res")) || Files.exists(dir.resolve("R.txt"))) {
                // Takes the first package="..." attribute in the manifest text, e.g. package="a.b"
                // yields a.b.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
        for (String aar : testAars) {
            unpack(target, aar, target.resolve("test-classes"));
        }
        for (String asset : assets) {
            aapt.add("-A");
            aapt.add(asset);
        }
        Path generated = target.resolve("generated-sources/r");
        Files.createDirectories(generated);
        // --extra-packages takes the names joined by ':' and makes aapt write the R class under
        // each of those packages too.
        aapt.addAll(List.of("-J", generated.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to this console; a non-zero exit fails with the full
        // command in the message.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + aapt);
        }
    }

    private static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        // The file holds one classpath line; e.g. "a.aar:b.aar" on Unix splits into two entries,
        // while an empty file gives one empty entry that is skipped, leaving the list empty.
        for (String entry : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Unzips the AAR once under target/aars and copies the class files of its jars to classes.
     */
    private static Path unpack(Path target, String aar, Path classes) throws IOException {
        // The cache folder is named only by the archive's file name, so two AARs with the same
        // name share one folder.
        Path dir = target.resolve("aars").resolve(Path.of(aar).getFileName().toString());
        if (!Files.isDirectory(dir)) {
            extract(new File(aar), dir);
        }
        List<Path> jars = new ArrayList<>();
        jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (var stream = Files.list(dir.resolve("libs"))) {
                stream.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                extract(jar.toFile(), classes);
            }
        }
        return dir;
    }

    private static void extract(File zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                // Directory entries are skipped because parent folders are made per file; META-INF
                // is skipped so manifests and signatures from many jars are not merged into the
                // class folders.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path out = into.resolve(entry.getName()).normalize();
                Files.createDirectories(out.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    // REPLACE_EXISTING lets a later jar overwrite a class at the same path and
                    // lets reruns write over earlier output.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
