/*
 * Loads org.hsql classes and serves org/hsql resources from zip archives held in memory as byte
 * arrays, passing every other request to the parent loader. loadClass first checks its cache, then
 * looks for the class bytes through loadClassBytes, loadClassFromJar and loadFromJar, which
 * unpacks each archive with a ZipInputStream until it finds the entry. Classes are defined in a
 * protection domain that grants socket connect/resolve and suppressAccessChecks. Resources found
 * in an archive are returned as byte streams, or as memzip URLs whose handler reads the entry
 * again from the same byte array each time it is opened. Archives are searched in array order, and
 * the first match wins.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ReflectPermission;
import java.net.MalformedURLException;
import java.net.SocketPermission;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.CodeSource;
import java.security.Permissions;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Hsqldb180ClassLoader extends ClassLoader {
  /**
   * Each element is a whole zip file; the array order sets lookup precedence.
   */
  protected byte[][] zipArchives;
  /**
   * Maps class name to the Class defined here, so a repeated request returns the same Class
   * instead of calling defineClass again for that name.
   */
  protected Hashtable cache = new Hashtable();
  protected ClassLoader parent;

  private ProtectionDomain pd;

  public Hsqldb180ClassLoader(byte[][] zipArchives, ClassLoader parent) {
    super(parent);
    this.zipArchives = zipArchives;
    this.parent = parent;

    try {
      Permissions permissions = new Permissions();

      permissions.add(new SocketPermission("*", "connect,resolve"));
      permissions.add(new ReflectPermission("suppressAccessChecks"));
      // Every class defined by this loader shares this domain; if the URL cannot be built, pd
      // stays null and defineClass falls back to the default domain.
      pd = new ProtectionDomain(new CodeSource(new URL("file", "localhost", 10, "cucu.txt"), (Certificate[])null), permissions);
    } catch (MalformedURLException mue) {
      mue.printStackTrace();
    }
  }

  public java.net.URL getResource(String name) {
    // Accepts both dotted and slash names; each archive is scanned entry by entry just to test
    // whether the name exists.
    if (name.startsWith("org.hsql") || name.startsWith("org/hsql")) {
      for (int j = 0; j < zipArchives.length; j++) {
        byte[] bts = loadFromJar(zipArchives[j], name);
        if (bts != null) return makeURL(zipArchives[j], name);
      }
    }

    // Reached when the prefix does not match or no archive holds the entry.
    URL ret = parent.getResource(name);
    if (ret != null) return ret;

    return null;
  }

  private URL makeURL(byte[] buf, String name) {
    URL url = null;
    try {
      // The handler is passed straight to the URL constructor, so the memzip protocol needs no
      // global registration; the entry name becomes the URL file part that InternalURLConnection
      // reads back.
      url = new URL("memzip", "memory", 0, name, new ByteArrayClassLoaderURLStreamHandler(this, buf));
    } catch (MalformedURLException mue) {
      mue.printStackTrace();
    }

    return url;
  }

  public java.io.InputStream getResourceAsStream(String name) {
    if (name.startsWith("org.hsql") || name.startsWith("org/hsql")) {
      for (int j = 0; j < zipArchives.length; j++) {
        byte[] bts = loadFromJar(zipArchives[j], name);
        if (bts != null) return new ByteArrayInputStream(bts);
      }
    }

    InputStream is = parent.getResourceAsStream(name);
    if (is != null) return is;

    return null;
  }

  public Class loadClass(String className) throws ClassNotFoundException {
    return loadClass(className, true);
  }

  /**
   * Synchronized so two threads cannot both miss the cache and define the same class.
   */
  public synchronized Class loadClass(String className, boolean resolveIt) throws ClassNotFoundException {
    byte[] classBytes = null;
    Class result = null;
    result = (Class) cache.get(className);
    if (result != null)
      return result;
    // Only org.hsql names are looked up locally; all others, and org.hsql classes missing from
    // every archive, go to the parent.
    if (className.startsWith("org.hsql"))
      classBytes = loadClassBytes(className);

    if (classBytes == null)
      return parent.loadClass(className);

    // Uses pd so the defined class gets the permissions granted in the constructor.
    result = defineClass(className, classBytes, 0, classBytes.length, pd);

    if (result == null)
      throw new ClassFormatError();

    if (resolveIt)
      resolveClass(result);

    // Only locally defined classes are cached; parent results are not.
    cache.put(className, result);

    return result;
  }

  protected byte[] loadClassBytes(String className) {

    for (int j = 0; j < zipArchives.length; j++) {
      byte[] bts = loadClassFromJar(zipArchives[j], className);
      if (bts != null) return bts;
    }

    return null;
  } //end loadClassBytes

  byte[] loadClassFromJar(byte[] jarBytes, String className) {
    // For example, "org.hsqldb.jdbcDriver" becomes the entry name "org/hsqldb/jdbcDriver.class".
    return loadFromJar(jarBytes, className.replace('.', '/') + ".class");
  }

  byte[] loadAllFromJar(byte[] ch, String fName) {
    BufferedInputStream in = null;

    byte[] data = null;
    ZipEntry ze = null;
    int offset = 0;
    int size = 0;

    try {
      ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(ch));

      while ( (ze = zin.getNextEntry()) != null) {
        if (ze.getName().equals(fName)) {
          offset = 0;
          in = new BufferedInputStream(zin);
          // The size is -1 when the entry header does not record it; then the entry is read in
          // 4096-byte chunks until it ends.
          size = (int) ze.getSize();
          if (size < 0) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bout.write(buf, 0, n);
            return bout.toByteArray();
          }
          data = new byte[size];

          // Loops because a single read may return fewer bytes than requested.
          while (size - offset > 0) {
            int numRead = in.read(data, offset, size - offset);
            if (numRead == -1) {
              break;
            }
            offset += numRead;
          }
          return data;
        }
        zin.closeEntry();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (in != null) in.close();
      } catch (IOException e) {
      }
      ;
    }
    return null;

  }

  byte[] loadFromJar(byte[] ch, String fName) {
    BufferedInputStream in = null;
    byte[] data = null;
    ZipEntry ze = null;
    int offset = 0;
    int size = 0;
    try {
      ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(ch));
      while ( (ze = zin.getNextEntry()) != null) {
        if (ze.getName().equals(fName)) {
          offset = 0;
          in = new BufferedInputStream(zin);
          size = (int) ze.getSize();
          if (size < 0) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bout.write(buf, 0, n);
            return bout.toByteArray();
          }
          data = new byte[size];
          while (size - offset > 0) {
            int numRead = in.read(data, offset, size - offset);
            if (numRead == -1) {
              break;
            }
            offset += numRead;
          }
          return data;
        }
        // Skips the rest of a non-matching entry before moving to the next header.
        zin.closeEntry();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (in != null) in.close();
      } catch (IOException e) {
      }
    }
    return null;
  }    //end loadFromJar

  static class ByteArrayClassLoaderURLStreamHandler extends URLStreamHandler {
    byte[] zipByteArray;
    private final Hsqldb180ClassLoader loader;

    public ByteArrayClassLoaderURLStreamHandler(Hsqldb180ClassLoader loader, byte[] zbArray) {
      this.loader = loader;
      zipByteArray = zbArray;
    }

    protected URLConnection openConnection(URL u) throws IOException {
      return new InternalURLConnection(this, u);
    }

    private static class InternalURLConnection extends URLConnection {
      private final ByteArrayClassLoaderURLStreamHandler handler;

      public InternalURLConnection(ByteArrayClassLoaderURLStreamHandler handler, URL url) {
        super(url);
        this.handler = handler;
      }

      /**
       * Nothing to open, since the data is already in memory.
       */
      public void connect() throws IOException {
      }

      public InputStream getInputStream() throws IOException {
        // The URL file part is the entry name, so each call unpacks that entry again from the
        // handler's archive.
        return new ByteArrayInputStream(handler.loader.loadFromJar(handler.zipByteArray, getURL().getFile()));
      }
    }

  }
}
