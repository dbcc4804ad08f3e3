/*
 * Restores a zlib-compressed backup file into a new data file, streaming it through an
 * InflaterInputStream in 64 KB blocks; both paths are fixed, and any failure only prints a stack
 * trace.
 */
package ro.dalviro.bac.client.liceu;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class RestoreBackup {

  private static final int COPY_BLOCK_SIZE = 64 * 1024;


  public static void main(String[] args) {
    try (InflaterInputStream input =
            new InflaterInputStream(new FileInputStream("c:\\Temp\\deflate\\bac2004.backup"), new Inflater());
        FileOutputStream out = new FileOutputStream("c:\\Temp\\deflate\\bac2004.new.data")) {

      byte buffer[] = new byte[COPY_BLOCK_SIZE];
      int read = 0;
      // A read returns -1 only at end of stream, and it may return fewer bytes than the buffer
      // holds, so each write copies just the count that was read.
      while ((read = input.read(buffer, 0, buffer.length)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
