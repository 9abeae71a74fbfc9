package unnamed;

/**
 * Player contract used by the media classes.
 */
public interface MediaPlayer2
{
	void close();

	void deallocate();

	int getState();

	void prefetch();

	long setMediaTime( long time );

	void setVolume( int value );

	void start();

	void stop();
}
