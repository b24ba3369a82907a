/*
 * Declares the request methods of a content-data connection. Most methods take a RequestConfig
 * first and their other arguments as the request inputs, then return the reply as an OMMMsgContext
 * or throw MMDIException. Four members differ: getNewsProviderList takes no RequestConfig and
 * returns providers grouped in a Map, and setCharset, setSocketTimeout and traceUrl neither take a
 * RequestConfig nor declare a checked exception.
 */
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
     * Here instrumentType is an int code, while one searchSymbols overload takes an instrument
     * type as a String.
     */
    OMMMsgContext getSymbolData(RequestConfig requestConfig, String symbolId, String exchange, int instrumentType) throws MMDIException;

    /**
     * Overload of the method above with extra sub-market group and instrument sub-type codes.
     */
    OMMMsgContext getSymbolData(RequestConfig requestConfig, String symbolId, String exchange, int instrumentType, int subMarketGroupCode, int instrumentSubTypeCode) throws MMDIException;

    /**
     * Base search form. The two overloads below add either an int symbolType or a String
     * instrumentType as the last argument, so the type of the value passed there picks the
     * overload.
     */
    OMMMsgContext searchSymbols(RequestConfig requestConfig, String searchKey, String exchangeCode, String searchField) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig requestConfig, String searchKey, String exchangeCode, String searchField, int symbolType) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig requestConfig, String searchKey, String exchangeCode, String searchField, String instrumentType) throws MMDIException;

    /**
     * Eight of the ten arguments are Strings in a fixed order, including the dates, so swapped
     * dates or filters still compile.
     */
    OMMMsgContext searchNews(RequestConfig requestConfig, String exchangeCode, int index, String startDate, String endDate, String searchKey, String newsProvider, String category, String source, String assets) throws MMDIException;

    /**
     * The exchange comes last here, while searchNews takes its exchange code first.
     */
    OMMMsgContext searchAnnouncements(RequestConfig requestConfig, String searchKey, String source, String startDate, String endDate, String exchange) throws MMDIException;

    /**
     * The exchange comes before the id here, while requestAnnouncementBody takes the id first.
     */
    OMMMsgContext requestNewsBody(RequestConfig requestConfig, String exchange, int newsID) throws MMDIException;

    /**
     * The id comes first and the exchange second, the reverse of requestNewsBody.
     */
    OMMMsgContext requestAnnouncementBody(RequestConfig requestConfig, int announcementID, String exchange) throws MMDIException;

    OMMMsgContext requestFinancialData(RequestConfig requestConfig, String symbolId, String reportType) throws MMDIException;

    /**
     * Same as requestFinancialData plus an int row count.
     */
    OMMMsgContext requestFinancialDataRows(RequestConfig requestConfig, String symbolId, String reportType, int rows) throws MMDIException;

    /**
     * Extra request parameters are passed as a String-to-String map instead of fixed arguments.
     */
    OMMMsgContext getFinancialData(RequestConfig requestConfig, String symbolId, String reportType, Map<String, String> params) throws MMDIException;

    /**
     * Takes twelve arguments after the config, with four ints in a row (count, countMode,
     * dataInterval, instrumentType), so a mix-up among them compiles silently. Here the exchange
     * comes before the symbol code and the dates are Strings.
     */
    OMMMsgContext getHistoryData(RequestConfig requestConfig, String exchange, String symbolCode, int count, int countMode, int dataInterval, int instrumentType, String startDate, String endDate, boolean adjustIntradayValues, int daysBackCount, String responseFields, int rt) throws MMDIException;

    OMMMsgContext getMarketScreenerData(RequestConfig requestConfig, String period, String filterString, String sortingFields) throws MMDIException;

    OMMMsgContext getIndustryMetaData(RequestConfig requestConfig, String scid, String fieldKey) throws MMDIException;

    /**
     * The dates are java.util.Date here, unlike the String dates of getHistoryData.
     */
    OMMMsgContext getHistoryPriceValues(RequestConfig requestConfig, String exchange, String symbolCode, Date startDate, Date endDate) throws MMDIException;

    /**
     * Maps a String key to a list of NewsProvider and takes no RequestConfig.
     */
    Map<String, List<NewsProvider>> getNewsProviderList() throws MMDIException;

    OMMMsgContext getCashFlowHistoryData(RequestConfig requestConfig, int numberOfDays, String exchangeCode, String symbolCode, int instrumentType) throws MMDIException;

    /**
     * Mixes int and String arguments, and the contract size is passed as a String.
     */
    OMMMsgContext getOptionData(RequestConfig requestConfig, String exchangeCode, String marketCode, int optionContractType, int marketOptionType, String optionsContractSymbol, int noOfMonths, String ifld, String optionContractSize) throws MMDIException;

    OMMMsgContext getTopStocksData(RequestConfig requestConfig, String exchangeCode, String tradeType, String symbolMode, String TopTypeCode, String ifld) throws MMDIException;

    OMMMsgContext getCashFlowSummeryData(RequestConfig requestConfig, String exchangeCode, String subMarketCode, int instrumentType) throws MMDIException;

    OMMMsgContext getGlobalMarketSummeryData(RequestConfig requestConfig) throws MMDIException;

    OMMMsgContext getCommodityData(RequestConfig requestConfig) throws MMDIException;

    OMMMsgContext getFutureData(RequestConfig requestConfig, String exchangeCode, String symbolId, int instrumentType) throws MMDIException;

    OMMMsgContext getVolumeWatchInformation(RequestConfig requestConfig, String exchange, String reference, String symbol, String symbolMode) throws MMDIException;

    OMMMsgContext getSectorIndicesData(RequestConfig requestConfig, String exchangeCode, String indexSymbol) throws MMDIException;

    OMMMsgContext getSectorSummeryInformation(RequestConfig requestConfig, String exchangeCode, String symbolMode, String reference) throws MMDIException;

    OMMMsgContext getMutualFundData(RequestConfig requestConfig, String unitTrustId, String primaryAssetClass, String secondaryAssetClass) throws MMDIException;

    OMMMsgContext getMutualFundCountryData(RequestConfig requestConfig, String countryCode) throws MMDIException;

    OMMMsgContext getCurrencyRates(RequestConfig requestConfig, String currencyPair) throws MMDIException;

    OMMMsgContext getMutualFundCountryList(RequestConfig requestConfig) throws MMDIException;

    OMMMsgContext getEconomicCalenderData(RequestConfig requestConfig) throws MMDIException;

    OMMMsgContext getMediaPlayerVideoURLs(RequestConfig requestConfig, String bcode) throws MMDIException;

    OMMMsgContext getInvestorTypesHistoryData(RequestConfig requestConfig, String exchangeCode, String ec, String pi) throws MMDIException;

    OMMMsgContext getScannerIntradayData(RequestConfig requestConfig, String formula) throws MMDIException;

    OMMMsgContext getPriceSnapshot(RequestConfig requestConfig, String exchange, String listId, String ss, String ir) throws MMDIException;

    OMMMsgContext getCalenderEventsData(RequestConfig requestConfig, String scdt, String ss, String itk) throws MMDIException;

    OMMMsgContext getTimeAndSalesBacklog(RequestConfig requestConfig, String exchange, int ct, String symbol, String en, int stts, int etts) throws MMDIException;

    OMMMsgContext getBroadcastMessageBacklog(RequestConfig requestConfig, String clientId, String subscriptionId, String bcode) throws MMDIException;

    /**
     * These three declare no MMDIException, unlike the request methods.
     */
    void setCharset(String charset);

    void setSocketTimeout(int soTimeout);

    String traceUrl();

    OMMMsgContext requestFileName(RequestConfig config, int fileId, String language) throws MMDIException;

    OMMMsgContext getMarketMonitorBacklog(RequestConfig config, String exch, String marketMonitorType, int stn) throws MMDIException;

    /**
     * The symbol code comes before the exchange, the reverse of getHistoryData.
     */
    OMMMsgContext getTechnicalScoreHistoryData(RequestConfig requestConfig, String symbolCode, String exchange, int instrumentType) throws MMDIException;

    /**
     * getDividentAndActionData below takes exactly the same parameter list.
     */
    OMMMsgContext getFairValueData(RequestConfig config, String primeryClass, String secondaryClass) throws MMDIException;

    OMMMsgContext getDividentAndActionData(RequestConfig config, String primeryClass, String secondaryClass) throws MMDIException;

    /**
     * Same signature as requestFileName, so only the method name tells the two requests apart.
     */
    OMMMsgContext requestFileNameForPDFDocs(RequestConfig config, int fileId, String language) throws MMDIException;

    OMMMsgContext getTheoreticalOpenChartData(RequestConfig requestConfig, String exchange, String symbolCode, int instrumentType, String startDate, String endDate) throws MMDIException;

    OMMMsgContext getUnusualVolumeData(RequestConfig config, String symbol) throws MMDIException;

    /**
     * Workspace upload passes its fields in a String-to-String map, while share, download and list
     * identify a workspace by a String id.
     */
    OMMMsgContext uploadTheWorkspace(RequestConfig requestConfig, Map<String, String> params) throws MMDIException;

    OMMMsgContext shareTheWorkspace(RequestConfig requestConfig, String workspaceId, String share) throws MMDIException;

    OMMMsgContext downloadTheWorkspace(RequestConfig requestConfig, String workspaceId) throws MMDIException;

    OMMMsgContext listTheWorkspace(RequestConfig requestConfig, String status, String workspaceId) throws MMDIException;

    OMMMsgContext searchUserForWS(RequestConfig requestConfig, String searchKey) throws MMDIException;

    OMMMsgContext getIPOCompanyList(RequestConfig config, String exchange) throws MMDIException;

    /**
     * The dates are Strings and both companyId and ipoSubscriptionType are ints.
     */
    OMMMsgContext getIPOData(RequestConfig config, String StartDate, String EndDate, int companyId, String exchange, String status, int ipoSubscriptionType) throws MMDIException;

    /**
     * The request body is a raw String here, unlike the JSONObject bodies of the methods that
     * follow.
     */
    OMMMsgContext getTechSrnData(RequestConfig requestConfig, String body) throws MMDIException;

    /**
     * This method and the four after it each take a JSONObject request body along with the config.
     */
    OMMMsgContext getRenewData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getPkgData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getValidateCardData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getRechargeCardData(RequestConfig requestConfig, JSONObject sendObj) throws MMDIException;

    OMMMsgContext getRenewAccount(RequestConfig newWsConfig, JSONObject requestBody) throws MMDIException;
}
