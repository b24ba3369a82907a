package com.pelrivo.mmdi.webcontent.metadata.threadpool;

import com.pelrivo.mmdi.omm.event.OMMEventContext;

/**
 * 
 * interface to be used by client to listen to messages sent/broadcasted after
 * downloading the meta-data files and processing them
 * 
 */
public interface MetaFileListener {
	/**
	 * called after receiving a feed message
	 * 
	 * @param contextMessage
	 *            message object passed
	 */
	public void onEvent(OMMEventContext contextMessage);
}
