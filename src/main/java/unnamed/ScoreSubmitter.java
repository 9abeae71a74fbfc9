package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import main.GameMIDlet;

/**
 * Sends a score to the server named by the descriptor's Score-Url with a plain GET
 * (?name=..&score=..) and reads back its table: a first line YES or NO, then one
 * "name<TAB>score" line per row, best first.
 */
public class ScoreSubmitter
{
	public static volatile String statusMessage = "";
	public static String midn;
	static String address;
	public RankEntry[] entries = new RankEntry[10];
	public int entryCount;
	String query = "";

	public void prepareRequest(){
		// The descriptor is read once; a score is only sent while midn (its MIDlet-Name) is set.
		if( address == null ){
			address = GameMIDlet.instance.getManifestAttribute( "Score-Url" );
			midn = GameMIDlet.instance.getManifestAttribute( "MIDlet-Name" );
		}
		query = "";
	}

	public void addEntry( String name, String score ){
		try {
			// Each call replaces the query, so only the last name and score are sent. An encoding
			// failure keeps the previous query.
			query = "?name=" + URLEncoder.encode( name, "UTF-8" ) + "&score=" + URLEncoder.encode( score, "UTF-8" );
		} catch( Exception exc ){
		}
	}

	public void sendRequest(){
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL( address + query ).openConnection();
			// The connect and the read each have a 5 second limit.
			conn.setConnectTimeout( 5000 );
			conn.setReadTimeout( 5000 );
			BufferedReader in = new BufferedReader( new InputStreamReader( conn.getInputStream(), "UTF-8" ) );
			String status = in.readLine();
			String line;
			int row = 0;
			// At most 10 rows are read, and any further lines are ignored.
			while( row < entries.length && (line = in.readLine()) != null ){
				// A line without a tab gives -1 here, so substring throws and the catch reports
				// Connection Error. Rows already written stay in the table.
				int tab = line.indexOf( '\t' );
				if( entries[row] == null ){
					entries[row] = new RankEntry();
				}
				entries[row].text = line.substring( 0, tab );
				entries[row].score = Long.parseLong( line.substring( tab + 1 ) );
				row++;
				// Increased once for every row that is read.
				IplGame.pendingCount++;
			}
			in.close();
			conn.disconnect();
			entryCount = row;
			// Any first line other than YES, including none at all, reports NO.
			statusMessage = "YES".equals( status ) ? "YES" : "NO";
		} catch( Exception exc ){
			// The old table stays; only the status tells of the failure.
			statusMessage = "Connection Error.";
		}
	}
}
