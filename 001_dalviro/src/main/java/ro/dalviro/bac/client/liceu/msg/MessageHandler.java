package ro.dalviro.bac.client.liceu.msg;

import inria.net.lrmp.Lrmp;
import inria.net.lrmp.LrmpEntity;
import inria.net.lrmp.LrmpErrorEvent;
import inria.net.lrmp.LrmpEventHandler;
import inria.net.lrmp.LrmpException;
import inria.net.lrmp.LrmpPacket;
import inria.net.lrmp.LrmpProfile;

import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * The handler of messages received through LRMP.
 */
public class MessageHandler implements LrmpEventHandler {

	Lrmp lrmp;

	LrmpEntity sender = null;

	String recivedMessage = null;

	/**
	 * Constructor.
	 * @param address    Multicast address
	 * @param port       Port
	 * @param ttl        Time to live
	 */
	public MessageHandler(String address, int port, int ttl) {

		// Same profile values as the MessageSender constructor uses.
		LrmpProfile prof = new LrmpProfile();
		prof.setEventHandler(this);
		prof.reliability = 3;
		prof.ordered = true;
		prof.throughput = 3;
		prof.minRate = 8;
		prof.maxRate = 64;
		prof.sendWindowSize = 64;
		prof.rcvWindowSize = 64;

		// On failure the error is printed and rethrown with its cause.
		try {
			lrmp = new Lrmp(address, port, ttl, prof);
		} catch (LrmpException ex) {
			System.err.println("Failed to create MessageHandler - " + ex);
			throw new IllegalStateException("Failed to create MessageHandler", ex);
		}

		lrmp.start();
	}

	/**
	 * Receive DATA packet event
	 */
	public void processData(LrmpPacket pkt) {

		// Only reliably delivered packets are processed.
		if (!pkt.isReliable()) {
			System.out.println("unreliable packet not used");
			return;
		}

		// The first packet's source is latched. Packets from any other source are dropped while it
		// is set.
		if (sender == null) {
			sender = pkt.getSource();
			System.out.println("receiving data from " + pkt.getSource());
		}
		else
		{
			if (sender.getID() != pkt.getSource().getID()) {
				System.out.println("wrong sender " + pkt.getSource());
				return;
			}
		}

		// The payload starts at the packet offset. A datalen of 0 would give a negative String
		// length.
		byte [] data = pkt.getDataBuffer();
		int i = pkt.getOffset();
		int datalen = pkt.getDataLength();

		// the first byte of the payload is a marker and is skipped
		recivedMessage = (new String(data, i + 1, datalen - 1));
		
		// The latch is cleared after each message, so the next packet may come from any source.
		sender = null;

		System.out.println("got the message: " + recivedMessage);
		Show.info(recivedMessage);
	}

	/**
	 * Process reception error.
	 */
	public void processEvent(int type, Object object) {
		// Type 1 carries an LrmpErrorEvent and type 2 an LrmpEntity. The latched sender is cleared
		// only when the event refers to that same object.
		switch (type) {
		case 1:
			if (((LrmpErrorEvent) object).source == sender) {
				System.out.println("reception failure!");
				sender = null;
			}
			break;
		case 2:
			if (((LrmpEntity) object) == sender) {
				System.out.println("sender gone!");
				sender = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Leave the session
	 */
	public void quit() {

		lrmp.flush();
		lrmp.stop();
	}

}
