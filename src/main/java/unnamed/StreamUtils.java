/*
 * Copies streams to files and checks file names, stripping unsafe characters; MediaCache uses it
 * for cache paths and media extensions.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
	public static int copyStream( OutputStream out, InputStream in ) throws IOException
	{
		// Copies in 8 KB chunks until read returns -1 and returns the byte count; neither stream
		// is closed here.
		byte[] buf = new byte[8 * 1024];
		int readCount;
		int totalCount = 0;
		while( ( readCount = in.read( buf ) ) != -1 )
		{
			out.write( buf, 0, readCount );
			totalCount += readCount;
		}
		return totalCount;
	}

	public static String sanitizeName( String s, char replacementChar )
	{
		if( isSafeName( s ) )
			return s;
		StringBuilder sb = new StringBuilder();
		for( char ch : s.toCharArray() )
		{
			// E.g. with '_', "a/b" gives "a_b"; with '*' unsafe characters vanish, so "1.0/b"
			// gives "1.0b".
			if( !isSafeChar( ch ) )
				ch = replacementChar;
			// '*' marks characters to drop
			if( ch != '*' )
				sb.append( ch );
		}
		return sb.toString();
	}

	public static void copyToFile( InputStream in, File file ) throws IOException
	{
		// Byte-array streams are already in memory, so only other streams get buffered; the file
		// is closed even when copying fails.
		if( !( in instanceof ByteArrayInputStream ) )
			in = new BufferedInputStream( in );
		FileOutputStream out = new FileOutputStream( file );
		try
		{
			copyStream( out, in );
		}
		finally
		{
			out.close();
		}
	}

	private static boolean isSafeChar( char ch )
	{
		if( Character.isLetterOrDigit( ch ) )
			return true;
		switch( ch )
		{
			case ' ':
			case '_':
			case '.':
			case '-':
			case '\'':
			case '+':
			case '~':
				return true;
			default:
				return false;
		}
	}

	public static String getFileExtension( String filename )
	{
		if( filename != null )
		{
			int dot = filename.lastIndexOf( '.' );
			// dot > 0 rejects names starting with a dot, and the upper bound rejects a trailing
			// dot: "a.b.mid" gives "mid", while ".wav", "a." and null give "".
			if( dot > 0 && dot < filename.length() - 1 )
			{
				return filename.substring( dot + 1 );
			}
		}
		return "";
	}

	public static String toSafeFileName( String s )
	{
		return sanitizeName( s, '*' );
	}

	public static boolean isSafeName( String s )
	{
		// An empty string counts as safe.
		int len = s.length();
		for( int i = 0; i < len; i++ )
		{
			char ch = s.charAt( i );
			if( !isSafeChar( ch ) )
				return false;
		}
		return true;
	}
}
