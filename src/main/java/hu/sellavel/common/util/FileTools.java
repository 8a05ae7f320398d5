package hu.sellavel.common.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * A class that contains methods to combine path information. Two strings can be concatenated, to get the last filename
 * of a path or the extension.
 * <p>
 * The methods in this class are aren't checking their parameters in some cases they provide valid results if the
 * parameters are invalid.
 */

@SuppressWarnings("unused")
public class FileTools {

	/** Binary and SI (decimal) file size types */
	public enum FileSizeType {
		/**
		 * Each constant's ordinal indexes multipliers and names, so reordering or adding a
		 * constant needs a matching row in both tables.
		 */
		BINARY, DECIMAL;
	}

	/** Binary and decimal file size multipliers */
	public final static long[][] multipliers = new long[FileSizeType.values().length][];

	static {
		// binary multipliers
		multipliers[FileSizeType.BINARY
				.ordinal()] = new long[] { 1, 1 << 10, 1 << 20, 1 << 30, 1L << 40, 1L << 50, 1L << 60 };

		// decimal multipliers
		multipliers[FileSizeType.DECIMAL
				.ordinal()] = new long[] { 1, (long) Math.pow( 10, 3 ), (long) Math.pow( 10, 6 ),
						(long) Math.pow( 10, 9 ), (long) Math.pow( 10, 12 ), (long) Math.pow( 10, 15 ),
						(long) Math.pow( 10, 18 ) };
	}

	/** Binary and decimal file size units */
	public final static String[][] names = new String[FileSizeType.values().length][];

	static {
		// binary units from 2^0 to 2^60
		names[FileSizeType.BINARY.ordinal()] = new String[] { "B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB" };

		// decimal units from 10^0 to 10^18
		names[FileSizeType.DECIMAL.ordinal()] = new String[] { "B", "KB", "MB", "GB", "TB", "PB", "EB" };
	}

	private static final String DEFAULT_FILE_SIZE_PATTERN = "###0.##";

	private static transient volatile File tmpDir = null;

	/**
	 * Makes sure "filename" ends with the platform directory separator. A trailing '/' or '\' is replaced by the
	 * separator, otherwise the separator is appended.
	 * 
	 * @param filename
	 *            name of the file or directory
	 * @return "filename" ending with the directory separator
	 */
	public static String checkEndSeparator(String filename) {
		return checkEndSeparator(filename, File.separatorChar);
	}

	/**
	 * Makes sure "filename" ends with the given separator. A trailing '/' or '\' is replaced by the separator,
	 * otherwise the separator is appended.
	 * 
	 * @param filename
	 *            name of the file or directory
	 * @param separator
	 *            a separator character
	 * @return "filename" ending with the separator
	 */
	public static String checkEndSeparator(String filename, char separator) {
		String ret = filename;
		// Filename must be non-empty; charAt(-1) throws on "". ("a\\", '/') gives "a/", and ("a",
		// '/') gives "a/".
		int lci = filename.length() - 1;
		switch (filename.charAt(lci)) {
		case '/':
			if (separator != '/') {
				ret = filename.substring(0, lci) + separator;
			}
			break;
		case '\\':
			if (separator != '\\') {
				ret = filename.substring(0, lci) + separator;
			}
			break;
		default:
			ret = filename + separator;
		}
		return ret;
	}

	/**
	 * Get parent directory (of get current dir if called on {@code new File(".")}
	 * 
	 * @param f
	 *            File for which the parent directory is queried
	 * @return the parent directory
	 */
	public static File getParentDir(File f) {
		// getParentFile is null for a single-name path. Absolute names then map to the root, and
		// relative ones to the working directory.
		File dirFile = f.getParentFile();
		if (dirFile == null) {
			if (f.isAbsolute())
				dirFile = new File(File.separator);
			else
				dirFile = new File(System.getProperty("user.dir"));
		}
		return dirFile;
	}

	/**
	 * Creates a temporary file and returns it's java.io.File reference. Similar to {@link File#createTempFile} but uses
	 * embedded file extension instead by swapping suffix and prefix parts, if possible.
	 * 
	 * @param filename
	 *            filename with extension, if null a <tt>tempfile[...].tmp</tt> created and returned
	 */

	public static File createTempFile(String filename) throws IOException {
		File ret;

		if (filename == null) {
			// no filename
			ret = File.createTempFile("tempfile[", "].tmp");
		} else {
			int extidx = filename.lastIndexOf('.');

			if (extidx < 0) {
				// NO EXTENSION
				ret = File.createTempFile(filename.length() < 3 ? "TMP_" + filename + "[" : filename + '[', "].tmp");
			} else {
				// EXTENSION DETECTED
				// prefix is filename
				String prefix = filename.substring(0, extidx);
				// File.createTempFile rejects prefixes shorter than 3 characters, hence the "TMP_"
				// padding. "ab.txt" gives prefix "TMP_ab[" and suffix "].txt". The random part
				// lands between the brackets and the real extension stays last.
				ret = File.createTempFile(prefix.length() < 3 ? "TMP_" + prefix + "[" : prefix + '[',
						']' + filename.substring(extidx));
			}
		}
		return ret;
	}

	public static String concatenatePath(String path, String file) {
		return concatenatePath(path, file, File.separatorChar);
	}

	/**
	 * Concatenates "path" and "file" and puts a "separator" character between "fileandpath" elements if necessary.
	 * E.g.:
	 * 
	 * <table border=1 cellpadding=3>
	 * <tr>
	 * <th>path</th>
	 * <th>file</th>
	 * <th>result</th>
	 * </tr>
	 * 
	 * <tr>
	 * <td>"/alma/iskola/"</td>
	 * <td>"/vizsga/"</td>
	 * <td>"/alma/iskola/vizsga/"</td>
	 * </tr>
	 * 
	 * <tr>
	 * <td>"/Alma/Iskola"</td>
	 * <td>"vizsga"</td>
	 * <td>"/Alma/Iskola/vizsga"</td>
	 * </tr>
	 * 
	 * <tr>
	 * <td>"/Alma/Iskola"</td>
	 * <td>"/vizsga"</td>
	 * <td>"/Alma/Iskola/vizsga"</td>
	 * </tr>
	 * 
	 * <tr>
	 * <td>"/Alma/Iskola/"</td>
	 * <td>"\vizsga"</td>
	 * <td>"/Alma/Iskola/vizsga"</td>
	 * </tr>
	 * 
	 * <tr>
	 * <td>"/Alma/Iskola/"</td>
	 * <td>"\vizsga"</td>
	 * <td>"/Alma/Iskola/vizsga"</td>
	 * </tr>
	 * 
	 * </table>
	 * 
	 * @param path
	 *            first part of the path
	 * @param file
	 *            first part of the file, or a filename
	 * @param separator
	 *            type of the separator (windows: '/' or '\', linux and Mac OS: '/')
	 * @return "path" and "file" concatenated with a separator
	 */
	public static String concatenatePath(String path, String file, char separator) {
		String ret;
		// Path must be non-empty; charAt(-1) throws StringIndexOutOfBoundsException.
		int lci = path.length() - 1;

		if (file.length() == 0) {
			// nothing to add just check the end character
			ret = checkEndSeparator(path, separator);
		} else { // concatenate
					// last character of the path
			final char lastOfPath = path.charAt(lci);
			// Path already ends with the separator, so one leading '/' or '\\' of file is dropped
			// to avoid doubling it.
			if (lastOfPath == separator) {
				// first file character
				switch (file.charAt(0)) {
				case '/':
				case '\\':
					ret = path + file.substring(1);
					break;
				default:
					// This branch is reached only with a custom separator that is neither '/' nor
					// '\\'.
					if (file.charAt(0) == separator) {
						ret = path + file.substring(1);
					} else {
						ret = path + file;
					}
				}

			} else { // last char anything no separator

				// File brings its own separator, so a trailing '/' or '\\' on path is dropped
				// instead.
				if (file.charAt(0) == separator) {
					// file starts with a separator
					switch (lastOfPath) {
					case '/':
					case '\\':
						ret = path.substring(0, lci) + file;
						break;
					default:
						if (lastOfPath == separator) {
							ret = path.substring(0, lci) + file;
						} else {
							ret = path + file;
						}
					}

				} else {
					// file doesn't start with a separator
					final char firstOfFile = file.charAt(0);
					// Neither side has the requested separator. A trailing slash or backslash on
					// path is replaced by it, and one leading slash or backslash of file is
					// removed. ("/a\\", "\\b", '/') gives "/a/b".
					switch (lastOfPath) {
					case '/':
					case '\\':
						switch (firstOfFile) {
						case '/':
						case '\\':
							ret = path.substring(0, lci) + separator + file.substring(1);
							break;
						default:
							ret = path.substring(0, lci) + separator + file;
							break;
						}
						break;
					default:
						ret = path + separator + file;
					}
				}
			}
		}
		return ret;
	}

	protected final static void createParentDir(File f) {
		if (f != null) {
			final File parentDir = FileTools.getParentDir(f);
			if (!parentDir.isDirectory()) {
				parentDir.mkdirs();
			}
		}
	}

	private static final int BUFFER_SIZE = 64 * 1024;

	/**
	 * Copies a file to an <code>OutputStream</code>.
	 * 
	 * @param sourceFile
	 *            source file to copy
	 * @param dst
	 *            destination {@code OutputStream} where the file is copied
	 * @return bytes copied
	 * @throws IOException
	 *             thrown if an I/O operation fails
	 */
	public static long copy(File sourceFile, OutputStream dst) throws IOException {
		// The source stream is closed even when copying throws. dst stays open for the caller.
		FileInputStream src = null;
		try {
			src = new FileInputStream( sourceFile );
			return copy( src, dst );
		} finally {
			FileTools.safeClose( src );
		}
	}

	/**
	 * Returns true only when close succeeded. Null returns false, and an IOException is logged,
	 * not rethrown.
	 */
	public static final boolean safeClose(Closeable closeable) {
		boolean ret = false;
		if (null != closeable) {
			try {
				closeable.close();
				ret = true;
			} catch (IOException e) {
				Log.e( FileTools.class.getName(), "Cannot close: " + closeable );
			}
		}
		return ret;
	}

	/**
	 * Merges an <code>InputStream</code> to an <code>OutputStream</code>.
	 * 
	 * @param src
	 *            input stream to read from
	 * @param dst
	 *            destination {@code OutputStream} to write {@code src} to
	 * @throws IOException
	 *             thrown if an I/O operation fails
	 * @return bytes copied
	 */
	public static long copy(InputStream src, OutputStream dst) throws IOException {
		// Each call allocates its own 64 KiB buffer, so concurrent copies don't share state.
		byte[] buffer = new byte[BUFFER_SIZE];
		return copy( src, dst, buffer );
	}

	private static byte[] SHARED_BUFFER = new byte[BUFFER_SIZE];

	public static long globalBufferCopy(InputStream src, OutputStream dst) throws IOException {
		// Only one thread can copy through the shared buffer at a time. A slow stream holds up
		// every other caller.
		synchronized (SHARED_BUFFER) {
			return copy( src, dst, SHARED_BUFFER );
		}
	}

	/**
	 * Copies an <code>InputStream</code> to an <code>OutputStream</code>.
	 * 
	 * @param src
	 *            the <code>InputStream</code>
	 * @param dst
	 *            the resolved <code>OutputStream</code>
	 * @param copyBuffer
	 *            buffer array used to copy data between input and output streams
	 * @return bytes copied
	 * @throws IOException
	 *             thrown if an I/O operation fails
	 */
	public static long copy(InputStream src, OutputStream dst, byte[] copyBuffer) throws IOException {
		// The count is a long so copies beyond 2 GiB don't overflow. Neither stream is closed
		// here.
		long bytesCopied = 0;
		int bytesRead = -1;
		do {
			bytesRead = src.read( copyBuffer, 0, copyBuffer.length );
			if (bytesRead != -1) {
				dst.write( copyBuffer, 0, bytesRead );
				bytesCopied += bytesRead;
			}
		} while (bytesRead != -1);

		return bytesCopied;
	}

	/**
	 * Gets the extension from a filename.
	 * 
	 * @param filename
	 *            filename with path or absolute path which can contain {@code / \ :} characters and extension
	 * @return <code>String</code> with the extension or empty if there's no extension
	 */
	public static String getFileExtension(String filename) {
		String ret = "";
		// A dot counts only after the last '/', '\\' or ':', so a dot in a directory name yields
		// no extension. "a/b.tar.gz" gives ".gz" with its dot, and "dir.v1/readme" gives "".
		int lastsepidx = StringTools.lastIndexOf( filename, '/', '\\', ':' );
		int lastdot = filename.lastIndexOf( '.' );
		if (lastdot > lastsepidx) {
			ret = filename.substring( lastdot );
		}
		return ret;
	}

	public static String getFileName(String filePath) {
		String ret = filePath;
		int lastsepidx = StringTools.lastIndexOf( filePath, '/', '\\' );
		if (lastsepidx >= 0) {
			ret = filePath.substring( lastsepidx + 1 );
		}
		return ret;
	}

	/**
	 * Deletes the provided directory with all files and sub-directories.
	 * 
	 * @param dir
	 *            directory to delete
	 * @return true if the directory has been deleted or no longer exists
	 */
	public static boolean deleteDirectory(File dir) {
		if (dir != null) {
			try {
				if (dir.isDirectory()) {
					// try to delete directly
					if (dir.delete() || !dir.exists()) {
						return true;
					}

					// delete elements one by one
					for (File child : dir.listFiles()) {
						if (child.isDirectory()) {
							// recursion
							if (!deleteDirectory( child ) && child.exists())
								return false;
						} else if (!child.delete() && child.exists()) {
							return false;
						}
					}
					// last
					return dir.delete();
				}
			} catch (Exception ex) {
				// Any exception, including one from a null listing, is logged and reported as
				// false. A null dir or a plain file also yields false without deleting anything.
				Log.e( FileTools.class.getName(),
						"Cannot delete directory: " + ((dir != null) ? dir.getName() : "null"), ex );
				return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * Strip invalid file characters and end dots from filename supplied as the argument
	 * 
	 * @param filename
	 *            filename to clean
	 * @return filename with invalid characters removed
	 * @throws NullPointerException
	 *             if filename is null
	 */

	public static String removeInvalidFilenameCharacters(String filename) {
		String newFileName = filename.replaceAll( "[|<>/*:?\"\\\\]|^", "" );

		// remove dots at the end of the filename
		int i = newFileName.length() - 1;
		// Trailing dots are all removed: "name..." becomes "name" and "..." becomes "".
		if (i >= 0 && newFileName.charAt( i ) == '.') {
			while (--i >= 0 && newFileName.charAt( i ) == '.');
			newFileName = newFileName.substring( 0, i + 1 );
		}
		return newFileName;
	}

	// FILE SIZE METHODS

	/**
	 * Method that calls {@link #formatFileSize(FileTools.FileSizeType,long,NumberFormat)} with format
	 * {@link #DEFAULT_FILE_SIZE_PATTERN}.
	 * 
	 * @param sizeType
	 *            binary or decimal
	 * @param valueInBytes
	 *            number in bytes
	 */
	public static String formatFileSize(FileSizeType sizeType, long valueInBytes) {
		return formatFileSize( sizeType, valueInBytes, new DecimalFormat( DEFAULT_FILE_SIZE_PATTERN ) );
	}

	/**
	 * Formats a number of bytes with the largest fitting unit using {@link NumberFormat}.
	 * 
	 * @param sizeType
	 *            type of the size (binary or decimal)
	 * @param valueInBytes
	 *            number in bytes
	 * @param nf
	 *            format object used for formatting
	 * @return converted number as {@code String}
	 */
	public static String formatFileSize(FileSizeType sizeType, long valueInBytes, NumberFormat nf) {

		// Multipliers ascend, so a miss gives -(insertion point) - 1, and -index - 2 is the
		// largest multiplier below the value. For 1536 bytes in binary, binarySearch returns -3
		// and the index becomes 1, so the result is 1.5KiB. An exact hit such as 1024 uses that
		// unit directly, giving "1KiB".
		int index = Arrays.binarySearch( multipliers[sizeType.ordinal()], valueInBytes );

		// if the exact value is not found binary search returns a negative number derived from the insertion point
		if (index < 0) {
			// use the largest multiplier that is smaller than the value
			index = -index - 2;
			// Values below 1, such as 0 or negative sizes, give -1 here and are shown in bytes.
			if (index < 0) {
				index = 0;
			}
		}

		// The number and the unit are joined with no space between them.
		return nf.format( (double) valueInBytes / multipliers[sizeType.ordinal()][index] )
				+ names[sizeType.ordinal()][index];
	}

	/**
	 * Deletes files in a given directory that are older than the provided milliseconds.
	 * <p>
	 * The method has to take into consideration the timestamps given by the underlying file system.
	 * <p>
	 * Implementation detail: the contents of an old directory are processed before the directory itself.
	 * 
	 * @param directory
	 *            directory handler having absolute path
	 * @param milliseconds
	 *            milliseconds back in time from now
	 */
	public static void clearDirectory(final File directory, final long milliseconds) {

		// The cutoff is computed once, so every entry in the tree is compared against the same
		// instant.
		final long t = System.currentTimeMillis() - milliseconds;

		// The filter always rejects, so the returned array is empty and discarded; listFiles is
		// used only to visit each entry. Deletion happens inside accept.
		directory.listFiles( new FileFilter() {

			@Override
			public boolean accept(File file) {
				// Only entries modified before the cutoff are removed. A directory's old children
				// are cleared before the directory itself is deleted. A directory that still holds
				// newer entries stays, because delete fails on a non-empty directory. The top
				// directory itself is never deleted.
				if (file.lastModified() < t) {
					if (file.isDirectory()) {
						clearDir( file );
					}

					file.delete();
				}

				return false;
			}

			final void clearDir(File dir) {

				dir.listFiles( new FileFilter() {

					@Override
					public boolean accept(File file) {
						if (file.lastModified() < t) {
							if (file.isDirectory()) {
								clearDir( file );
							}

							file.delete();
						}

						return false;
					}

				} );

			}

		} );

	}

	/**
	 * Adds a {@code postfix} string to the file stem of the provided {@code fileName}.
	 * 
	 * @param fileName
	 *            file name but not a path string
	 * @param postfix
	 *            postfix string, but not a '.' or other file separator chracter (\,/,:)
	 * @return postfixed name
	 */
	public static String postfixFileName(String fileName, String postfix) {
		// Only the last dot counts: ("report.pdf", "_v2") gives "report_v2.pdf" and (".cfg",
		// "_v2") gives "_v2.cfg".
		int idx = fileName.lastIndexOf( '.' );
		if (idx >= 0)
			return fileName.substring( 0, idx ) + postfix + fileName.substring( idx );
		else
			return fileName + postfix;
	}

	public static Timestamp getDirLastChanged(File dir) {
		// Only dir and its direct children are compared. Subdirectory contents are not scanned.
		long lch = dir.lastModified();
		File[] allfiles = dir.listFiles();
		for (int i = 0; allfiles != null && i < allfiles.length; i++) {
			if (lch < allfiles[i].lastModified()) {
				lch = allfiles[i].lastModified();
			}
		}
		return new Timestamp( lch );
	}

	public static File[] getDirFilesWithExtension(File dir, String extension) {
		File[] allfiles = dir.listFiles();
		Vector<File> v = new Vector<File>();
		if (allfiles != null)
			for (int i = 0; i < allfiles.length; i++) {
				// Extension is given without its dot and matched case-sensitively. A missing or
				// unreadable directory yields an empty array.
				if (allfiles[i].getName().endsWith( "." + extension )) {
					v.addElement( allfiles[i] );
				}
			}
		return v.toArray( new File[0] );
	}

	/**
	 * Returns a filename without the extension. "log.txt" -> "log"
	 */
	public static String stripExtension(String filename) {
		// Filename must contain a dot, otherwise substring(0, -1) throws. "a.b.txt" gives "a.b".
		int lastidx = filename.lastIndexOf( "." );
		return filename.substring( 0, lastidx );
	}

	/**
	 * Returns the part of {@code filename} after the last {@link File#pathSeparator}.
	 */
	public static String stripPath(String filename) {
		int lastidx = filename.lastIndexOf( File.pathSeparator );
		return filename.substring( lastidx + 1 );
	}

	/**
	 * Returns text from a file while retaining new lines.
	 */
	public static String readFileByLine(File file, String encoding) throws IOException {
		String ret = "";
		FileInputStream in = new FileInputStream( file );
		try {
			BufferedReader buff = new BufferedReader( new InputStreamReader( in, encoding ) );
			String line;
			while ((line = buff.readLine()) != null) {
				// Every line, the last included, ends in "\n". Readline also turns "\r\n" into "\n".
				ret += line + "\n";
			}
		} finally {
			in.close();
		}
		return ret;
	}

	/**
	 * Returns text from a file with every line trimmed and the new lines removed.
	 */
	public static String readFileByLineTrimmed(File file, String encoding) throws IOException {
		String ret = "";
		FileInputStream in = new FileInputStream( file );
		try {
			BufferedReader buff = new BufferedReader( new InputStreamReader( in, encoding ) );
			String line;
			while ((line = buff.readLine()) != null) {
				// Lines are joined with no separator: " a \n b " gives "ab".
				ret += line.trim();
			}
		} finally {
			in.close();
		}
		return ret;
	}

	/**
	 * Returns text from an input stream while retaining new lines.
	 */
	public static String readStreamByLine(InputStream is, String encoding) throws IOException {
		String ret = "";
		BufferedReader buff = new BufferedReader( new InputStreamReader( is, encoding ) );
		String line;
		while ((line = buff.readLine()) != null) {
			ret += line + "\n";
		}
		// The caller's stream is closed here.
		is.close();
		return ret;
	}

	/**
	 * Returns the lines of an input stream as an array.
	 */
	public static String[] readStreamByLineToArray(InputStream is, String encoding) throws IOException {
		Vector<String> v = new Vector<String>();
		BufferedReader buff = new BufferedReader( new InputStreamReader( is, encoding ) );
		String line;
		while ((line = buff.readLine()) != null) {
			v.addElement( line );
		}
		is.close();
		return v.toArray( new String[0] );
	}

	/**
	 * Strips out the package information from a classname
	 */
	public static String stripPackage(String classname) {
		String ret = classname;
		// "java.util.Vector" gives "Vector". A name without a dot is returned unchanged.
		int lastdot = classname.lastIndexOf( "." );
		if (lastdot != -1) {
			ret = classname.substring( lastdot + 1 );
		}
		return ret;
	}

	/**
	 * Returns the parent of a file.
	 */
	private static File parent(File f) {
		String dirname = f.getParent();
		if (dirname == null) {
			if (f.isAbsolute())
				return new File( File.separator );
			else
				return new File( System.getProperty( "user.dir" ) );
		}
		return new File( dirname );
	}

	/**
	 * Performs basic directory move from dir to dest.
	 */
	public static void moveDir(String dir, String dest) {
		File dir1 = new File( dir );
		File dir2 = new File( dest );
		if (dir1.isDirectory() && dir2.isDirectory()) {
			// Dir is moved into dest under its own name; both must already be directories.
			String name = dir1.getName();
			dir1.renameTo( new File( dest + File.separator + name ) );
		} else {
			System.out.println( "Unable to create directories" );
		}
	}

	/**
	 * Returns the part of a classname before the last dot, or an empty string if there is no dot.
	 */
	public static String stripClass(String classname) {
		int lastdot = classname.lastIndexOf( "." );
		String ret;
		if (lastdot != -1) {
			// "a.b.C" gives "a.b".
			ret = classname.substring( 0, lastdot );
		} else {
			ret = "";
		}
		return ret;
	}

	private static void showList(String[] list) {
		for (int i = 0; i < list.length; i++) {
			System.out.println( list[i] );
		}
		System.out.print( "\n" );
	}

	/**
	 * Get the contents of a file as an array of bytes.
	 * 
	 * @param file
	 *            file to read
	 * 
	 * @return the bytes of the file
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream( file );
		try {
			// Get the size of the file
			long length = file.length();
			// Create the byte array to hold the data
			byte[] bytes = new byte[(int) length];
			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so reading repeats until the array is full or
			// the stream ends.
			while ((offset < bytes.length) && ((numRead = is.read( bytes, offset, bytes.length - offset )) >= 0)) {
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length) {
				throw new IOException( "Could not completely read file " + file.getName() );
			}
			return bytes;
		} finally {
			// Close the input stream on every exit
			is.close();
		}
	}

	public static void writeFile(File f, String content) throws IOException {
		f.createNewFile();
		// FileWriter truncates existing content and encodes with the platform default charset.
		FileWriter out = new FileWriter( f );
		try {
			out.write( content );
			out.flush();
		} finally {
			out.close();
		}
	}

	public static void writeFile(File f, String content, String encoding) throws IOException {
		f.createNewFile();

		// An unknown encoding name throws UnsupportedEncodingException.
		final FileOutputStream fos = new FileOutputStream( f );
		try {
			final OutputStreamWriter osw = new OutputStreamWriter( fos, encoding );
			osw.write( content );
			osw.close();
		} finally {
			fos.close();
		}
	}

	public static void writeBytes(File file, byte[] content) throws IOException {
		OutputStream fileOut = null;
		try {
			// Existing content is truncated. The stream is closed in finally even if writing
			// throws.
			fileOut = new BufferedOutputStream( new FileOutputStream( file ) );
			fileOut.write( content );
			fileOut.flush();
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}

	static class FileCopyException extends IOException {
		private static final long serialVersionUID = 3059485418863150486L;

		public FileCopyException(String msg) {
			super( msg );
		}
	}
}
