/*
 * Runs one of three build steps named by the first argument, each reading and writing under
 * target/ and leaving files for the next tool. prepare unpacks AAR and jar classes into
 * target/aar-classes and runs aapt, which writes R sources and target/app.ap_. sources walks the
 * source roots, including the R sources prepare wrote, and writes argument files for kotlinc and
 * javac. test-config points Robolectric at app.ap_ and merges the test AARs' classes, so prepare
 * has to run before both other steps. Unpacked AAR directories and jetified jars are reused when
 * they already exist, so reruns skip that work for them.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps that Maven has no plugin for here: unpack the AARs (classes, res), jetify the ones built on
 * android.support, run Debian's aapt for R and the resource package, and write the source lists and the
 * Robolectric test config. Run by build/build.xml; paths are relative to the project root.
 */
public class AndroidBuild {
    /**
     * The working directory at start-up, made absolute; the JVM has to be launched from the
     * project root for every path below to be right.
     */
    static final Path ROOT = Paths.get("").toAbsolutePath();
    static final Path TARGET = ROOT.resolve("target");
    /** Packages whose code imports its own R: aapt writes each one with the app's ids. */
    static final List<String> MODULE_PACKAGES = List.of("pers.dpal.common", "com.torbenix.module_device",
            "com.torbenix.module_scene", "com.torbenix.module_user", "com.torbenix.module_home",
            "com.torbenix.module_ezviz", "com.torbenix.module_speech");
    /** Packages whose R.java the first commit holds with fixed ids: aapt writes no second R for them. */
    static final List<String> GIVEN_R_PACKAGES = List.of("androidx.cardview");
    /** AARs compiled against android.support: jetified to androidx before use. */
    static final List<String> JETIFY = List.of("arouter-api", "refresh-", "org.eclipse.paho.android.service");

    /**
     * args[0] picks the step, and prepare also reads args[1], the framework resource package that
     * aapt gets with -I. Too few arguments end in ArrayIndexOutOfBoundsException, and an unknown
     * step name in IllegalArgumentException.
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "prepare": prepare(args[1]); break;
            case "sources": sources(); break;
            case "test-config": testConfig(); break;
            default: throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Walks target/aars in sorted order and collects, for each AAR, its non-empty res directory,
     * its manifest package and its jars. Plain jars are unpacked over one another into
     * target/aar-classes with replace, so on a clash of entry names the AAR that sorts later wins.
     * Jetified jars are unpacked last, so they win over all of them.
     */
    static void prepare(String frameworkRes) throws Exception {
        Path aarDir = TARGET.resolve("aar");
        Path classes = TARGET.resolve("aar-classes");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        // Sorted and without duplicates, so the --extra-packages list is the same on every run and
        // a package named by several AARs appears once.
        Set<String> packages = new TreeSet<>(MODULE_PACKAGES);
        List<Path> toJetify = new ArrayList<>();
        for (Path aar : list(TARGET.resolve("aars"), ".aar")) {
            // Only a trailing .aar is dropped, so x.aar unpacks into target/aar/x; an existing
            // directory is kept as it is and not unpacked again.
            Path out = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            if (!Files.exists(out)) unzip(aar, out);
            Path res = out.resolve("res");
            // An AAR whose res tree holds only empty directories stays off aapt's -S list; fixIds
            // edits the unpacked copy in place before aapt reads it.
            if (Files.isDirectory(res) && hasFiles(res)) {
                fixIds(res);
                resDirs.add(res);
            }
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            if (pkg != null && !GIVEN_R_PACKAGES.contains(pkg)) packages.add(pkg);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
            jars.addAll(list(out.resolve("libs"), ".jar"));
            for (Path jar : jars) {
                // Every jar of a listed AAR, those under libs included, is queued for the
                // jetifier; all other jars go straight into the shared class directory.
                if (needsJetify(aar)) toJetify.add(jar); else unzip(jar, classes);
            }
        }
        // Plain jars built on android.support sit in the local repository: they are named on the class path.
        for (String entry : System.getProperty("compile.cp", "").split(File.pathSeparator)) {
            Path jar = Paths.get(entry);
            if (!entry.isEmpty() && needsJetify(jar)) toJetify.add(jar);
        }
        if (!toJetify.isEmpty()) {
            Path jetified = TARGET.resolve("jetified");
            Files.createDirectories(jetified);
            Set<Object> mappings = new HashSet<>();
            Class<?> fm = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
            List<Path> outs = new ArrayList<>();
            for (Path jar : toJetify) {
                // The parent directory name keeps outputs apart: <name>/classes.jar becomes
                // jetified/<name>-classes.jar, so two AARs' classes.jar never share one output
                // file.
                Path o = jetified.resolve(jar.getParent().getFileName() + "-" + jar.getFileName());
                outs.add(o);
                // Only jars with no output yet get a mapping. FileMapping is built by reflection
                // from (input, output) files, so the jetifier has to be on this program's run-time
                // class path.
                if (!Files.exists(o)) mappings.add(fm.getConstructor(File.class, File.class).newInstance(jar.toFile(), o.toFile()));
            }
            if (!mappings.isEmpty()) jetify(mappings);
            // Every output, new or reused, is unpacked after the plain jars, so its classes
            // replace same-named entries already there.
            for (Path o : outs) unzip(o, classes);
        }
        // aapt: the app's res first (it overrides), then each AAR's.
        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m writes R.java into package directories under -J, and -F writes the compiled resources
        // to target/app.ap_ for Robolectric. --auto-add-overlay lets a later -S directory add
        // resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-J", gen.toString(),
                "-F", TARGET.resolve("app.ap_").toString(), "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(ROOT.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // The app's own package is kept off --extra-packages. The rest are joined with colons,
        // e.g. {a.b, c.d} gives a.b:c.d, and aapt writes one R for each of them.
        packages.remove("com.torbenix.gthome");
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        run(cmd);
    }

    /**
     * Matches a substring anywhere in the path, so "refresh-" hits any directory or file name
     * containing it. A path that contains "jetified" anywhere is refused, which keeps jars under
     * target/jetified out.
     */
    static boolean needsJetify(Path p) {
        String s = p.toString();
        return JETIFY.stream().anyMatch(s::contains) && !s.contains("jetified");
    }

    /**
     * Loads the default jetifier configuration and runs the processor over every mapping in one
     * call. Classes, the Companion factory createProcessor3 and transform2 are all looked up by
     * name, so a jetifier with other signatures fails here with a reflection exception, not at
     * compile time.
     */
    static void jetify(Set<Object> mappings) throws Exception {
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> proc = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = proc.getField("Companion").get(null);
        Class<?> configClass = Class.forName("com.android.tools.build.jetifier.core.config.Config");
        Object processor = companion.getClass().getMethod("createProcessor3", configClass, boolean.class, boolean.class,
                boolean.class, boolean.class, boolean.class, String.class)
                .invoke(companion, config, false, false, true, false, false, null);
        proc.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, mappings, true, false);
    }

    /** aapt v1 rejects {@code <id name="x"/>} in values files; the same declaration as an item it takes. */
    static void fixIds(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                String s = Files.readString(f);
                String t = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                if (!t.equals(s)) Files.writeString(f, t);
            }
        }
    }

    /**
     * Takes the first package attribute anywhere in the text by regex, without parsing the XML;
     * returns null when the file is missing or has no such attribute.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Writes the Kotlin and Java source lists, leaving out what build/excludes.txt names. */
    static void sources() throws IOException {
        List<PathMatcher> excludes = new ArrayList<>();
        String excludesFile = System.getProperty("excludes", "build/excludes.txt");
        // The excludes property names the file relative to ROOT. The value none means no excludes,
        // and a missing file makes readAllLines throw NoSuchFileException.
        for (String line : excludesFile.equals("none") ? List.<String>of() : Files.readAllLines(ROOT.resolve(excludesFile))) {
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
        }
        List<Path> all = new ArrayList<>();
        // Roots that don't exist are skipped; the R sources exist only after prepare. Files under
        // stubs/cloud are always left out before any glob is tried, and each root's files are
        // sorted, so the argument files keep a stable order.
        for (String root : List.of("src/main/java", "stubs", "target/generated-sources/r")) {
            Path r = ROOT.resolve(root);
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> files = Files.walk(r)) {
                files.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
                        .filter(p -> !p.startsWith(ROOT.resolve("stubs/cloud")))
                        .map(ROOT::relativize)
                        .filter(p -> excludes.stream().noneMatch(m -> m.matches(p)))
                        .sorted().forEach(all::add);
            }
        }
        // aar-classes comes before the compile class path, so unpacked and jetified AAR classes
        // shadow same-named classes on it.
        String cp = TARGET.resolve("aar-classes") + File.pathSeparator + System.getProperty("compile.cp");
        // The Kotlin list gets every .kt and .java file, since kotlinc reads Java sources to
        // resolve references; it writes its classes to target/kotlin-classes.
        List<String> kotlinc = new ArrayList<>(List.of("-d", TARGET.resolve("kotlin-classes").toString(),
                "-classpath", cp, "-no-stdlib", "-no-reflect", "-jvm-target", "1.8", "-nowarn", "-Xskip-metadata-version-check",
                "-Xnullability-annotations=@android.annotation:ignore",
                "-XXLanguage:+RangeUntilOperator", "-opt-in=kotlin.ExperimentalStdlibApi",
                "-Xplugin=" + TARGET.resolve("tools/kotlin-android-extensions.jar"),
                "-P", "plugin:org.jetbrains.kotlin.android:package=com.torbenix.gthome",
                "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + ROOT.resolve("src/main/res")));
        all.forEach(p -> kotlinc.add(p.toString()));
        Files.write(TARGET.resolve("kotlinc.args"), quote(kotlinc));
        // target/kotlin-classes comes first on javac's class path, so kotlinc has to run before
        // javac whenever Java code uses Kotlin classes.
        List<String> javac = new ArrayList<>(List.of("-d", TARGET.resolve("classes").toString(), "-nowarn",
                "-encoding", "UTF-8", "-source", "8", "-target", "8", "-proc:none",
                "-classpath", TARGET.resolve("kotlin-classes") + File.pathSeparator + cp));
        all.stream().map(Path::toString).filter(s -> s.endsWith(".java")).forEach(javac::add);
        Files.write(TARGET.resolve("javac.args"), quote(javac));
    }

    /** Tells Robolectric where the app's manifest, resource package and assets are. */
    static void testConfig() throws IOException {
        // com/android/tools/test_config.properties under test-classes is the class-path resource
        // Robolectric reads for these settings.
        Path dir = TARGET.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        String s = "android_merged_manifest=" + ROOT.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + ROOT.resolve("src/main/assets") + "\n"
                + "android_resource_apk=" + TARGET.resolve("app.ap_") + "\n"
                + "android_custom_package=com.torbenix.gthome\n";
        Files.writeString(dir.resolve("test_config.properties"), s);
        // androidx.test's AARs (Robolectric's own dependencies): their classes go on the test class path.
        Path classes = TARGET.resolve("test-aar-classes");
        for (Path aar : list(TARGET.resolve("test-aars"), ".aar")) {
            // Unlike in prepare, the directory keeps the .aar suffix, e.g. target/test-aar/x.aar.
            // Only classes.jar is merged, so jars under libs are not.
            Path out = TARGET.resolve("test-aar/" + aar.getFileName());
            if (!Files.exists(out)) unzip(aar, out);
            if (Files.exists(out.resolve("classes.jar"))) unzip(out.resolve("classes.jar"), classes);
        }
    }

    /**
     * Wraps each argument in double quotes, escaping backslashes first and quotes second, so
     * C:\a"b becomes "C:\\a\"b", the form that javac and kotlinc argument files read.
     */
    static List<String> quote(List<String> args) {
        return args.stream().map(a -> "\"" + a.replace("\\", "\\\\").replace("\"", "\\\"") + "\"").collect(Collectors.toList());
    }

    /**
     * A missing directory gives an empty list, not an error. The result is sorted by path, which
     * fixes the order in which AARs overwrite one another.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = out.resolve(e.getName()).normalize();
                String n = e.getName();
                // Skips entries whose normalised path leaves out, along with META-INF/MANIFEST.MF
                // and the .SF, .RSA and .DSA files directly under META-INF, so merged jars leave
                // none of these behind.
                if (!p.startsWith(out) || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA)")) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                // An existing file is overwritten, which is how later jars win on clashes.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> cmd) throws Exception {
        // Runs with ROOT as the working directory and the child's output on this console. A
        // non-zero exit stops the build with the first two words, e.g. failed: aapt package.
        Process p = new ProcessBuilder(cmd).directory(ROOT.toFile()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }
}
