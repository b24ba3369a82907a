/*
 * Receives string frames from an EventSource reader thread, parses each frame's header fields into
 * per-frame state, and passes an OMMMsgContext to the registered IMessageListener. The listener
 * setters and the start and stop calls loop over the subscriber of each connection in
 * Registry.CONNECTION_MAP, while the Internal and MultiConnected variants act on this instance
 * alone. update is the Observer callback. Alert frames are unmarshalled directly, and other frames
 * go through processHeader, which resets and refills the header fields that the context builders
 * then copy. An MMDIException caused by an IOException becomes a ConnectionEvent reported through
 * onDisconnection.
 */
package com.pelrivo.mmdi.subscriber;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.connection.ConnectionEvent;
import com.pelrivo.mmdi.connection.ConnectionListener;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.data.transfer.AlertFrame;
import com.pelrivo.mmdi.data.transfer.BroadcastMessageFrame;
import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.omm.OMMData;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.mmdi.session.Session;
import com.pelrivo.mmdi.stream.CompressedBlockInputStream;
import com.pelrivo.mmdi.subscriber.listener.IMessageListener;
import com.pelrivo.mmdi.util.DataDisintegrator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Subscriber implements ISubscriber, Observer {
	private static DFNLogger logger = DFNLogger.getSharedInstance();
	private InputStream is = null;
	private IMessageListener messageListener = null;
	private EventSource eventSource = null;
	/**
	 * Reset at the start of each update and set only once a context has been built for the current
	 * frame, so it decides whether onMessage fires.
	 */
	private boolean isUpdated = false;
	/**
	 * Maps exchange code to exchange name, so later frames that carry only the code still get an
	 * exchange.
	 */
	private HashMap<String, String> exchangeMap = null;
	private String host = null;
	/**
	 * 1 when the current frame began with the \036 marker; processHeader then cuts the message
	 * data at the next \036.
	 */
	private int isZIP = 0;
	private String exchange = null;
	private String symbol = null;
	private String exchangeCode = null;
	private String marketCode = null;
	private String contributorcode = null;
	private String topstockLangage = null;
	private String newsProvider = null;
	private String investorType = null;
	/**
	 * These starting values match what processHeader restores before parsing each frame.
	 */
	private int messageType = 3;
	private int instrumentType = 0;
	private int dataQuality = 0;
	private int dcf = 1;
	private int topstockType = -1;
	private OMMMsgContext ommMsgContext = null;
	private ConnectionListener connectionListener = null;
	/**
	 * Static, so one count is shared by every instance; writes take the class lock.
	 */
	private static int readByteCount = 0;
	@SuppressWarnings("unused")
	private HashMap<String, Integer> symbolToEODMap = new HashMap<String, Integer>();

	public Subscriber(InputStream is){
		this(is, null);
	}

	/**
	 * The host is copied into the ConnectionEvent when the stream fails.
	 */
	public Subscriber(InputStream is, String host) {
		this.is = is;
		this.host = host;
		exchangeMap = new HashMap<String, String>();
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	/**
	 * The listener reaches only subscribers found through the registry, so this instance gets it
	 * only if it is registered; a host whose connection, session or subscriber can't be read is
	 * logged and skipped.
	 */
	public void setConnectionListener(ConnectionListener connectionListener) {
		Session session = null;
		Subscriber subscriber = null;
		for(String host : Registry.CONNECTION_MAP.keySet()){
			logger.info("<MMDISocket> | setConnectionListener | Host : " + host);
			try{
				session = (Session)Registry.CONNECTION_MAP.get(host).getSession();
				subscriber = (Subscriber)session.getSubscriber();
			}catch(Exception e){
				logger.debug("<MMDISocket> | setConnectionListener | Null pointer exception " +
				"while selecting a subscriber from the connection instance. Continue.");
				continue;
			}
			subscriber.setConnectionListenerInternal(connectionListener);
		}
	}

	public void setConnectionListenerInternal(ConnectionListener connectionListener){
		this.connectionListener = connectionListener;
	}

	/**
	 * Same fan-out as setConnectionListener: the listener goes to each registered subscriber, not
	 * directly to this one.
	 */
	public void setMessageListener(IMessageListener messageListener) {
		Session session = null;
		Subscriber subscriber = null;
		for(String host : Registry.CONNECTION_MAP.keySet()){
			logger.info("<MMDISocket> | setMessageListener | Host : " + host);
			try{
				session = (Session)Registry.CONNECTION_MAP.get(host).getSession();
				subscriber = (Subscriber)session.getSubscriber();
			}catch(Exception e){
				logger.debug("<MMDISocket> | setMessageListener | Null pointer exception " +
				"while selecting a subscriber from the connection instance. Continue.");
				continue;
			}
			subscriber.setMultiConnectedMessageListener(messageListener);
		}
	}

	public void setMultiConnectedMessageListener(IMessageListener messageListener){
		this.messageListener = messageListener;
	}

	/**
	 * Starts a reader thread for each registered subscriber; failed lookups are skipped.
	 */
	public void startMessageListner() {
		Session session = null;
		Subscriber subscriber = null;
		for(String host : Registry.CONNECTION_MAP.keySet()){
			logger.info("<MMDISocket> | startMessageListner | Host : " + host);
			try{
				session = (Session)Registry.CONNECTION_MAP.get(host).getSession();
				subscriber = (Subscriber)session.getSubscriber();
			}catch(Exception e){
				logger.debug("<MMDISocket> | startMessageListner | Null pointer exception while selecting a subscriber from the connection instance. Continue.");
				continue;
			}
			subscriber.startMultiConnectedMessageListener();
		}
	}

	/**
	 * Starts just the subscriber for the given host, and returns quietly if its lookup throws.
	 */
	public void startSecondaryMessageListener(String host) {
		Session session = null;
		Subscriber subscriber = null;

		logger.info("<MMDISocket> | startSecondaryMessageListener | Host : " + host);
		try{
			session = (Session)Registry.CONNECTION_MAP.get(host).getSession();
			subscriber = (Subscriber)session.getSubscriber();
		}catch(Exception e){
			logger.debug("<MMDISocket> | startMessageListner | Null pointer exception while selecting a subscriber from the connection instance. Return.");
			return;
		}
		subscriber.startMultiConnectedMessageListener();
	}

	/**
	 * The observer is added before the thread starts, so frames the reader emits right away are
	 * delivered. Each call builds a new EventSource and thread and replaces the stored reference.
	 */
	public void startMultiConnectedMessageListener() {
		eventSource = new EventSource(this,is);
		eventSource.addObserver(this);
		if(is instanceof CompressedBlockInputStream)
			((CompressedBlockInputStream)is).setSubscriber(this);
		Thread t = new Thread(eventSource);
		t.setName("Multi connected message listener.");
		t.start();
	}

	/**
	 * Stops every registered subscriber and then this one, so an instance missing from the
	 * registry is stopped as well.
	 */
	public void stopMessageListner() {
		for(String host : Registry.CONNECTION_MAP.keySet()){
			try{
				((Subscriber)((Session)Registry.CONNECTION_MAP.get(host).getSession()).getSubscriber()).stopMultiConnectedMessageListener();
			}catch(Exception e){
				logger.debug("<MMDISocket> | stopMessageListner | Null pointer exception while selecting a subscriber from the connection instance. Continue.");
			}
		}
		stopMultiConnectedMessageListener();
	}

	public void stopMultiConnectedMessageListener() {
		// eventSource is null until a listener has been started.
		if(eventSource == null)
			return;
		eventSource.stop();
		eventSource.deleteObserver(this);
	}

	public IMessageListener getMessageListener() {
		return messageListener;
	}

	public void update(Observable observable, Object obj) {
		isUpdated = false;
		String header = null;
		if (null == obj) {
			logger.error("<MMDISocket> | update | Frame sent to process is null.");
			return;
		}
		if (obj instanceof String) {
			header = (String) obj;
			//Check for alert message.
			if(header.startsWith(String.valueOf(IConstants.RESPONSE_OMM_MODEL.RESPONSE_MURCURY_ALERT_MODEL))){
				ommMsgContext = createAlertMessagecontext(header);
				isUpdated = true;
				messageListener.onMessage(ommMsgContext);
				logger.info("\n\n");
				return;
			}
			
			// Returns the message data only when the data tag was reached; otherwise null.
			header = processHeader((String) obj);
			// Example: a frame with code X and name Y stores X to Y, and a later frame with only
			// code X gets Y filled in.
			if (null != exchange && null != exchangeCode)
				exchangeMap.put(exchangeCode, exchange);
			if (null == exchange)
				exchange = exchangeMap.get(exchangeCode);
			if(null == header){
				// With no data tag, a frame is handled only as a broadcast, and the whole frame,
				// header included, is split by processBroadcast.
				if(String.valueOf(messageType).equals(String.valueOf(IConstants.RESPONSE_OMM_MODEL.RESPONSE_BROADCAST_MESSAGE_MODEL))){
					logger.debug("<MMDISocket> | broadcast message | Frame has been received.........");
					ommMsgContext = createBroadcastMessageContext((String) obj);
					isUpdated = true;
					messageListener.onMessage(ommMsgContext);
					logger.info("\n\n");
					return;
				}
			}
			else
			switch (getMessageModel(messageType)) {
			case IConstants.META.MESSAGE_MODEL_BATECODE: {
				ommMsgContext = createMessageContext(header);
				isUpdated = true;
				break;
			}
			default:
				break;
			}
			if (isUpdated) {
				messageListener.onMessage(ommMsgContext);
			}
		} else if (obj instanceof MMDIException) {
			// Stream errors are ignored once the application is exiting.
			if(SharedMethods.isGoingToExitApplication())
				return;
			MMDIException exception = (MMDIException)obj;
			// Only IO causes are reported. The event lists the exchanges of every host in
			// HOST_EXCHANGELIST_MAP, not just this host.
			if(exception.getCause() instanceof IOException){
				ConnectionEvent evt = new ConnectionEvent(exception);
				evt.setHost(host);
				evt.setPrimary(true);
				List collist = new ArrayList();
				for(Map.Entry entry : Registry.HOST_EXCHANGELIST_MAP.entrySet()){
					collist.addAll((Collection) entry.getValue());
				}
				evt.setExchangeList(collist);

				messageListener.onDisconnection(evt);
			}
		}
	}
	
	/**
	 * Returns -1 for a message type missing from the configured map, which lands in the default
	 * branch.
	 */
	private int getMessageModel(int messageType){
		Integer value = (Integer) IConstants.SDK_CONFIG.messageModel.get(messageType);
		if (value != null)
			return value;
		else
			return -1;
	}

	/**
	 * Copies the header fields parsed for this frame. The decimal correction factor goes on the
	 * context only, and data quality is set only when nonzero. msg holds the data with its leading
	 * \031.
	 */
	private OMMMsgContext createMessageContext(String msg) {
		if (null == msg)
			return null;
		OMMMsgContext ommMsgContext = new OMMMsgContext();
		OMMData payload = null;
		ommMsgContext.setMessageModel((short) messageType);
		ommMsgContext.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_STREAMING);
		ommMsgContext.setSymbol(symbol);
		ommMsgContext.setExchange(exchange);
		ommMsgContext.setContributorCode(contributorcode);
		ommMsgContext.setTopStockType(topstockType);
		ommMsgContext.setNewsProvider(newsProvider);
		ommMsgContext.setInstrumentType(instrumentType); 
		ommMsgContext.setMarketCode(marketCode); 
		ommMsgContext.setDecimalCorrectionFactor(dcf); 
		ommMsgContext.setInvestorType(investorType);

		if (0 != dataQuality)
			ommMsgContext.setDataQuality(dataQuality);

		payload = new OMMData();
		payload.setMessageModel((short) messageType);
		payload.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_STREAMING);
		payload.setSymbol(symbol);
		payload.setExchange(exchange);
		payload.setContributorCode(contributorcode);
		payload.setTopstockType(topstockType);
		payload.setNewsProvider(newsProvider);
		payload.setInvestorType(investorType);
		payload.setInstrumentType(instrumentType);
		payload.setMarketCode(marketCode); 

		if (0 != dataQuality)
			payload.setDataQuality(dataQuality);
		payload.setRawBuffer(msg);
		ommMsgContext.setPayload(payload);
		return ommMsgContext;
	}
	
	private OMMMsgContext createAlertMessagecontext(String alertMsg) {
		if (null == alertMsg)
			return null;
		OMMMsgContext ommMsgContext = new OMMMsgContext();
		OMMData payload = null;
		ommMsgContext.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_MURCURY_ALERT_MODEL);
		ommMsgContext.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_STREAMING);

		payload = new OMMData();
		payload.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_MURCURY_ALERT_MODEL);
		payload.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_STREAMING);
		payload.setFormatedFrame(unmarshal(alertMsg));
		ommMsgContext.setPayload(payload);
		return ommMsgContext;
	}
	
	private OMMMsgContext createBroadcastMessageContext(String broadcastMsg) {
		if (null == broadcastMsg)
			return null;
		OMMMsgContext ommMsgContext = new OMMMsgContext();
		OMMData payload = null;
		ommMsgContext.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_BROADCAST_MESSAGE_MODEL);
		ommMsgContext.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_STREAMING);
		
		payload = new OMMData();
		payload.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_BROADCAST_MESSAGE_MODEL);
		payload.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_STREAMING);
		payload.setFormatedFrame(processBroadcast(broadcastMsg));
		ommMsgContext.setPayload(payload);
		return ommMsgContext;
	}
	
	/**
	 * Splitting on \002 gives the frame time at index 1 and, at index 2, \031-separated key:value
	 * pairs. The limit of 2 keeps later colons in the value: "a:b:c" gives key "a" and value
	 * "b:c".
	 */
	private AlertFrame unmarshal(String alertMsg){
		String frameTime = null;
		HashMap<String, Object> fidValues = null;
		String[] frame = alertMsg.split("\002");
		frameTime = frame[1];
		frame = frame[2].split("\031");
		fidValues = new HashMap<String, Object>();
		for (int i = 0; i < frame.length; i++) {
			alertMsg = frame[i];
			String[] data = alertMsg.split(":", 2);
			fidValues.put(data[0], data[1]);
		}
		return new AlertFrame(frameTime, fidValues);
	}
	
	/**
	 * Each \034-separated field is split on \002 into a key at index 0 and a value at index 1.
	 */
	private BroadcastMessageFrame processBroadcast(String broadCastMsg){
		HashMap<String, Object> fidValues = null;
		String[] frame = null; 
		frame = broadCastMsg.split("\034");
		fidValues = new HashMap<String, Object>();
		for (int i = 0; i < frame.length; i++) {
			broadCastMsg = frame[i];
			String[] data = broadCastMsg.split("\002");
			fidValues.put(data[0], data[1]);
		}
		return new BroadcastMessageFrame(fidValues);
	}

	/**
	 * Strips a leading \036 marker and resets every header field so nothing carries over from the
	 * last frame. It then reads \034-separated fields, each split into tag and data on \002. It
	 * returns as soon as the data tag appears, so header tags must come before it.
	 */
	private String processHeader(String msg) {
		String data = null;
		int tag = -1;
		DataDisintegrator disintegrator = new DataDisintegrator("\002");
		char ch = "\036".charAt(0);
		if (msg.charAt(0) == ch) {
			msg = msg.substring(1);
			isZIP = 1;
		} else
			isZIP = 0;
		exchange = null;
		symbol = null;
		exchangeCode = null;
		marketCode = null;
		messageType = 3;
		instrumentType = 0;
		contributorcode = null;
		dcf = 1;
		topstockType = -1;
		topstockLangage = null;
		newsProvider = null;
		investorType = null;
		dataQuality = 0;

		try {
			String[] fields = msg.split("\034");
			for (int i = 0; i < fields.length; i++) {
				disintegrator.setDataWithoutTrim(fields[i]);
				tag = Integer.parseInt(disintegrator.getTag());
				data = disintegrator.getData();
				switch (tag) {
				case IConstants.META.MESSAGE_TYPE:
					try {
						messageType = Integer.parseInt(data);
					} catch (Exception e) {
						logger.error("<MMDISocket> | processHeader | Exception while processing " + "while extracting the message type " + e);
					}
					break;
				case IConstants.META.MESSAGE_DATA:
					// Example: compressed data "abc\036xyz" becomes "abc".
					if (1 == isZIP)
						data = data.split("\036")[0];
					return "\031" + data;
				case IConstants.META.SYMBOL:
					symbol = data;
					break;
				case IConstants.META.EXCHANGE:
					exchange = data;
					break;
				case IConstants.META.EXCHANGE_CODE:
					exchangeCode = data.trim();
					break;
				case IConstants.META.INSTRUMENT_TYPE:
					try {
						instrumentType = Integer.parseInt(data);
					} catch (Exception e) {
						logger.error("<MMDISocket> | processHeader | Exception while processing " + e);
					}
					break;
				case IConstants.META.DECIMAL_CORRECTION_FACTOR:
					try {
						// Zero maps to 1: "0" gives 1 and "100" gives 100. A value that won't
						// parse leaves the reset value of 1.
						if (0 == Integer.parseInt(data))
							dcf = 1;
						else
							dcf = Integer.parseInt(data);
					} catch (Exception e) {
						logger.error("<MMDISocket> | processHeader | Exception while processing DCF : " + e);
					}
					break;
				case IConstants.META.CONTRIBUTOR_CODE:
					contributorcode = data;
					break;
				case IConstants.META.MARKET_CODE:
					marketCode = data;
					break;
				case 346:
					newsProvider = data;
					break;
				case 398:
					try {
						topstockType = Integer.parseInt(data);
					} catch (Exception e) {
						logger.error("<MMDISocket> | processHeader | Exception while processing TST : " + e);
					}
					break;
				case 399:
					topstockLangage = data;
					break;
				case IConstants.META.INVESTOR_TYPE:
					investorType = data;
					break;
				case IConstants.META.DATA_QUALITY:
					// Unlike the other numeric tags, this parse has no inner catch, so a bad value
					// goes to the outer catch, ends the loop and returns null.
					dataQuality = Integer.parseInt(data);
					break;
				}
			}

		} catch (Exception e) {
			// A non-numeric tag also lands here, and any tags left in the frame are not read.
			logger.error("<MMDISocket> | processHeader | Exception while processing frame : " + e);
		}
		return null;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Tells the listener about a connection through onEvent with a null argument.
	 */
	public void fireOnConnect() {
		messageListener.onEvent(null);		
	}
	
	public double getReadKByteCount(){
		// Truncates to one decimal of kilobytes. For example 1500 bytes gives 1.4648, times 10 is
		// 14.648, cut to 14, so the result is 1.4. For 2560 bytes the result is 2.5. The read
		// takes no lock.
		return Double.valueOf((int)(((double)readByteCount/1024)*10))/10;
	}
	
	public void increaseReadByteCount(){
		// Locks on the class because the counter is static and shared by all instances.
		synchronized (Subscriber.class) {
			++ readByteCount;
		}
	}
	
	public void increaseReadByteCount(int readBytes){
		synchronized (Subscriber.class) {
			readByteCount += readBytes;
		}
	}
}
