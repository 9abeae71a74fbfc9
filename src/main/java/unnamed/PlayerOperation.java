/*
 * Encodes, for each player operation, the player states it may be called from and the state it
 * leads to. A null result means the operation leaves the state unchanged. checkState first resets
 * a player in the Error state, then reports whether the player's current state allows the
 * operation. For example, start is allowed from Prepared and leads to Started, while prepare from
 * Idle is refused.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public enum PlayerOperation
{
	setVolume(null, Arrays.asList(PlayerState.Idle, PlayerState.Initialized, PlayerState.Stopped, PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted)),
	start(PlayerState.Started, Arrays.asList(PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted)),
	stop(PlayerState.Stopped, Arrays.asList(PlayerState.Prepared, PlayerState.Started, PlayerState.Stopped, PlayerState.Paused, PlayerState.PlaybackCompleted)),
	setLooping(null, Arrays.asList(PlayerState.Idle, PlayerState.Initialized, PlayerState.Stopped, PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted)),
	setDataSource(PlayerState.Initialized, Arrays.asList(PlayerState.Idle)),
	setAudioStreamType(null, Arrays.asList(PlayerState.Idle, PlayerState.Initialized, PlayerState.Stopped, PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted)),
	seekTo(null, Arrays.asList(PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted)),
	reset(PlayerState.Idle, Arrays.asList(PlayerState.Idle, PlayerState.Initialized, PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.Stopped, PlayerState.PlaybackCompleted, PlayerState.Error)),
	prepare(PlayerState.Prepared, Arrays.asList(PlayerState.Initialized, PlayerState.Stopped)),
	prepareAsync(PlayerState.Preparing, Arrays.asList(PlayerState.Initialized, PlayerState.Stopped)),
	pause(PlayerState.Paused, Arrays.asList(PlayerState.Started, PlayerState.Paused)),
	getCurrentPosition(null, Arrays.asList(PlayerState.Idle, PlayerState.Initialized, PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.Stopped, PlayerState.PlaybackCompleted)),
	getDuration(null, Arrays.asList(PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.Stopped, PlayerState.PlaybackCompleted)),
	isPlaying(null, Arrays.asList(PlayerState.Idle, PlayerState.Initialized, PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.Stopped, PlayerState.PlaybackCompleted)),
	/**
	 * release and newInstance accept every state through allStates().
	 */
	release(PlayerState.End, Arrays.asList(PlayerState.allStates())),
	newInstance(PlayerState.Idle, Arrays.asList(PlayerState.allStates()));

	/**
	 * Null for operations such as setVolume or isPlaying that do not change state.
	 */
	final PlayerState resultState;
	/**
	 * Raw list of PlayerState values; order does not matter since it is only searched with
	 * contains.
	 */
	private final List validStates;

	PlayerOperation( PlayerState resultState, List validStates )
	{
		this.resultState = resultState;
		this.validStates = validStates;
	}

	private boolean isValidState( PlayerState state )
	{
		return validStates.contains( state );
	}

	public boolean checkState( AudioPlayer player )
	{
		// A player in the error state is reset before checking
		if ( player.state == PlayerState.Error )
			player.resetPlayer();

		// Because of that reset, an Error player is judged by the state resetPlayer leaves it in,
		// so reset's own Error entry is never reached through this method.
		return isValidState( player.state );
	}
}
