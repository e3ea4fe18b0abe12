package r5;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Legacy multidex: on a VM without native multidex support, the secondary dex files of the APK
 * (classes2.dex, classes3.dex, ...) are extracted under the data dir and appended to the
 * application class loader. a holds the APKs already installed; b tells whether the VM loads
 * every dex file of the APK itself, in which case nothing is patched.
 */
public final class a_2 {
    private static final String TAG = "MultiDex";
    private static final String CODE_CACHE = "code_cache";
    private static final String SECONDARY_FOLDER = "secondary-dexes";

    public static final HashSet<File> a = new HashSet<>();
    public static final boolean b = isVmMultidexCapable(System.getProperty("java.vm.version"));

    private a_2() {
    }

    /**
     * A VM of version 2.1 or later (ART, and any VM numbered like a JVM) loads every dex file of
     * the APK itself.
     */
    static boolean isVmMultidexCapable(String versionString) {
        boolean capable = false;
        if (versionString != null) {
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    capable = major > 2 || (major == 2 && minor >= 1);
                } catch (NumberFormatException e) {
                    // The version is not a number: treated as a VM without multidex support.
                }
            }
        }
        Log.i(TAG, "VM with version " + versionString + (capable ? " has multidex support" : " does not have multidex support"));
        return capable;
    }

    /** Installs the secondary dex files of sourceApk once per APK, extracting them under dataDir. */
    public static void b(Context context, File sourceApk, File dataDir) throws Exception {
        synchronized (a) {
            if (a.contains(sourceApk)) {
                return;
            }
            a.add(sourceApk);
            ClassLoader loader = context.getClassLoader();
            if (loader == null) {
                Log.e(TAG, "Context class loader is null. Must be running in test mode. Skip patching.");
                return;
            }
            File dexDir = new File(new File(dataDir, CODE_CACHE), SECONDARY_FOLDER);
            if (!dexDir.isDirectory() && !dexDir.mkdirs()) {
                throw new IOException("Failed to create dex directory " + dexDir.getPath());
            }
            List<File> files = extract(sourceApk, dexDir);
            if (!files.isEmpty()) {
                install(loader, files, dexDir);
            }
        }
    }

    /** Writes each classesN.dex (N >= 2) of the APK into its own zip file in dexDir. */
    private static List<File> extract(File sourceApk, File dexDir) throws IOException {
        List<File> files = new ArrayList<>();
        String prefix = sourceApk.getName() + ".classes";
        try (ZipFile apk = new ZipFile(sourceApk)) {
            for (int index = 2; ; index++) {
                ZipEntry entry = apk.getEntry("classes" + index + ".dex");
                if (entry == null) {
                    break;
                }
                File out = new File(dexDir, prefix + index + ".zip");
                if (!out.isFile() || out.length() == 0 || !isExtracted(out, entry)) {
                    try (InputStream in = apk.getInputStream(entry);
                         ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
                        ZipEntry dex = new ZipEntry("classes.dex");
                        dex.setTime(entry.getTime());
                        zip.putNextEntry(dex);
                        copy(in, zip);
                        zip.closeEntry();
                    }
                }
                files.add(out);
            }
        }
        return files;
    }

    /** Tells whether out is a complete zip holding the same classes.dex as entry. */
    private static boolean isExtracted(File out, ZipEntry entry) {
        try (ZipFile zip = new ZipFile(out)) {
            ZipEntry dex = zip.getEntry("classes.dex");
            return dex != null && entry.getCrc() != -1 && dex.getCrc() == entry.getCrc();
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16384];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** Appends the dex elements made from files to the class loader's path list. */
    private static void install(ClassLoader loader, List<File> files, File optimizedDir) throws Exception {
        Object pathList = findField(loader, "pathList").get(loader);
        ArrayList<IOException> suppressed = new ArrayList<>();
        Method make = findMethod(pathList, "makeDexElements", ArrayList.class, File.class, ArrayList.class);
        Object[] added = (Object[]) make.invoke(pathList, new ArrayList<>(files), optimizedDir, suppressed);
        Field elementsField = findField(pathList, "dexElements");
        Object[] original = (Object[]) elementsField.get(pathList);
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + added.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(added, 0, combined, original.length, added.length);
        elementsField.set(pathList, combined);
        for (IOException e : suppressed) {
            Log.w(TAG, "Exception in makeDexElement", e);
        }
        if (!suppressed.isEmpty()) {
            throw suppressed.get(0);
        }
    }

    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Looked up again in the superclass.
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    private static Method findMethod(Object instance, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // Looked up again in the superclass.
            }
        }
        throw new NoSuchMethodException("Method " + name + " not found in " + instance.getClass());
    }
}
