/*
 * Playback controls that MediaCache returns for temp files, URIs and bundled resources.
 */
package unnamed;

public interface Player
{
	void close();

	void deallocate();

	int getState();

	void prefetch();

	long setMediaTime( long time );

	void setLoopCount( int count );

	void start();

	void stop();
}
