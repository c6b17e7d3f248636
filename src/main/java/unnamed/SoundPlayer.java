/*
 * Wraps two media players: a MIDI track at index 0 and a WAV at index 1, loaded from s0.mid and
 * s1.wav relative to the class's package. play stops both and then starts the chosen one once. Any
 * exception while creating or using a player is swallowed, and a slot that failed to load stays
 * null, so calls on it do nothing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer
{
	public Player[] players = new Player[2];
	public InputStream stream;

	public void stopAll()
	{
		try
		{
			players[0].stop();
			players[1].stop();
		}
		catch( Exception e ){}
	}

	public SoundPlayer( int i )
	{
		try
		{
			stream = getClass().getResourceAsStream( "s0.mid" );
			players[0] = Manager.createPlayer( stream, "audio/midi" );
			players[0].setLoopCount( 1 );
		}
		catch( Exception e ){}
		try
		{
			stream = getClass().getResourceAsStream( "s1.wav" );
			players[1] = Manager.createPlayer( stream, "audio/x-wav" );
			players[1].setLoopCount( 1 );
		}
		catch( Exception e ){}
	}

	public void release( boolean unconditional )
	{
		try
		{
			players[0].stop();
			players[0].close();
			players[0] = null;
		}
		catch( Exception e ){}
		try
		{
			players[1].stop();
			players[1].close();
			players[1] = null;
	
		}
		catch( Exception e ){}
	}

	public void play( int i )
	{
		playTrack( i, 1 );
	}

	public void playTrack( int i, int loopCount )
	{
		try
		{
			// Stopping both first means a new sound cuts off whichever one is playing.
			stopAll();
			players[i].setLoopCount( loopCount );
			players[i].prefetch();
			players[i].start();
		}
		catch( Exception e ){}
	}
	
}
