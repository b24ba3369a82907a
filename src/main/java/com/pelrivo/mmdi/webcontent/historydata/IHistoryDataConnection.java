package com.pelrivo.mmdi.webcontent.historydata;

import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.webcontent.RequestConfig;

import java.util.ArrayList;

/**
 *
 * Contains set of content APIs which are responsible to fetch data from web
 * while operating online.
 */
public interface IHistoryDataConnection {

    /**
     * This interface is responsible for downloading historical trade and ohlp
     * files through Content server
     *
     * @param exchange
     * @param symbol
     * @param fromDate
     * @param toDate
     * @param reqId
     * @return
     * @throws MMDIException
     */
    public boolean downloadHistoryData(RequestConfig requestConfig,
                                       String exchange, String symbol, String fromDate, String toDate,
                                       int reqId) throws MMDIException;

    /**
     * This interface is responsible for fetching history files through the
     * history server
     *
     * @param requestConfig
     * @param exchange
     * @param eod
     * @param mod
     * @return
     * @throws Exception
     */
    public OMMMsgContext requestHistoryFiles(RequestConfig requestConfig,
                                             String exchange, String eod, String mod) throws Exception;

    /**
     * In HistoryDataConnection this becomes true on the first observer notification and never goes
     * back to false.
     */
    public boolean isHistoryDownloadCompleted();

    /**
     * HistoryDataConnection always returns false and makes no request.
     */
    public boolean requestDataFromMIX(String exchange, String symbol, String fromDate, String toDate) throws MMDIException;

    /**
     * This interface is to clean old data which are not required.
     *
     * @param dbName
     * @param exchange
     */
    public void clearOldData(DBConnectionPool.DBName dbName, String exchange);

    /**
     * This interface is to get Intraday available dates for the exchange
     *
     * @param exchange
     * @return
     */
    public ArrayList getIntradayAvailableDatesForExchange(String exchange);

    /**
     * get the progress of the downloading process
     *
     * @return
     */
    public int getTradeFileDownloadingProgress();

    /**
     * this method is to trigger the history loading full days according to the
     * available extracts from MIX
     *
     * @param exchange
     * @return
     */
    public boolean requestFullHistory(String exchange);

    /**
     * This interface is responsible for downloading MIX micro files through Mix restful server
     *
     * @param exchange
     * @param fromTMin
     * @param toTMin
     * @return
     */

    public boolean requestHistoryGapFromMix(String exchange, String fromTMin, String toTMin) throws Exception;

}
