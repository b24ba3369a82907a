/*
 * Keeps the user's entitlement state in one lazily created shared instance: subscribed, expired
 * and inactive exchanges, resource ids granted per exchange, each exchange's server details, and
 * trading brokers. Each set or add method parses one pipe- or comma-delimited frame into those
 * structures, and some also push derived data to the RegisteredUser, the Registry maps and
 * DownloaderUtilities. Order matters. setRegisteredUser must run before
 * addExchangeResourceAllocations or setExchangeDetails. setInactiveExchanges must run before
 * setSubscribedExchanges so inactive codes are filtered out. setExchangeParameters must run after
 * setSubscribedExchanges, which clears the list. The is... methods answer entitlement queries from
 * this parsed state.
 */
package com.pelrivo.mmdi.entitlement;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Provide entitlements related driver functionalities
 */

public final class EntitlementManager {
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private static EntitlementManager entitlementManager = null;
    private List<String> subscribedExchanges = null;
    private List<String> expiredExchanges = null;
    private List<String> inactiveExchanges = null;
    /**
     * Exchange code to its sorted resource ids; the "SYS" entry is consulted for every exchange
     * before that exchange's own entry.
     */
    private HashMap<String, ResourceAllocation> exchangeResourceAllocation = null;
    /**
     * Exchange code to its details; never cleared, so a later frame replaces entries with the same
     * code and keeps the rest.
     */
    private HashMap<String, ExchangeDetails> exchangeDetailsList = null;
    private RegisteredUser registeredUser = null;
    private ArrayList<Broker> tradingBrokers = null;
    private String initExchangesList;
    private List<String> initExchangesListArr = null;
    private String exchangeDetailsStr;
    private String inactiveExgStr;

    private EntitlementManager() {
        subscribedExchanges = new ArrayList<String>();
        expiredExchanges = new ArrayList<String>();
        inactiveExchanges = new ArrayList<String>();
        exchangeResourceAllocation = new HashMap<String, ResourceAllocation>();
        exchangeDetailsList = new HashMap<String, ExchangeDetails>();
        tradingBrokers = new ArrayList<Broker>();
        int arrCount = 0;
        // Read only at construction, so the property must be set before the first getInstance
        // call; " A , B" gives ["A", "B"].
        initExchangesList = System.getProperty("EXCHANGES");
        initExchangesListArr = new ArrayList<String>();
        if (!SharedMethods.isNullOrEmptyString(initExchangesList)) {
            String[] initExchangesArr = initExchangesList.split("\\,");
            for (arrCount = 0; arrCount < initExchangesArr.length; arrCount++) {
                initExchangesListArr.add(initExchangesArr[arrCount].trim());
            }
        }
    }

    /**
     * Creates the instance on the first call; later calls return that same instance, so all
     * callers share its lists and maps.
     */
    public static EntitlementManager getInstance() {
        if (entitlementManager == null) {
            entitlementManager = new EntitlementManager();
        }
        return entitlementManager;
    }

    /**
     * A resource is entitled if the SYS allocation grants it or, failing that, the given
     * exchange's allocation does; -1 or a null code gives false. With SYS granting [2, 3] and X
     * granting [50], resource 3 on X is true via SYS, 50 on X is true via X, and 50 on an exchange
     * with no entry is false.
     */
    public boolean isResourceEntitled(String exchangeCode, int resourceId) {
        if (resourceId != -1 && exchangeCode != null) {
            logger.info("<MMDISocket> | isResourceEntitled | First lookup in the SYS exchange for the entitlements.");
            ResourceAllocation resourceAllocation = exchangeResourceAllocation.get("SYS");
            boolean isResourceEntitled = false;

            if (resourceAllocation != null) {
                logger.info("<MMDISocket> | isResourceEntitled | Deltigating the search to the resource allocation data structure.");
                isResourceEntitled = resourceAllocation.isResourceEntitled(resourceId);
            } else {
                logger.error("<MMDISocket> | isResourceEntitled | Lookup to the SYS exchange failed.");
            }

            if (isResourceEntitled) {
                logger.info("<MMDISocket> | isResourceEntitled | Resource is entitled found in the SYS exchange " +
                        "resource id : " + resourceId + " exchange : " + exchangeCode + " return true.");

                // found in the sys exchange return true.
                isResourceEntitled = true;
            } else {
                logger.info("<MMDISocket> | isResourceEntitled | Since the SYS exchange loopup doent find any entitlements" +
                        " then lookup in the exchange " + exchangeCode + " the entitlements.");

                // Reached when SYS is absent or does not grant the id; an exchange with no
                // allocation entry is not entitled to anything.
                resourceAllocation = exchangeResourceAllocation.get(exchangeCode);
                if (resourceAllocation == null) {
                    logger.error("<MMDISocket> | isResourceEntitled | Lookup to the " + exchangeCode + " exchange failed. Return false.");
                    return false;
                } else {
                    logger.info("<MMDISocket> | isResourceEntitled | Deltigating the search to the resource allocation data structure.");
                    isResourceEntitled = resourceAllocation.isResourceEntitled(resourceId);
                }
            }

            return isResourceEntitled;
        } else {
            logger.error("<MMDISocket> | isResourceEntitled | Incomplete information " + "resource id : " + resourceId +
                    " exchange : " + exchangeCode + " return false.");
        }

        return false;
    }

    /**
     * True when the exchange has a resource allocation entry, even if its id array is empty.
     */
    public boolean isEntitledExchangefromTag43(String exchangeCode) {
        if (exchangeCode == null) {
            logger.error("<MMDISocket> | isEntitledExchangefromTag43 | Null values for the exchange code is not allowed. Return false.");
            return false;
        }

        return exchangeResourceAllocation.keySet().contains(exchangeCode);
    }

    /**
     * Accepts a comma-separated list and is true only when every code in it is subscribed; codes
     * are compared exactly with no trimming, so "A, B" checks " B".
     */
    public boolean isEntitledExchangefromTag33(String exchangeCode) {
        if (exchangeCode == null) {
            logger.error("<MMDISocket> | isEntitledExchangefromTag33 | Null values for the exchange code is not allowed. Return false.");
            return false;
        }

        String exchangeCodes[] = exchangeCode.split(",");
        for (String exchangeCodeIN : exchangeCodes) {
            if (!subscribedExchanges.contains(exchangeCodeIN)) {
                return false;
            }
        }
        return true;
    }

    public List<String> getSubscribedExchanges() {
        return subscribedExchanges;
    }

    public List<String> getInitSubscribedExchanges() {
        return initExchangesListArr;
    }

    /**
     * Each "|"-separated entry contributes its first comma field as the exchange code, which is
     * skipped when that code is inactive. The list is cleared before the null check, so a null
     * frame leaves it empty and then throws. For example, "A,x|B,y" with inactive ["B"] gives
     * ["A"].
     */
    public void setSubscribedExchanges(String coreExchangeListFrame) {
        subscribedExchanges.clear();
        if (coreExchangeListFrame == null) {
            logger.error("<MMDISocket> | setSubscribedExchanges | Null values for the coreExchangeListFrame. Return RunTimeException.");
            throw new RuntimeException("<MMDISocket> | setSubscribedExchanges | Null values for the coreExchangeListFrame. Return RunTimeException.");
        }
        for (String exchangeListEntry : coreExchangeListFrame.split("\\|")) {
            if (inactiveExchanges != null && !inactiveExchanges.contains(exchangeListEntry.split(",")[0])) {
                subscribedExchanges.add(exchangeListEntry.split(",")[0]);
            } else {
                logger.debug("<MMDISocket> | setSubscribedExchanges | Inactive exchange " + exchangeListEntry.split(",")[0]);
            }
        }
    }

    public List<String> getExpiredExchanges() {
        return expiredExchanges;
    }

    /**
     * Each whole "|"-separated entry is stored as is; null just empties the list.
     */
    public void setExpiredExchanges(String exchangeListStr) {
        expiredExchanges.clear();
        if (exchangeListStr == null) {
            return;
        }
        for (String exchangeListEntry : exchangeListStr.split("\\|")) {
            expiredExchanges.add(exchangeListEntry);
        }
    }

    public List<String> getInactiveExchanges() {
        return inactiveExchanges;
    }

    /**
     * Unlike the other lists this one is comma-separated; null just empties it.
     */
    public void setInactiveExchanges(String exchangeListStr) {
        inactiveExchanges.clear();
        if (exchangeListStr == null) {
            return;
        }
        for (String exchangeListEntry : exchangeListStr.split(",")) {
            inactiveExchanges.add(exchangeListEntry);
        }
    }

    /**
     * Each "|"-separated entry is an exchange code followed by comma-separated integer resource
     * ids. The ids are sorted so ResourceAllocation can binary-search them, and the new allocation
     * replaces any earlier one for the same code. For example, "SYS,5,1|X,30,3" stores SYS [1, 5]
     * and X [3, 30]. A non-numeric id throws NumberFormatException, which is logged and rethrown,
     * and the entries parsed before it stay in place.
     */
    public void addExchangeResourceAllocations(String coreResourceAllocationFrame) throws Exception {
        if (coreResourceAllocationFrame == null) {
            logger.error("<MMDISocket> | addExchangeResourceAllocations | Null values for the coreResourceAllocationFrame. Return RunTimeException.");
            throw new RuntimeException("<MMDISocket> | addExchangeResourceAllocations | Null values for the coreResourceAllocationFrame. Return RunTimeException.");
        }

        try {
            ResourceAllocation resourceAllocation = null;
            String exchangeCode = null;
            StringTokenizer stringTokenizer = null;
            int resourceAllocationArray[] = null;
            int arrayIndex = 0;

            logger.info("<MMDISocket> | addExchangeResourceAllocations | Populating the resource allocation data structure.");
            for (String resourceAllocationEntry : coreResourceAllocationFrame.split("\\|")) {
                stringTokenizer = new StringTokenizer(resourceAllocationEntry, ",");
                // One less than the token count because the first token is the exchange code; an
                // entry holding only a code gives an empty array.
                resourceAllocationArray = new int[stringTokenizer.countTokens() - 1];
                arrayIndex = 0;
                exchangeCode = stringTokenizer.nextToken();
                while (stringTokenizer.hasMoreElements()) {
                    resourceAllocationArray[arrayIndex] = Integer.parseInt(stringTokenizer.nextToken());
                    arrayIndex++;
                }

                // sort the array and add necessary information to the resource
                // allocation top level data structure.
                Arrays.sort(resourceAllocationArray);
                resourceAllocation = new ResourceAllocation(exchangeCode);
                resourceAllocation.setResourceIds(resourceAllocationArray);
                exchangeResourceAllocation.put(resourceAllocation.getExchangeCode(), resourceAllocation);

                // Called for each entry after its allocation is stored, so registeredUser must
                // already be set.
                addprocessedWindowTypeToRegisteredUser(exchangeCode, resourceAllocationArray);
            }
        } catch (Exception exception) {
            logger.error("<MMDISocket> | addExchangeResourceAllocations | Unexpected exception while populating the resource allocation data structure : " +
                    exception);
            throw exception;
        }
    }

    /**
     * Routes each id to the RegisteredUser by exchange code: codes containing "SYS" go to the
     * system list, then codes containing "GLOBAL" go to the global list, and any other code goes
     * to the per-exchange list. An exchange with no ids is recorded with window type 0. A failure
     * for one id is logged, and the remaining ids are still added.
     */
    private void addprocessedWindowTypeToRegisteredUser(String exchangeCode, int[] resourceAllocationArray) {
        if (resourceAllocationArray.length == 0) {
            registeredUser.addExchangeWindowTypeList(exchangeCode, 0);
        } else {
            for (int windowType : resourceAllocationArray) {
                try {
                    if (exchangeCode.indexOf("SYS") >= 0) {
                        registeredUser.addSysWindowTypeList(windowType);
                    } else if (exchangeCode.indexOf("GLOBAL") >= 0) {
                        registeredUser.addGlobalWindowTypeList(exchangeCode, windowType);
                    } else {
                        registeredUser.addExchangeWindowTypeList(exchangeCode, windowType);
                    }
                } catch (Exception ex) {
                    DFNLogger.log(this.getClass(), "Invalid window type");
                }
            }
        }
    }

    /**
     * Each "|"-separated entry needs ten comma fields: exchange, default flag, short code, country
     * code, real-time host, real-time port, content host, content port, delayed flag and stock
     * master type. Flags are true only for "1". A non-numeric port falls back to 9006 for real
     * time or 9005 for content, but a non-numeric stock master type throws. Exceptions are logged
     * and rethrown, and entries stored before the failing one remain.
     */
    public void setExchangeDetails(String coreSubscribedExchangeFrame) throws Exception {
        if (coreSubscribedExchangeFrame == null) {
            logger.error("<MMDISocket> | setExchangeDetails | Null values for the coreSubscribedExchangeFrame. Return RunTimeException.");
            throw new RuntimeException("<MMDISocket> | setExchangeDetails | Null values for the coreSubscribedExchangeFrame. Return RunTimeException.");
        }

        try {
            String tagElements[] = null;
            ExchangeDetails exchangeDetails = null;
            int realTimePort = 0;

            logger.info("<MMDISocket> | setExchangeDetails | Populating the exchange details data structure.");
            for (String exchangeEntry : coreSubscribedExchangeFrame.split("\\|")) {
                exchangeDetails = new ExchangeDetails();
                tagElements = exchangeEntry.split(",");
                // Runs before fields 5 to 9 are read, so the host mapping is updated even for an
                // entry that later fails for being too short.
                setHostExchangelistMapping(tagElements[0].trim(), tagElements[4].trim());
                exchangeDetails.setExchange(tagElements[0].trim());

                try {
                    boolean isDefaultExchange = tagElements[1].trim().equals("1");
                    if (isDefaultExchange) {
                        registeredUser.addDefaultExchange(exchangeDetails.getExchange());
                    }
                    exchangeDetails.setDefaultMarket(isDefaultExchange);
                }catch (Exception e){
                    exchangeDetails.setDefaultMarket(false);
                }

                exchangeDetails.setExchangeShortCode(tagElements[2].trim());
                exchangeDetails.setCountryCode(tagElements[3].trim());

                try {
                    realTimePort = Integer.parseInt(tagElements[5].trim());
                } catch (NumberFormatException e) {
                    realTimePort = 9006;
                }


                int contentPort = 0;
                try {
                    contentPort = Integer.parseInt(tagElements[7].trim());
                } catch (NumberFormatException e) {
                    contentPort = 9005;
                }

                // The InetSocketAddress constructor tries to resolve the host name; the same
                // address object goes into Registry.INETADDR_MAP, where a later entry for the same
                // host replaces it.
                InetSocketAddress rtInetSocketAddress = new InetSocketAddress(tagElements[4].trim(), realTimePort);
                exchangeDetails.setRealTimeIP(rtInetSocketAddress);
                Registry.INETADDR_MAP.put(tagElements[4].trim(),rtInetSocketAddress);
                exchangeDetails.setContentServerIP(new InetSocketAddress(tagElements[6].trim(),contentPort));
                exchangeDetails.setContentServerHostName(tagElements[6].trim());
                exchangeDetails.setRealTimeServerHostName(tagElements[4].trim());
                exchangeDetails.setDelayed(tagElements[8].trim().equals("1"));
                exchangeDetails.setStockmasterType(Integer.parseInt(tagElements[9].trim()));

                exchangeDetailsList.put(exchangeDetails.getExchange(), exchangeDetails);
                // Only default markets are passed to the DownloaderUtilities intraday, history and
                // 15-minute lock setters.
                if (exchangeDetails.isDefaultMarket()) {
                    DownloaderUtilities.setEXCHANGE_INTRADAY_LOCKS(exchangeDetails.getExchange());
                    DownloaderUtilities.setEXCHANGE_HISTORY_LOCKS(exchangeDetails.getExchange());
                    DownloaderUtilities.setEXCHANGE_INTRADAY_15MIN_LOCKS(exchangeDetails.getExchange());
                }
            }
        } catch (ArrayIndexOutOfBoundsException exp) {
            logger.error("<MMDISocket> | setExchangeDetails | Array index out of bound exception while populating the resource allocation data structure : " + exp);
            logger.error("\"<MMDISocket> | setExchangeDetails | This happen cas of the protocol is incorrect. Return.");
            throw exp;
        } catch (Exception e) {
            logger.error("<MMDISocket> | setExchangeDetails | Unexpected exception while populating the resource allocation data structure : " + e);
            logger.error("\"<MMDISocket> | setExchangeDetails | This happen cas of the protocol is incorrect. Return.");
            throw e;
        }
    }

    /**
     * Appends the exchange to the list kept for the host, or starts a list for a new host; it does
     * not check whether the exchange is already listed, so repeating a frame repeats the code.
     */
    private void setHostExchangelistMapping(String exchange, String hostAddr){
        if(Registry.HOST_EXCHANGELIST_MAP.containsKey(hostAddr)){
            List<String> exgLst = Registry.HOST_EXCHANGELIST_MAP.get(hostAddr);
            exgLst.add(exchange);
        }else{
            List tmpLst = new ArrayList<String>();
            tmpLst.add(exchange);
            Registry.HOST_EXCHANGELIST_MAP.put(hostAddr,tmpLst);
        }
    }

    /**
     * Each "|"-separated entry is "exchange,stockMasterVersion,exchangePropertyVersion". The
     * exchange is added to subscribedExchanges unless it is already there or is inactive. A
     * version that is missing or not a float is skipped without logging, which leaves the previous
     * value.
     */
    public void setExchangeParameters(String coreExchangeParametersFrame) throws Exception {
        if (coreExchangeParametersFrame == null) {
            logger.error("<MMDISocket> | setExchangeParameters | Null values for the coreExchangeParametersFrame. Return RunTimeException.");
            throw new RuntimeException("<MMDISocket> | setExchangeParameters | Null values for the coreExchangeParametersFrame. Return RunTimeException.");
        }

        try {
            String tagElements[] = null;
            ExchangeDetails exchangeDetails = null;

            logger.info("<MMDISocket> | setExchangeParameters | Populating the exchange details data structure.");
            for (String exchangeEntry : coreExchangeParametersFrame.split("\\|")) {
                tagElements = exchangeEntry.split(",");
                if(exchangeDetailsList.get(tagElements[0].trim())!=null){
                   exchangeDetails = exchangeDetailsList.get(tagElements[0].trim());
                }else{
                    exchangeDetails = new ExchangeDetails();
                    exchangeDetails.setExchange(tagElements[0].trim());
                }
                if (!subscribedExchanges.contains(tagElements[0]) && !inactiveExchanges.contains(tagElements[0])) {
                    subscribedExchanges.add(tagElements[0]);
                }

                try {
                    exchangeDetails.setStockMasterVersion(Float.parseFloat(tagElements[1]));
                } catch (Exception e) {
                }

                try {
                    exchangeDetails.setExchangePropertyVersion(Float.parseFloat(tagElements[2]));
                } catch (Exception e) {
                }
            }
        } catch (ArrayIndexOutOfBoundsException exp) {
            logger.error("<MMDISocket> | setExchangeDetails | Array index out of bound exception while populating the resource allocation data structure : " + exp);
            logger.error("\"<MMDISocket> | setExchangeDetails | This happen cas of the protocol is incorrect. Return.");
            throw exp;
        } catch (Exception e) {
            logger.error("<MMDISocket> | setExchangeDetails | Unexpected exception while populating the resource allocation data structure : " + e);
            logger.error("\"<MMDISocket> | setExchangeDetails | This happen cas of the protocol is incorrect. Return.");
            throw e;
        }
    }

    public HashMap<String, ExchangeDetails> getExchangeDetailsList() {
        return exchangeDetailsList;
    }

    /**
     * True as soon as any stored exchange is flagged as default; false for an empty map.
     */
    public boolean hasDefaultMarkets() {
        for (ExchangeDetails exchangeDetails : exchangeDetailsList.values()) {
            if (exchangeDetails.isDefaultMarket()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Turns an information type into the resource id that isResourceEntitled checks. For example,
     * type 30 gives 3, while an unlisted type such as 2 gives -1, which isResourceEntitled treats
     * as not entitled.
     */
    public int informationTypeToResourceId(int informationType) {
        // -1 means no resource is mapped to the information type
        int resourceId = -1;

        switch (informationType) {
            case 1:
                resourceId = 2;
                break;
            case 7:
                resourceId = 52;
                break;
            case 29:
                resourceId = 20;
                break;
            case 30:
                resourceId = 3;
                break;
            case 31:
                resourceId = 18;
                break;
            case 32:
                resourceId = 51;
                break;
            case 64:
                resourceId = 50;
                break;
            case 112:
                resourceId = 38;
                break;
        }

        return resourceId;
    }

    public HashMap<String, ResourceAllocation> getExchangeResourceAllocation() {
        return exchangeResourceAllocation;
    }

    public void setRegisteredUser(RegisteredUser registeredUser) {
        this.registeredUser = registeredUser;
    }

    public RegisteredUser getRegisteredUser() {
        return registeredUser;
    }

    public ArrayList<Broker> getTradingBrokers() {
        return tradingBrokers;
    }

    /**
     * Entries are separated by "!" and each is "description,address", where the description may
     * hold two parts split by "|". "D1|D2,h1!D3,h2" yields two brokers, the second with only a
     * first description. Any failure, such as an entry without a comma, replaces the list with a
     * new empty one and drops brokers already parsed; null only clears it.
     */
    public void setTradingBrokers(String coreBrokerIPFrame) {
        tradingBrokers.clear();
        if (coreBrokerIPFrame == null) {
            return;
        }
        Broker broker = null;
        try {
            for (String brokerElement : coreBrokerIPFrame.split("!")) {
                broker = new Broker();
                String[] brokerTuple = brokerElement.split("\\,");
                String desc = brokerTuple[0];
                try {
                    String[] descArray = desc.split("\\|");
                    broker.setBrokerDesc1(descArray[0]);
                    if (descArray.length > 1) {
                        broker.setBrokerDesc2(desc.split("\\|")[1]);
                    }
                } catch (Exception ex) {
                    broker.setBrokerDesc1(desc);
                }
                broker.setIp(brokerTuple[1]);
                tradingBrokers.add(broker);
            }
        } catch (Exception exp) {
            tradingBrokers = new ArrayList<Broker>();
        }
    }

    /**
     * exchangeDetailsStr and inactiveExgStr are only stored and returned here; nothing in this
     * class parses them.
     */
    public String getExchangeDetailsStr() {
        return exchangeDetailsStr;
    }

    public void setExchangeDetailsStr(String exchangeDetailsStr) {
        this.exchangeDetailsStr = exchangeDetailsStr;
    }

    public String getInactiveExgStr() {
        return inactiveExgStr;
    }

    public void setInactiveExgStr(String inactiveExgStr) {
        this.inactiveExgStr = inactiveExgStr;
    }
}
