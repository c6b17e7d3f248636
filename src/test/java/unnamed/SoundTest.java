/*
 * Checks which sound the table starts on a loss and on a win. Both of its players are wrapped in
 * proxies that note each start call by name and then pass the call on to the real player. The list
 * of names shows which players started and in what order.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Suite.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

/** The table's sound: the effect on a loss, the music on a win. */
public class SoundTest {
	/**
	 * Filled by the proxies in the order the table starts its players.
	 */
	private final Vector<String> started = new Vector<String>();

	/** The real player, noting each start under this name. */
	private Player watch(final Player player, final String name) {
		return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("start")) {
					started.add(name);
				}
				try {
					// Every call still reaches the real player, so the state checked at the end is
					// the player's own.
					return method.invoke(player, args);
				} catch (InvocationTargetException e) {
					// Rethrows the player's own exception rather than the reflection wrapper.
					throw e.getCause();
				}
			}
		});
	}

	@Test
	public void lossPlaysEffectAndWinPlaysMusic() throws Exception {
		CasinoWarCanvas table = open(500);
		Player[] players = CasinoWarCanvas.sound.players;
		players[0] = watch(players[0], "midi");
		players[1] = watch(players[1], "wav");

		select(table, 1);
		// The cards 5 then 2 lose the 2-chip bet, so only the wav player starts.
		cards(table, 5, 2);
		select(table, 4);
		assertEquals("[wav]", started.toString());

		// After a deal, option 4 restores the last bet; the next select deals it and wins on 2
		// then 5.
		press(table, SELECT);
		cards(table, 2, 5);
		press(table, SELECT);
		assertEquals("[wav, midi]", started.toString());
		// The music is still playing when this check runs.
		assertEquals(Player.STARTED, players[0].getState());
	}
}
