/*
 * Opens push channels through ChannelClient.createChannel and records the listener's calls in
 * order. The configured base_uri yields a DevChannelClient whose messages come from the
 * replacement server, and a bare local address yields a ProdChannelClient whose refusal reaches
 * onError. An address with no server behind it gives a ChannelException.
 */
package hu.sellavel.taximost.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import replacement.ReplacementServer;

/** Job 25: the push channel a caller opens with ChannelClient.createChannel. */
public class ChannelClientTest extends AppTest {

	/** Records the listener's calls in order. */
	static class Events extends CopyOnWriteArrayList<String> implements ChannelListener {
		public void onOpen() { add("open"); }
		public void onMessage(String data) { add("message " + data); }
		/**
		 * Only the code is kept, so a refusal reads as "error 404" whatever its description.
		 */
		public void onError(int code, String description) { add("error " + code); }
		public void onClose() { add("close"); }
	}

	@Test
	public void serverMessagesReachTheListenerUntilClose() throws Exception {
		// nanoTime makes the token unique, so a message sent to another channel cannot reach this
		// listener.
		String token = "ch" + System.nanoTime();
		Events events = new Events();
		ChannelClient channel = ChannelClient.createChannel(URI.create(app().getString(R.string.base_uri)), token, events);
		assertEquals(DevChannelClient.class, channel.getClass());
		channel.open();
		post("/stand-in/channel/send", "token", token, "message", "taxi arrived");
		waitUntil(() -> events.size() > 1);
		channel.close();
		assertEquals(List.of("open", "message taxi arrived", "close"), events);
	}

	@Test
	public void refusedChannelGoesToOnErrorAndNoServerToChannelException() throws Exception {
		Events events = new Events();
		ChannelClient channel = ChannelClient.createChannel(URI.create("http://127.0.0.1:" + ReplacementServer.PORT), "", events);
		assertEquals(ProdChannelClient.class, channel.getClass());
		channel.open();
		assertEquals(List.of("error 404"), events);

		try {
			// Nothing listens on port 1, so open() throws; the count staying at one shows that no
			// onError came before the throw.
			ChannelClient.createChannel(URI.create("http://127.0.0.1:1"), "x", events).open();
			fail("opened a channel without a server");
		} catch (ChannelException expected) {
			assertEquals(1, events.size());
		}
	}
}
