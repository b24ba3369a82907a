package com.pelrivo.mmdi.webcontent;

import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.webcontent.metadata.newsproviders.NewsProvider;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * Interface which contain the relavant abstract methods.
 */
public interface IContentDataConnection {

    /**
     * Every request takes a RequestConfig for the endpoint to call and reports failures as
     * MMDIException.
     */
    OMMMsgContext getSymbolData(RequestConfig urlsToCall, String symbol, String responseFields, int requestFor) throws MMDIException;

    /**
     * Overload of the method above with extra unit and tick arguments.
     */
    OMMMsgContext getSymbolData(RequestConfig urlsToCall, String symbol, String responseFields, int requestFor, int unit, int tick) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig urlsToCall, String symbol, String searchFlags, String fields) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig urlsToCall, String query, String fields, String limits, int requestCat) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig urlsToCall, String query, String fields, String limits, String scanners) throws MMDIException;

    OMMMsgContext searchNews(RequestConfig urlsToCall, String symbol, int requestMode, String startTime, String stopTime, String category, String keywords, String sources, String responseType, String responseFields) throws MMDIException;

    OMMMsgContext searchAnnouncements(RequestConfig urlsToCall, String symbol, String categories, String startTime, String stopTime, String responseFields) throws MMDIException;

    OMMMsgContext requestNewsBody(RequestConfig urlsToCall, String newsId, int feed) throws MMDIException;

    OMMMsgContext requestAnnouncementBody(RequestConfig urlsToCall, int uuid, String format) throws MMDIException;

    OMMMsgContext requestFinancialData(RequestConfig urlsToCall, String fields, String symbols) throws MMDIException;

    OMMMsgContext requestFinancialDataRows(RequestConfig urlsToCall, String keyIds, String symbol, int requestCat) throws MMDIException;

    OMMMsgContext getFinancialData(RequestConfig urlsToCall, String symbol, String responseCode, Map<String, String> filterParams) throws MMDIException;

    OMMMsgContext getHistoryData(RequestConfig urlsToCall, String symbol, String period, int fromDate, int toDate, int unit, int tick, String filters, String fields, boolean adjusted, int requestCat, String transId, int maxCount) throws MMDIException;

    OMMMsgContext getMarketScreenerData(RequestConfig urlsToCall, String marketCode, String filters, String keys) throws MMDIException;

    OMMMsgContext getIndustryMetaData(RequestConfig urlsToCall, String fields, String filters) throws MMDIException;

    OMMMsgContext getHistoryPriceValues(RequestConfig urlsToCall, String symbol, String yahooParams, Date startDate, Date endDate) throws MMDIException;

    /**
     * Unlike the other requests, this returns provider lists grouped by a string key instead of an
     * OMMMsgContext.
     */
    Map<String, List<NewsProvider>> getNewsProviderList() throws MMDIException;

    OMMMsgContext getCashFlowHistoryData(RequestConfig newWsConfig, int cashFlowType, String dbIndexNumber, String mniFields, int requestCat) throws MMDIException;

    OMMMsgContext getOptionData(RequestConfig newWsConfig, String uXuid, String uIens, int uFens, int requestCat, String filters, int rows, String EXPIRY_RIC_ROOT, String SYMBOL_ROOT) throws MMDIException;

    OMMMsgContext getTopStocksData(RequestConfig newUrl, String columns, String marketFilter, String sortingFilter, String sortingOder, String limitCount) throws MMDIException;

    OMMMsgContext getCashFlowSummeryData(RequestConfig newUrls, String isin, String mnemonics, int requestCat) throws MMDIException;

    OMMMsgContext getGlobalMarketSummeryData(RequestConfig newUrls) throws MMDIException;

    OMMMsgContext getCommodityData(RequestConfig newUrls) throws MMDIException;

    OMMMsgContext getFutureData(RequestConfig newUrls, String filters, String sortOrder, int requestCat) throws MMDIException;

    OMMMsgContext getVolumeWatchInformation(RequestConfig newUrls, String fields, String sectorFilter, String sortingColumn, String sortFilter) throws MMDIException;

    OMMMsgContext getSectorIndicesData(RequestConfig newUrls, String fields, String sortOrder) throws MMDIException;

    OMMMsgContext getSectorSummeryInformation(RequestConfig newUrls, String requiredColumns, String nativeCrncyCondition, String visualCrncyCondition) throws MMDIException;

    OMMMsgContext getMutualFundData(RequestConfig newUrls, String columns, String countryFilter, String detailColumns) throws MMDIException;

    OMMMsgContext getMutualFundCountryData(RequestConfig newUrls, String country) throws MMDIException;

    OMMMsgContext getCurrencyRates(RequestConfig newUrls, String rates) throws MMDIException;

    OMMMsgContext getMutualFundCountryList(RequestConfig newUrls) throws MMDIException;

    OMMMsgContext getEconomicCalenderData(RequestConfig newUrls) throws MMDIException;

    OMMMsgContext getMediaPlayerVideoURLs(RequestConfig newUrls, String VideoId) throws MMDIException;

    OMMMsgContext getInvestorTypesHistoryData(RequestConfig newWsConfig, String assetClass, String symbolCode, String currency) throws MMDIException;

    OMMMsgContext getScannerIntradayData(RequestConfig newWsConfig, String symbolCode) throws MMDIException;

    OMMMsgContext getPriceSnapshot(RequestConfig newWsConfig, String dataFields, String mode, String symbolCode, String quotesURL) throws MMDIException;

    OMMMsgContext getCalenderEventsData(RequestConfig newWsConfig, String fromDate, String toDate, String eventCode) throws MMDIException;

    OMMMsgContext getTimeAndSalesBacklog(RequestConfig newWsConfig, String symbolCode, int requestMode, String startDate, String endDate, int numberOfRecords, int columns) throws MMDIException;

    OMMMsgContext getBroadcastMessageBacklog(RequestConfig newWsConfig, String messageDate, String provider, String category) throws MMDIException;

    /**
     * Applies to later requests on this connection.
     */
    void setCharset(String charset);

    void setSocketTimeout(int timout);

    /**
     * Returns a String; it takes no request arguments.
     */
    String traceUrl();

    OMMMsgContext requestFileName(RequestConfig newUrls, int fileType, String fileNo) throws MMDIException;

    OMMMsgContext getMarketMonitorBacklog(RequestConfig newWsConfig, String fromDate, String toDate, int columns) throws MMDIException;

    OMMMsgContext getTechnicalScoreHistoryData(RequestConfig newWsConfig, String timePeriod, String totalScoreAndStrength, int requestCat) throws MMDIException;

    OMMMsgContext getFairValueData(RequestConfig newWsConfig, String fundamentalData, String epsEstimates) throws MMDIException;

    OMMMsgContext getDividentAndActionData(RequestConfig newWsConfig, String corporateActionSearchId, String corporateActionId) throws MMDIException;

    OMMMsgContext requestFileNameForPDFDocs(RequestConfig newUrls, int fileType, String fileNo) throws MMDIException;

    OMMMsgContext getTheoreticalOpenChartData(RequestConfig newWsConfig, String params, String searchType, int requestCat, String filterValue, String type) throws MMDIException;

    OMMMsgContext getUnusualVolumeData(RequestConfig newWsConfig, String volumeColumns) throws MMDIException;

    OMMMsgContext uploadTheWorkspace(RequestConfig newUrls, Map<String, String> params) throws MMDIException;

    OMMMsgContext shareTheWorkspace(RequestConfig newUrls, String wsType, String secretKey) throws MMDIException;

    OMMMsgContext downloadTheWorkspace(RequestConfig newUrls, String guidOfWS) throws MMDIException;

    OMMMsgContext listTheWorkspace(RequestConfig newUrls, String filter, String type) throws MMDIException;

    OMMMsgContext searchUserForWS(RequestConfig newUrls, String secretKey) throws MMDIException;

    OMMMsgContext getIPOCompanyList(RequestConfig urlsToCall, String exchanges) throws MMDIException;

    OMMMsgContext getIPOData(RequestConfig urlsToCall, String exchanges, String symbol, int type, String startDate, String endDate, int numberOfUpcoming) throws MMDIException;

    OMMMsgContext getTechSrnData(RequestConfig urlsToCall, String countryCode) throws MMDIException;

    OMMMsgContext getRenewData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getPkgData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getValidateCardData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getRechargeCardData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getRenewAccount(RequestConfig newWsConfig, JSONObject requestBody) throws MMDIException;
}
