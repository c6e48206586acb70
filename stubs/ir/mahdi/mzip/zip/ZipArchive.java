// Stand-in for mzip's ZipArchive (ir.mahdi.mzip, not served on Maven Central): zips a file or a
// folder and unzips an archive with java.util.zip. java.util.zip has no encryption: a non-empty
// password is refused rather than writing or reading the archive unprotected.
package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipArchive {
    private ZipArchive() {
    }

    /** Writes {@code source} (a file, or a folder with everything under it) into the archive {@code zipPath}. */
    public static void zip(String source, String zipPath, String password) throws IOException {
        checkNoPassword(password);
        File src = new File(source);
        if (!src.exists()) {
            throw new IOException("nothing to zip at " + source);
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            add(out, src, src.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(file.lastModified());
        out.putNextEntry(entry);
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /** Extracts the archive {@code zipPath} into the folder {@code destination}. */
    public static void unzip(String zipPath, String destination, String password) throws IOException {
        checkNoPassword(password);
        File dest = new File(destination);
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + dest);
        }
        String root = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                // an entry may not climb out of the destination folder
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("cannot create " + target);
                    }
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                }
                in.closeEntry();
            }
        }
    }

    /**
     * mzip accepts a password and encrypts or decrypts the archive with it (through zip4j); this
     * stub has no encryption, so any non-empty password throws here instead.
     */
    private static void checkNoPassword(String password) {
        if (password != null && !password.isEmpty()) {
            throw new UnsupportedOperationException("password-protected archives are not supported");
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
