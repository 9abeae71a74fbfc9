/*
 * Creates Player instances for the game's audio, either from a stream copied to a numbered temp
 * file in a cache directory, or from a URI naming a local file, a network stream or a bundled raw
 * resource. setupCacheDir must run first. It sets the directory under the activity's cache dir,
 * named from the sanitised version. It also resets the id counter and empties the directory. Every
 * created player takes the next id from that one shared counter.
 */
package unnamed;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.File;
import java.io.InputStream;

public class MediaCache
{
	private static int nextId;
	private static File cacheDir;

	private static String[] mimeTypes = {
		"audio/x-ms-wma",
		"audio/amr",
		"audio/midi",
		"audio/x-wav",
		"audio/sp-midi",
		"audio/mpeg"
	};

	private static String[] fileExtensions = {
		"apk",
		"file"
	};

	public static Player createTempMedia( InputStream in, String mimeType )
	{
		boolean dirCreated = cacheDir.exists();
		if( !dirCreated )
		{
			cacheDir.mkdirs();
			dirCreated = cacheDir.exists();
		}

		// Ids give each temp file a distinct name, e.g. media0.tmp then media1.tmp, until
		// setupCacheDir resets the counter.
		int id = nextId++;
		String filename = "media" + id + ".tmp";
		File tempFile = new File( cacheDir, filename );

		try
		{
			StreamUtils.copyToFile( in, tempFile );
		}
		catch ( Exception e )
		{
		}

		return new PlayerImpl( tempFile.getPath(), mimeType, id, true );
	}

	private static void deleteDirectory( File dir )
	{
		// Deletes each listed entry and then the directory itself; a missing path or a plain file
		// is left alone.
		if( dir.isDirectory() )
		{
			for( File file : dir.listFiles() )
				file.delete();
			dir.delete();
		}
	}

	public static void clearCache()
	{
		clearMediaDirectory();
	}

	private static void clearMediaDirectory()
	{
		deleteDirectory( cacheDir );
	}

	public static void setupCacheDir( String midletName, String midletVersion )
	{
		nextId = 0;
		AndroidBridgeActivity activity = DisplayHolder.getActivity();
		// The directory name comes from the version with unsafe characters dropped, not from
		// the name.
		String safeVersion = StreamUtils.toSafeFileName( midletVersion );
		String relPath = "/" + safeVersion + "/media";
		cacheDir = new File( activity.getCacheDir() + relPath );
		clearMediaDirectory();
	}

	public static Player createMediaSource( String uri )
	{
		PlayerImpl mp2 = null;
		String remFileName = null;

		// At most the first 7 characters, enough for each scheme below.
		String uriStart = uri.substring(0, Math.min(7, uri.length())).toLowerCase();
		String ext = StreamUtils.getFileExtension( uri );
		if( uriStart.startsWith( "file://" ) )
		{
			remFileName = uri.substring( "file://".length() );
		}
		else if( uriStart.startsWith( "http://" ) )
		{
			remFileName = uri;
		}
		else if( uriStart.startsWith( "rtsp://" ) )
		{
			remFileName = uri;
		}
		else
		{
			// Bundled resource: resolve to a raw resource id
			String filename = uri;
			if( uriStart.startsWith( "apk://" ) )
				filename = uri.substring( "apk://".length() );
			if( filename.startsWith( "/" ) )
				filename = filename.substring( 1 );
			if( filename.startsWith( "res/raw/" ) )
				filename = filename.substring( "res/raw/".length() );
			int dotpos = filename.indexOf( '.' );
			if( dotpos >= 0 )
				filename = filename.substring( 0, dotpos );
			filename = filename.toLowerCase();
			AndroidBridgeActivity activity = DisplayHolder.getActivity();
			int resId = activity.getResources().getIdentifier( filename, "raw", activity.getPackageName() );
			mp2 = new PlayerImpl( resId, ext, nextId++ );
			return mp2;
		}

		if( mp2 != null )
			return mp2;
		return new PlayerImpl( remFileName, ext, nextId++, false );
	}
}
