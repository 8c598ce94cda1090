package app.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import protect.Bootstrap;
import protect.StringLookup;

/**
 * Utility class for file operations
 */
public class FileUtils { static { Bootstrap.init(); }

    private static final String TAG = "FileUtils";

    public static final String FILE_PREFIX_ABSOLUTE = "/";

    public static final String FILE_PREFIX_FILE = "file:///";

    public static final String FILE_PREFIX_ASSET = "file:///android_asset/";

    public static final String FILE_PREFIX_RES_RAW = "file:///android_res/raw";

    /**
     * Buffer size for file operations
     */
    public static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * Find the newest file of the specified type in a directory
     * @param path OS file path for the directory
     * @param type the specified file type
     * @return OS file path for the newest file
     */
    public static String findLatest(String path, String type) {
        String result = null;
        // lastModified() returns 0 for a file it cannot read, and the >= test below still accepts
        // such files.
        long latest = 0;

        // check parameter
        if (path == null) {
            return result;
        }

        // check folder
        File file = new File(path);
        if (!file.isDirectory()) {
            return result;
        }

        // check directory
        File parent = new File(file.getAbsolutePath());
        String[] files = parent.list();
        // find newest one
        for (String filename : files) {
            // The suffix match is case-insensitive on both the file name and the type.
            if (filename.toLowerCase().endsWith(StringLookup.lookup(268) + type.toLowerCase())) {
                file = new File(parent.getAbsolutePath() + File.separator + filename);
                long modified = file.lastModified();
                // With >=, a tie on modification time goes to the file listed later, and list()
                // gives no defined order.
                if (!file.isDirectory() && modified >= latest) {
                    result = file.toString();
                    latest = modified;
                }
            }
        }
        
        return result;
    }

    /**
     * Check if this is a valid file path
     * @param path the file path to be checked
     * @return true if this is a valid file path, false otherwise
     */
    public static boolean isLocalFile(String path) {
        if (path != null) {
            path = path.toLowerCase();
            return path.startsWith(FILE_PREFIX_ABSOLUTE) || path.startsWith(FILE_PREFIX_FILE);
        } else {
            return false;
        }
    }

    /**
     * Check if this is a valid asset file path
     * @param path the file path to be checked
     * @return true if this is a valid asset file path, false otherwise
     */
    public static boolean isAndroidAssetFile(String path) {
        if (path != null) {
            path = path.toLowerCase();
            return path.startsWith(FILE_PREFIX_ASSET);
        }

        return false;
    }

    /**
     * Check if this is a valid raw resource file path
     * @param path the file path to be checked
     * @return true if this is a valid raw resource file path, false otherwise
     */
    public static boolean isAndroidResFile(String path) {
        if (path != null) {
            path = path.toLowerCase();
            return path.startsWith(FILE_PREFIX_RES_RAW);
        }

        return false;
    }

    /**
     * Convert to a local OS path
     * @param uri a file path
     * @return OS local file path
     */
    public static String localize(String uri) {
        if (uri != null && uri.toLowerCase().startsWith(FILE_PREFIX_FILE)) {
            uri = uri.replaceFirst(FILE_PREFIX_FILE, FILE_PREFIX_ABSOLUTE);
        }
        return uri;
    }

    /**
     * Convert to a uniform path
     * @param path an OS file path
     * @return a uniform file path
     */
    public static String uniformize(String path) {
        return path.replaceFirst(FILE_PREFIX_ABSOLUTE, FILE_PREFIX_FILE);
    }

    /**
     * Open an OS file
     * @param path a local OS file path
     * @return an input stream
     */
    public static InputStream openFile(String path) {
        InputStream stream = null;

        try {
            // A failed open returns null. The caller owns a returned stream and must close it.
            stream = new FileInputStream(FileUtils.localize(path));
        } catch (IOException ioe) {
            return stream;
        }

        try {
            // An empty file is closed and reported as null, the same as a missing one.
            if (stream != null && stream.available() <= 0) {
                stream.close();
                stream = null;
            }
        } catch (IOException ioe) {
            // Do nothing
        }

        return stream;
    }

    /**
     * Open an OS file/Android asset
     * @param context App context
     * @param path a local OS file path
     * @return an input stream
     */
    public static InputStream openFile(Context context, String path) {
        InputStream stream = null;

        if (path == null || !isLocalFile(path)) {
            return stream;
        }

        try {
            if (isAndroidAssetFile(path)) {
                stream = context.getAssets().open(path.replace(FILE_PREFIX_ASSET, ""));
            } else if (isAndroidResFile(path)) {
                if (path.toLowerCase().startsWith(FILE_PREFIX_RES_RAW)) {
                    URI uri = URI.create(path);
                    String[] query = uri.getQuery() == null ? new String[0] : uri.getQuery().split("&");
                    Map<String,String> params = new HashMap<String,String>();
                    for (String param : query) {
                        String[] set = param.split("=");
                        if (set.length == 2) {
                            params.put(set[0], set[1]);
                        } else if (set.length == 1) {
                            params.put(set[0], "");
                        }
                    }
                    if (params.containsKey("name")) {
                        String name = params.get("name");
                        Resources resources = context.getResources();
                        int resId = resources.getIdentifier(name, "raw", context.getPackageName());
                        stream = resources.openRawResource(resId);
                    }
                }
            } else {
                // Everything else is treated as an OS file path and localized.
                stream = openFile(path);
            }
        } catch (IOException e) {
            return stream;
        }

        // test it
        try {
            // As in openFile(String), an empty stream is closed and reported as null.
            if (stream != null && stream.available() <= 0) {
                stream.close();
                stream = null;
            }
        } catch (IOException ioe) {
            // Do nothing
        }

        return stream;
    }

    /**
     * Create a folder
     * @param path the folder to be created
     * @return true if creation succeeded
     */
    public static boolean createFolder(String path) {
        return createFolder(new File(path));
    }

    /**
     * Create a folder
     * @param file the folder to be created
     * @return true if creation succeeded
     */
    public static boolean createFolder(File file) {
        if (file == null) {
            return false;
        } else  {
            // mkdirs returns false if the folder already exists, so false does not always mean a
            // failure.
            return file.mkdirs();
        }
    }

    /**
     * Create a new file
     * @param path the file to be created
     * @return true if creation succeeded
     */
    public static boolean create(String path) {
        return create(new File(path));
    }

    /**
     * Create a new file
     * @param file the file to be created
     * @return true if creation succeeded
     */
    public static boolean create(File file) {
        if (file == null) {
            return false;
        } else {
            try {
                // Returns false when the file already exists.
                return file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Delete a file
     * @param path file path
     * @return true if deletion succeeded
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }
    
    /**
     * Delete a file
     * @param file file path
     * @return true if deletion succeeded
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        
        // Recurses into the children and keeps going after a failure, then deletes the directory
        // itself. The result is true only if every child and the directory were deleted.
        if (file.isDirectory()) {
            String[] children = file.list();
            boolean result = true;
            for (int i = 0; i < children.length; i++) {
                if (!delete(new File(file, children[i]))) {
                    result = false;
                } 
            }
            return result && file.delete();
        } else { 
            return file.delete();
        }
    }
    
    /**
     * Move a file to a new location
     * @param from the old file path
     * @param to the new file path
     * @return true if successful
     */
    public static boolean move(String from, String to) {
        // renameTo reports failure by returning false rather than throwing.
        return new File(from).renameTo(new File(to));
    }

    /**
     * Copy a file
     * @param from the old file path
     * @param to the new file path
     * @return true if successful
     */
    public static boolean copy(String from, String to) {
        return copy(new File(from), new File(to));
    }

    /**
     * Copy a file
     * @param from the old file path
     * @param to the new file path
     * @return true if successful
     */
    public static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from);
             FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[BUFFER_SIZE];
            int n = 0;
            // Copies in BUFFER_SIZE (1 MiB) chunks until read returns no more bytes. Any I/O error
            // yields false.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
        
        return false;
    }

    /**
     * Write content into a file
     * @param content the content to be saved
     * @param path the file path
     * @return saving result
     */
    public static boolean putContent(String content, String path) {
        return putContent(content, new File(path));
    }

    /**
     * Write content into a file
     * @param content the content to be saved
     * @param file the file
     * @return saving result
     */
    public static boolean putContent(String content, File file) {
        // Writes only when the file does not exist yet. An existing file is left untouched and
        // false is returned. The text uses the platform default charset.
        if (!file.exists()) {
            try {
                file.createNewFile();
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)))) {
                    writer.write(content);
                    writer.flush();
                }
                return true;
            } catch (IOException ioe) {
                Log.d(TAG, ioe.getMessage());
            }
        }

        return false;
    }

    /**
     * Get content of a file/Android asset 
     * @param path a local file path
     * @return file content
     */
    public static String getContent(Context context, String path) {
        // Returns null when the path cannot be opened or the file is empty.
        InputStream is = openFile(context, path);
        return getContent(is);
    }

    /**
     * Get content of a file
     * @param path a local file path
     * @return file content
     */
    public static String getContent(String path) {
        InputStream is = openFile(path);
        return getContent(is);
    }

    /**
     * Get content of a file
     * @param is an input stream
     * @return file content
     */
    public static String getContent(InputStream is) {
        if (is == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        char[] buf = new char[4096];
        int n = 0;
        try {
            // Reads characters rather than lines, so line terminators are kept as they are.
            reader = new BufferedReader(new InputStreamReader(is), 4096);
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            reader.close();
        } catch (FileNotFoundException fnfe) {
            Log.d(TAG, fnfe.getMessage());
        } catch (IOException ioe) {
            Log.d(TAG, ioe.getMessage());
        } finally {
            // The reader also closes the caller's stream. A second close after the one in the try
            // block is harmless. On a read error, the text read so far is returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    Log.d(TAG, ioe.getMessage());
                }
            }
        }

        return sb.toString();
    }

    /**
     * Clearing a folder is not supported
     * @param folder OS path 
     * @return always false
     */
    public static boolean clearFolder(String folder) {
        // No-op that always returns false.
        return false;
    }

    /**
     * Clearing a folder is not supported
     * @param file OS file 
     * @return always false
     */
    public static boolean clearFolder(File file) {
        return false;
    }

}
