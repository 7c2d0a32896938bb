/*
 * Runs SocketCommunicator over real loopback sockets and reads what arrives through the singleton
 * MessageQueueActionProducer. The producer delivers each incoming line or error as an ActionEvent
 * whose ID is the receiving communicator's id. Each test registers a listener before it runs and
 * removes it afterwards, and next() waits up to five seconds for the following event. The first
 * test sends lines both ways, ends one side, checks the disconnect and failed-write reports, then
 * reconnects; the second checks queue order, the default id 0 and a refused connect.
 */
package com.talrevan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SocketCommunicatorTest {

	/**
	 * Filled by the listener, which may be called from another thread; a blocking queue lets the
	 * test wait for each event.
	 */
	final BlockingQueue<ActionEvent> received = new LinkedBlockingQueue<ActionEvent>();
	final ActionListener listener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			received.add(e);
		}
	};

	/**
	 * Registered before each test because the producer is a shared singleton; removing it
	 * afterwards keeps later tests from filling this instance's queue.
	 */
	@Before
	public void listen() {
		MessageQueueActionProducer.getInstance().addActionListener(listener);
	}

	@After
	public void stopListening() {
		MessageQueueActionProducer.getInstance().removeActionListener(listener);
	}

	ActionEvent next() throws InterruptedException {
		// Fails the test after five seconds instead of blocking until the test's own timeout.
		ActionEvent e = received.poll(5, TimeUnit.SECONDS);
		if (e == null) {
			throw new AssertionError("no message arrived");
		}
		return e;
	}

	@Test(timeout = 20000)
	public void linesTravelBothWaysAndTheEndIsReported() throws Exception {
		// Port 0 picks a free port; backlog 1, bound to loopback only.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		SocketCommunicator client = new SocketCommunicator();
		client.setSocketCommunicatorId(5);
		StringBuffer msg = new StringBuffer();
		// The client has id 5, so every event it produces carries ID 5.
		assertTrue(client.connect(msg, "127.0.0.1", server.getLocalPort()));
		Socket peer = server.accept();

		SocketCommunicator wrapper = new SocketCommunicator();
		wrapper.setSocketCommunicatorId(6);
		// Wraps the accepted socket as a second communicator with id 6; registering it with the
		// queue lets sendMessageOverSocketCommunicator write through it.
		assertTrue(wrapper.useExistingSocket(msg, peer));
		MessageQueueActionProducer queue = MessageQueueActionProducer.getInstance();
		queue.addSocketCommunicators(wrapper);

		assertTrue(queue.sendMessageOverSocketCommunicator(wrapper, "HALLO CLIENT"));
		ActionEvent e = next();
		assertEquals(5, e.getID());
		assertEquals("HALLO CLIENT", e.getActionCommand());

		// The client was never registered with the queue, so sending through the queue is refused
		// and the client writes directly instead.
		assertFalse(queue.sendMessageOverSocketCommunicator(client, "nicht registriert"));
		assertTrue(client.writeMessageToSocket("HALLO SERVER"));
		e = next();
		assertEquals(6, e.getID());
		assertEquals("HALLO SERVER", e.getActionCommand());

		// Removing the server side ends that connection; the client reports the end as an error
		// event under its own id and drops its connection.
		queue.removeSocketCommunicators(wrapper);
		e = next();
		assertEquals(5, e.getID());
		assertEquals("<ERROR>Die Verbindung zum Server wurde beendet.</ERROR>", e.getActionCommand());
		// Polls up to about two seconds for the client to notice; after that no further event may
		// be queued.
		for (int i = 0; i != 100 && client.isConnected(); i++) {
			Thread.sleep(20);
		}
		assertFalse(client.isConnected());
		assertTrue(received.isEmpty());

		// a write on the closed socket fails and is reported
		assertTrue(client.disconnect());
		// disconnect returns true even after the peer is gone; the write then fails and its error
		// text is queued under id 5.
		assertFalse(client.writeMessageToSocket("zu spät"));
		e = next();
		assertEquals(5, e.getID());
		assertTrue(e.getActionCommand().startsWith("<ERROR>Fehler bei der Bedienung des Clients: "));

		// the same communicator connects again
		assertTrue(client.connect(msg, "127.0.0.1", server.getLocalPort()));
		// Accepting the new connection and writing one line shows the same communicator reads
		// again after reconnecting.
		new java.io.PrintWriter(server.accept().getOutputStream(), true).println("WIEDER DA");
		e = next();
		assertEquals(5, e.getID());
		assertEquals("WIEDER DA", e.getActionCommand());
		client.disconnect();
		server.close();
	}

	@Test(timeout = 20000)
	public void queueDeliversMessagesInOrder() throws Exception {
		MessageQueueActionProducer queue = MessageQueueActionProducer.getInstance();
		// An explicit id is kept on the event, the one-argument form delivers id 0, and events
		// arrive in insertion order.
		queue.InsertMessageIntoQueue("eins", 3);
		queue.InsertMessageIntoQueue("zwei");
		ActionEvent first = next();
		assertEquals("eins", first.getActionCommand());
		assertEquals(3, first.getID());
		assertEquals(0, next().getID());

		StringBuffer msg = new StringBuffer();
		// A port that was just freed gives a refused connect; connect returns false and puts the
		// exception text into msg.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		assertFalse(new SocketCommunicator().connect(msg, "127.0.0.1", port));
		assertTrue(msg.toString().contains("Connection refused"));
	}
}
