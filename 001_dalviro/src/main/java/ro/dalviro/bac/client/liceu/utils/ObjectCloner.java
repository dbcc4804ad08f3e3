/*
 * Deep-copies an object by serializing it to an in-memory byte array and deserializing it back;
 * objects reached through non-transient fields must be Serializable, or writeObject throws.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCloner {

	private ObjectCloner() {}

	public static Object deepCopy(Object oldObj) throws Exception {
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(oldObj);
			// Flushing pushes buffered stream bytes into bos before toByteArray reads them.
			oos.flush();
			ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bin);
			return ois.readObject();
		}
		catch (Exception e) {
			throw (e);
		}
		finally {
			if (oos != null)
				oos.close();
			if (ois != null)
				ois.close();
		}
	}

}
