/*
 * Turns objects into bytes with Java object serialization. The bytes go either into an app-private
 * file or into a String that deserialize turns back into the object. serialize and deserialize
 * must use the same ISO-8859-1 charset so that every byte survives the round trip through the
 * String.
 */
package hu.sellavel.common.android.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class SerializationUtil {

	public static void serializeToFile(Context ctx, String fileName, Object object) throws IOException {
        // MODE_PRIVATE creates or replaces the file in the app's own files directory, and only
        // this app can read it.
        FileOutputStream fStream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            ObjectOutputStream oStream = new ObjectOutputStream(fStream);
            oStream.writeObject(object);
            oStream.flush();
            oStream.close();
        } finally {
            // This close still runs if writeObject throws, for example with
            // NotSerializableException when an object in the graph is not Serializable.
            fStream.close();
        }
	}

	public static String serialize(Serializable object) throws IOException {
		ObjectOutputStream oStream = null;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			oStream = new ObjectOutputStream(byteStream);
			oStream.writeObject(object);
			oStream.flush();
		    // ISO-8859-1 maps every byte to one char and back, so deserialize gets the same bytes.
		    return new String(byteStream.toByteArray(), "ISO-8859-1");
		}
		finally {
			// oStream stays null if the ObjectOutputStream constructor throws, so the null check
			// keeps that first error from being hidden by a NullPointerException.
			if (oStream != null) oStream.close();
		}
	}	

	public static Serializable deserialize(String serialized) throws OptionalDataException, ClassNotFoundException, IOException {
		ObjectInputStream in = null;
		try {
			byte[] buf = serialized.getBytes("ISO-8859-1");
			in = new ObjectInputStream(new ByteArrayInputStream(buf));
			// readObject throws ClassNotFoundException when the stored class is not on this app's
			// classpath.
			return (Serializable) in.readObject();
		}
		finally {
			if (in != null) in.close();
		}
	}			
}
