package com.pelrivo.mmdi.reqhandler.reqbuilder;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.data.transfer.RealTimeRequest;

/**
 * The RequestBuilder class builds the request string for the MM socket gateway.
 * It receives a RealTimeObjects along with the RequestType and builds the
 * request string.The unique character <code>\u0002</code> is used as the
 * delimeter to separate the request from the other request tags (symbol, extra
 * data etc.).For extra data, the delimeter <code>\u0019</code> is used. Each
 * request should be terminated with the delimeter <code>\n</code>.
 * <p>
 * The request parameter is generated on a request by request basis. The
 * following requests are handled.
 * <ul>
 * <li>Exchange driven requests (EXCHANGE_SUMMARY and TOPSTOCKS)</li>
 * <li>Symbol driven requests (STOCKINFO, ORDERBOOK etc.)</li>
 * <li>Bulk subscription requests.</li>
 * </ul>
 * 
 */
public class RequestBuilder {

	private static RequestBuilder requestBuilder = null;

	/**
	 * The logger instance.
	 */
	private static DFNLogger logger = DFNLogger.getSharedInstance();

	/**
	 * Private constructor for singleton pattern. Request Builder cannot be
	 * accessed externally.
	 */
	private RequestBuilder() {
		// do nothing
	}

	/**
	 * Gets the single instance of RequestBuilder.
	 * 
	 * @return single instance of RequestBuilder
	 */
	public static RequestBuilder getInstance() {

		if (requestBuilder == null) {
			requestBuilder = new RequestBuilder();
		}

		return requestBuilder;

	}

	/**
	 * Gets the request string as a delimeter separated string. This can be
	 * directly used for making the request.
	 * <p>
	 * Depending upon the request type the request string is got using the
	 * appropriate method.
	 * 
	 * @param requestType
	 *            the request type
	 * @param request
	 *            RealTimeRequest as the input request
	 * @return the request string
	 */
	public String getRequestString(int requestType, RealTimeRequest request) {

		String requestString = null;

		switch (requestType) {
		case IConstants.REQUEST_OMM_MODEL.REQUEST_EXCHANGE_DRIVEN_OMM_MODEL:
		case IConstants.REQUEST_OMM_MODEL.REQUEST_EXCHANGE_DRIVEN_OMM_MODEL_UNSUBSCRIBE:
			// Exchange driven subscribe / unsubscribe
			requestString = getExchangeDrivenRequestString(requestType, request);
			break;

		case IConstants.REQUEST_OMM_MODEL.REQUEST_SYMBOL_DRIVEN_OMM_MODEL:
		case IConstants.REQUEST_OMM_MODEL.REQUEST_SYMBOL_DRIVEN_OMM_MODEL_UNSUBSCRIBE:
			// Symbol driven subscribe / unsubscribe
			requestString = getSymbolDrivenRequestString(requestType, request);
			break;

		case IConstants.REQUEST_OMM_MODEL.REQUEST_ADD_BULK_REQUEST:
		case IConstants.REQUEST_OMM_MODEL.REQUEST_REMOVE_BULK_REQUEST:
			// Bulk subscribe / unsubscribe
			requestString = getBulkSubscriptionRequestString(requestType, request);
			break;

		default:
			logger.warn("<RequestBuilder> Unidentified request type " + requestType);
		}

		return requestString;
	}

	/**
	 * Builds a symbol driven string for a given symbol against the information
	 * type.
	 * 
	 * @param requestType
	 *            the request type
	 * @param request
	 *            RealTimeRequest object
	 * @return the symbol request string
	 */
	private String getSymbolDrivenRequestString(int requestType, RealTimeRequest request) {

		String requestString = null;

		switch (request.getInformationType()) {
		case IConstants.INFORMATION_TYPE.REQUEST_OPTION_LIST:
			// Option chains
			requestString = getOptionChainRequestString(requestType, request);
			break;

		default:
			requestString = getSymbolRequestString(requestType, request);
		}

		return requestString;
	}

	/**
	 * Builds the symbol driven request string.
	 * 
	 * @param requestType
	 *            the request type
	 * @param request
	 *            RealTimeRequest Object
	 * @return String the symbol request string
	 */
	private String getSymbolRequestString(int requestType, RealTimeRequest request) {

		StringBuilder requestString = new StringBuilder();
		String exchange = request.getExchange();
		String symbol = request.getSymbol();
		String marketCode = request.getMarketCode();

		/*
		 * ContributorCode is a hack in this scenario. When the market code is
		 * used to get a symbol, the symbol is already concatenated with it by
		 * the XCD. This makes the symbol to be contain "MMK`6"; where the
		 * subpart "6" denotes the market code. Also the parameter value
		 * "ContributorCode" is sent explicitly in the real time request. This
		 * to be used for getting request string and the paramter part of the
		 * request.
		 */
		String contributorCode = request.getContributorCode();

		requestString.append(requestType).append("\u0002").append(request.getInformationType())
				.append("\u0019").append(exchange).append("\u0019")

				// Symbol is combined with the marketCode from the original request and
				// combined with the ` character.
				.append(marketCode == null ? symbol : symbol + "`" + marketCode)
				.append((contributorCode == null ? ""
						: "\u0019" + contributorCode))
				.append("\n");

		return requestString.toString();
	}

	private String getOptionChainRequestString(int requestType, RealTimeRequest request) {

		StringBuilder requestString = new StringBuilder();

		requestString.append(requestType).append("\u0002").append(IConstants.INFORMATION_TYPE.REQUEST_OPTION_LIST)
				.append("\u0019").append(request.getExchange()).append("\u0019")

				.append(request.getSymbol()).append("\u0019")

				.append(request.getInstrumentType()).append("\u0019")

				.append(request.getChainType()).append("\u0019")

				.append(request.getMonth() != null ? request.getViewType() : "").append("\u0019")

				.append(request.getMonth() != null ? request.getMonth() : "").append("\u0019")

				.append(request.getWindowType()).append("\n");

		String request_str = requestString.toString();

		logger.debug("<RequestBuilder> Option chain request (subscribe/unsubscribe) : " + request_str);

		return request_str;
	}

	/**
	 * Builds a exchange driven string for a given exchange.
	 * 
	 * @param requestType
	 *            the request type
	 * @param request
	 *            RealTimeRequest object
	 * @return the exchange request string
	 */
	private String getExchangeDrivenRequestString(int requestType, RealTimeRequest request) {

		String requestString = null;

		switch (request.getInformationType()) {
		case IConstants.INFORMATION_TYPE.REQUEST_TOP_STOCKS:
			// Top stocks
			requestString = getTopStockRequestString(requestType, request);
			break;

		default:
			requestString = getExchangeRequestString(requestType, request);
		}

		return requestString;
	}

	/**
	 * Gets the exchange request string.
	 * 
	 * @param requestType
	 *            the request type
	 * @param request
	 *            RealTimeRequest object
	 * @return the exchange request string
	 */
	private String getExchangeRequestString(int requestType, RealTimeRequest request) {

		StringBuilder requestString = new StringBuilder();

		if (request.getLanguage() != null) {
			requestString.append(requestType).append("\u0002").append(request.getInformationType())
					.append("\u0019").append(request.getExchange()).append("\u0019")
					.append(request.getLanguage()).append("\n");
		} else {
			requestString.append(requestType).append("\u0002").append(request.getInformationType())
					.append("\u0019").append(request.getExchange()).append("\n");
		}

		logger.debug("<RequestBuilder> Exchange request (subscribe/unsubscribe) : " + requestString);

		return requestString.toString();
	}

	/**
	 * Gets a top stock request string.
	 * 
	 * @param requestType
	 *            the request type
	 * @param request
	 *            RealTimeRequest object
	 * @return the top stock request string
	 */
	private String getTopStockRequestString(int requestType, RealTimeRequest request) {

		StringBuilder requestString = new StringBuilder();

		String marketCode = request.getMarketCode();

		requestString.append(requestType).append("\u0002").append(request.getInformationType())
				.append("\u0019").append(request.getExchange()).append("\u0019")
				.append(request.getSortingType()).append("\u0019")
				.append(marketCode == null ? "-1" : marketCode).append("\u0019")
				.append(request.getLanguage()).append("\n");

		logger.debug("<RequestBuilder> Topstock request (subscribe/unsubscribe) : " + requestString);

		return requestString.toString();
	}

	public String getBulkSubscriptionRequestString(int requestType, RealTimeRequest request) {

		StringBuilder requestString = new StringBuilder();
		String exchange = request.getExchange();
		String symbol = request.getSymbol();

		String contributorCode = request.getContributorCode();

		requestString.append(requestType).append("\u0002").append(request.getInformationType())
				.append("\u0019").append(exchange).append("\u0019")
				.append(symbol)
				.append((contributorCode == null ? ""
						: "\u0019" + contributorCode))
				.append("\n");

		return requestString.toString();
	}

}
