package com.torbenix.gthome.shadow;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Host-side stand-in for the APK's dex listing under Robolectric.
 * <p>
 * On a device, ARouter.init asks {@link ClassUtils#getFileNameByPackageName} for the classes of
 * {@code com.alibaba.android.arouter.routes} and the real method reads them from the APK's dex
 * files. Under Robolectric there is no dex (the application's sourceDir is the resource package),
 * so the real method finds nothing and no route or provider is known. This shadow lists the same
 * names from the JVM class path instead: the directories and jars of {@code java.class.path}
 * (following a manifest-only jar's Class-Path, as Surefire uses) and whatever the test
 * ClassLoader returns as resources for the package's path. Like the real method it returns every
 * class whose name starts with the package name, sub-packages included.
 * <p>
 * Registered through {@code shadows=} in robolectric.properties; it is test setup, not app code.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException {
        // The package path, in slashes, is the form used both for directory paths and for jar
        // entry names.
        String packagePath = packageName.replace('.', '/');
        // Ordered and without duplicates, so a root reached both through java.class.path and
        // through getResources is listed once.
        Set<File> roots = new LinkedHashSet<>();
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                addRoot(new File(entry), roots);
            }
        }
        ClassLoader loader = ShadowClassUtils.class.getClassLoader();
        Enumeration<URL> urls = loader.getResources(packagePath);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // A directory holding the package: its root is the package path's ancestor.
                File dir = toFile(url);
                for (String ignored : packagePath.split("/")) {
                    // One parent per path segment. For example,
                    // .../classes/com/alibaba/android/arouter/routes has 5 segments, so this
                    // climbs back to .../classes.
                    dir = dir.getParentFile();
                }
                addRoot(dir, roots);
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                addRoot(toFile(connection.getJarFileURL()), roots);
            }
        }
        Set<String> classNames = new LinkedHashSet<>();
        for (File root : roots) {
            if (root.isDirectory()) {
                // A root without the package gives a null listFiles, which listDirectory skips.
                listDirectory(new File(root, packagePath), packageName, classNames);
            } else if (root.isFile()) {
                listJar(root, packagePath, classNames);
            }
        }
        return classNames;
    }

    /** Adds a class path root, and the Class-Path entries of a jar's manifest. */
    private static void addRoot(File root, Set<File> roots) throws IOException {
        // add returns false for a root already seen, which ends recursion through manifests that
        // name each other. Directories are recorded but not opened as jars.
        if (root == null || !root.exists() || !roots.add(root.getAbsoluteFile()) || !root.isFile()) {
            return;
        }
        try (JarFile jar = new JarFile(root)) {
            Manifest manifest = jar.getManifest();
            String manifestClassPath = manifest == null ? null
                    : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (manifestClassPath == null) {
                return;
            }
            // Class-Path entries are separated by spaces and are URLs relative to the jar's own
            // location.
            for (String entry : manifestClassPath.trim().split("\\s+")) {
                if (!entry.isEmpty()) {
                    addRoot(toFile(new URL(root.toURI().toURL(), entry)), roots);
                }
            }
        } catch (IOException notAJar) {
            // Not a jar: nothing listed from it.
        }
    }

    private static void listDirectory(File dir, String packageName, Set<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Recurses into sub-packages, which get dotted names.
                listDirectory(file, packageName + "." + name, out);
            } else if (name.endsWith(".class")) {
                out.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
            }
        }
    }

    private static void listJar(File file, String packagePath, Set<String> out) {
        try (JarFile jar = new JarFile(file)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The trailing slash keeps a sibling such as routesX/ from matching.
                if (name.startsWith(packagePath + "/") && name.endsWith(".class")) {
                    out.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
        } catch (IOException notAJar) {
            // Not a jar: nothing listed from it.
        }
    }

    private static File toFile(URL url) throws IOException {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            // URLs that are not valid URIs, such as paths with unescaped spaces, fall back to the
            // decoded path.
            return new File(URLDecoder.decode(url.getPath(), "UTF-8"));
        }
    }
}
