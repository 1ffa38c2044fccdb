package com.k2b.smartshare.imagemanager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * public class Utils Stream helpers of the image manager
 */
public class Utils {

	/**
	 * Copies everything the input stream holds to the output stream. Neither stream is closed; a
	 * read or write error ends the copy and is rethrown as an unchecked exception.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			int count;
			while ((count = is.read(bytes, 0, buffer_size)) != -1) {
				os.write(bytes, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
}
