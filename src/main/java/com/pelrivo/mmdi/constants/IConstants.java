package com.pelrivo.mmdi.constants;

import java.util.HashMap;
import java.util.Map;

public interface IConstants {

    public enum PriceAdjustmentMethod {
        ADJUST_WITHOUT_CD(0x1f),
        FULLY_ADJUSTED(0x92),
        NO_ADJUSTMENT(0x2f);

        private int requestId;

        PriceAdjustmentMethod(int requestId) {
            this.requestId = requestId;
        }

        public int getRequestId() {
            return requestId;
        }
    }

    /**
     * This class includes all common constants
     */

    static final class COMMON {
        public static final String BLANK = "";
        public static final String ALL = "*";
        public static final int UNDEFINED = -1;
        public static final int VALID = 0;
        public static final String NOT_AVAILABLE = "NOT_AVAILABLE";
    }

    static final class BOOLEAN {
        public static final short TRUE = 1;
        public static final short FALSE = 0;
    }

    static final class RESPONSE_OMM_MODEL {

        // Streaming Updates
        public static final int RESPONSE_QUOTE_MESSAGE_MODEL = 3;
        public static final int RESPONSE_SYMBOL_UPDATE_MESSAGE_MODEL = 115;
        public static final int RESPONSE_INDEX_MESSAGE_MODEL = 4;
        public static final int RESPONSE_TIME_AND_SALES_MESSAGE_MODEL = 2;
        public static final int RESPONSE_MARKET_DEPTH_BY_PRICE_MESSAGE_MODEL = 9;
        public static final int RESPONSE_MARKET_DEPTH_BY_ORDER_MESSAGE_MODEL = 7;
        public static final int RESPONSE_MARKET_SUMMERY_MESSAGE_MODEL = 5;
        public static final int RESPONSE_ANNOUNCEMENT_MESSAGE_MODEL = 11;
        public static final int RESPONSE_NEWS_MESSAGE_MODEL = 77;
        public static final int RESPONSE_OPTION_CHAIN_MESSAGE_MODEL = 112;
        public static final int RESPONSE_TOP_STOCKS_MESSAGE_MODEL = 64;
        public static final int RESPONSE_INTRADAY_OHLC_MODEL = 6;
        public static final int RESPONSE_MURCURY_ALERT_MODEL = 225;
        public static final int RESPONSE_TIME_AND_SALES_SUMMERY_MESSAGE_MODEL = 155;  //To request time and sales summery to be sent as Data Blog
        public static final int RESPONS_SECTOR_SUMMERY_MESSAGE_MODEL = 157;			//To request the sector summery
        public static final int RESPONSE_SUBMARKET_SUMMERY_MESSAGE_MODEL = 20;			//To request sub market details
        public static final int RESPONSE_INVESTOR_TYPES_MESSAGE_MODEL = 22;			//To request broker id and investor id
        public static final int RESPONSE_TIME_AND_SALES_BACKLOG_MESSAGE_MODEL = 161;
        public static final int RESPONSE_BROADCAST_MESSAGE_MODEL = 98; 
        public static final int RESPONSE_MARKET_HIGHLIGHTS_MESSAGE_MODEL = 165;
        public static final int RESPONSE_BIG_TRADES_MESSAGE_MODEL = 166;
        public static final int RESPONSE_PIVOT_RESISTANCE_SUPPORT_MESSAGE_MODEL = 167;
		public static final int RESPONSE_SYMBOL_FORECAST_MESSAGE_MODEL = 168;
        public static final int RESPONSE_TECHNICAL_STUDIES_MODEL = 176;
		public static final int RESPONSE_THEORETICAL_VALUES_MODEL = 175;
		public static final int RESPONSE_REALTIME_CASH_FLOW = 177;
        public static final int RESPONSE_PERIODIC_INDICATORS = 164;
        public static final int RESPONSE_REALTIME_DB_CALCULATED_FIELDS = 179;
        public static final int RESPONSE_MD2_FIELDS = 180; //0xb4

        // Request Responses
        public static final int RESPONSE_CONTRIBUTION_MESSAGE_MODEL = 0x0a;
        public static final int RESPONSE_CONTENT_MESSAGE_MODEL = 0x0a;

        // Symbol Search, Validate
        public static final int RESPONSE_SYMBOL_SEARCH_MESSAGE_MODEL = 0x14;
        public static final int RESPONSE_SYMBOL_VALIDATE_MESSAGE_MODEL = 0x15;
    }

    static final class REQUEST_OMM_MODEL {

        public static final int REQUEST_SYMBOL_DRIVEN_OMM_MODEL = 0x50;
        // Add Bulker Request
        public static final int REQUEST_ADD_BULK_REQUEST = 0xa0;
        // Remove Bulker Request
        public static final int REQUEST_REMOVE_BULK_REQUEST = 0xa1;
        // Symbol Driver Model Unsubscribe
        public static final int REQUEST_SYMBOL_DRIVEN_OMM_MODEL_UNSUBSCRIBE = 0x51;
        // Exchange Driver Model
        public static final int REQUEST_EXCHANGE_DRIVEN_OMM_MODEL = 0x28;
        // Exchange Driver Model Unsubscribe
        public static final int REQUEST_EXCHANGE_DRIVEN_OMM_MODEL_UNSUBSCRIBE = 0x29;
    }

    /**
     * Configurations for the SDK are mapped with a key, make sure to have only the same keys for the configuration definition file
     */
    static final class SDK_CONFIG_KEYS {
        public static final String SO_TIMEOUT = "SO_TIMEOUT";
        public static final String MESSAGE_MODEL_BATECODE = "MESSAGE_MODEL_BATECODE";
        public static final String MESSAGE_MODEL_INDEXED = "MESSAGE_MODEL_INDEXED";
        public static final String MESSAGE_MODEL_OTHER = "MESSAGE_MODEL_OTHER";
    }

    static final class SDK_CONFIG {
        public static int SO_TIMEOUT = 0;
        public static final int URL_SO_TIMEOUT = 30000;        
        public static final Map messageModel = new HashMap();
    }

    static final class BACKLOG_HANDER_TYPES {

        public static final int BLOCKING = 0;
        public static final int EVENT_BASED = 1;
    }

    static final class OMM_MESSAGE_TYPE {

        public static final short RESPONSE_TYPE_STREAMING = 1;
        public static final short RESPONSE_TYPE_WEBSERVICE = 10;
        public static final short RESPONSE_TYPE_BLOCKING = 2;
    }


    enum _SYSTEM_CONFIGURATION_DIRECTIVES {

        FIELD_DEFINITIONS,
        DATA_TYPE_DEFINITIONS,
        MESSAGE_TYPE_DEFINITIONS,
        INSTRUMENT_TYPE_DEFINITIONS,
        ASSET_CLASS_DEFINITIONS,
        REGION_DEFINITIONS,
        CURRENCY_DEFINITIONS,
        TIME_ZONE_DEFINITIONS
    }

    /**
     * This class includes all Meta Data constants used in multiple locations
     *
     */
    static final class META {

        // Basic Meta Constants

        public static final String EOL = "\n";
        public static final String DS = "\u0002";
        public static final String FS = "\u001C";
        public static final String ID = "\u0018";
        public static final String RS = "\u001E";
        public static final String FD = "\u0019";
        public static final String PIPE = "|";
        public static final short TAG = 0;
        public static final short VALUE = 1;
        public static final short PULSE = 0x00;
        public static final String APPLICATION_EXCHANGE = "SYS";
        public static final short DATA_QUALITY_DEFAULT_VALUE = 0;
        public static final short INTERNAL_MESSAGE_TYPE_EQUITY = 3;
        public static final short INTERNAL_MESSAGE_TYPE_INDEX = 4;

        public static final short INTERNAL_MESSAGE_TYPE_OHLC = 6;

        public static final int MESSAGE_MODEL_BATECODE = 1;
        public static final int MESSAGE_MODEL_INDEXED = 2;
        public static final int MESSAGE_MODEL_OTHER = 3;

        
        public static final short MESSAGE_TYPE = 1;
        public static final short MESSAGE_DATA = 2;
        public static final short EXCHANGE = 4;
        public static final short EXCHANGE_CODE = 5;
        public static final short SYMBOL = 3;
        public static final short INSTRUMENT_TYPE = 6;
        public static final short DECIMAL_CORRECTION_FACTOR = 7;
        public static final short MARKET_CODE = 0x87;
        public static final short CONTRIBUTOR_CODE = 8;
        public static final short ADV_HISTORY = 0x6A;
        public static final short INVESTOR_TYPE = 0x4204;
        public static final short DATA_QUALITY=0x6762;
        
        
        public static final class AUTHENTICATION {

            public static final short AUTHENTICATION_REQUEST_VERSION = 0x96;
            public static final short USERNAME = 0x14;
            public static final short PASSWORD = 0x15;
            public static final short SESSION = 0x16;
            public static final short VERSION = 0x17;
            public static final short USER_TYPE = 0x18;
            public static final short USER_INFO = 0x19;
            public static final short USER_LANGUAGE = 0x1A;
            public static final short TW_VERSION = 0x00;
            public static final short CONNECTION_PATH = 0x66;
            public static final short COMPRESSESSION_SUPPORTED = 0x67;
            public static final short AUTH_RESULT = 0x1E;
            public static final short AUTH_BLOCKING = 0x1F;
            public static final short USER_SESSION = 0x16;
            public static final short WINDOW_TYPES = 0x22;
            public static final short AUTH_MESSAGE = 0x20;
            public static final short EXCHANGE_PARAMETERS = 0x27;
            public static final short EXCHANGE_LIST = 0x21;
            public static final short TRADING_BROKERS = 0x25;
            public static final short USERID = 0x23;
            public static final short TW_SERVER_VERSION = 0x6E;
            public static final short DAYS_TO_EXPIRE = 0x26;
            public static final short EXPIRY_DATE = 0x24;
            public static final int NEWS_SOURCES_NEW = 0x77;
            public static final short CM_ID = 0x1C;
            public static final short CHAT_SERVER_DETAILS = 0x5D;
            public static final short BILLING_INSTITUTE = 0x71;
            public static final short SERVER_LANGUAGE_LIST = 0x73;
            public static final short IP_SYMBOL_DRIVEN_CM = 0x72;
            public static final short IP_GLOBAL_CONTENT_PROVIDER_CM = 0x74;
            public static final short IP_REGIONAL_CONTENT_PROVIDER_CM = 0x76;
            public static final short IP_GLOBAL_NEWS_CONTENT_PROVIDER_CM = 0x80;
            public static final short USER_PAYMENT_TYPE = 0x78;
            public static final short EXPIRED_EXCHANGES = 0x79;
            public static final short CONNECTION_TYPE = 0x7D;
            public static final short INACTIVE_EXCHANGE_LIST = 0x7E;
            public static final short INACTIVE_EXCHANGE_MESSAGE = 0x7F;
            public static final short PROTOCOL = 0x83;
            public static final short EXCHANGE_LIST_STRING = 0xFB;
            public static final short SSO_ENABLE = 0x09;
            public static final short DECRYPT_TYPE = 0x5C;
            public static final short BILLING_CODE = 0x71;
            public static final short SSO_ENABLE_DEFAULT = 0x00;
            public static final String DECRYPT_TYPE_DEFAULT = "0";
            public static final short NO = 0x00;
            public static final short YES = 0x01;
            public static final short SAFE_MODE = 0x02;
        }
    }

    static final class CONNECTION {

        public static final int DEFAULT_REALTIME_PORT = 9006;
        public static final int DEFAULT_BACKLOG_PORT = 9005;
        public static final short CONNECTION_PATH_PRIMARY = 0x01;
        public static final short CONNECTION_PATH_TERTIARY = 0x03;
        public static final short CONNECTION_PATH_OMS_PRICE = 0x06;
        public static final short CONNECTION_PATH_SECONDARY = 0x04;
        public static final short CONNECTION_PATH_224 = 0xE0;
    }

    public static final class REALTIME_REQUEST {

        public static final short GET_ENTITLEMENT_LIST = 0xE0;
    }
    
    static final class USER_TYPES {

        public static final int PRO = 1;
        public static final int SCM = 8;
        public static int PRO_NEW = 30;
    }
    
    public static final class INFORMATION_TYPE {

        public static final int REQUEST_QUOTE = 0x00;
        public static final int REQUEST_OPTION = 0x0A;
        public static final int REQUEST_FUTURE = 0x44;
        public static final int REQUEST_TRADE = 0x1;
        public static final int REQUEST_INTRADAY_OHLC = 0x11;
        public static final int REQUEST_MARKET_DEPTH_BY_ORDER = 0x1D;
        public static final int REQUEST_MARKET_DEPTH_BY_PRICE = 0x1E;
        public static final int REQUEST_MARKET_DEPTH_BY_SPECIAL = 0x1F;
        public static final int REQUEST_MARKET = 0x20;
        public static final int REQUEST_INDEX = 0x7;
        public static final int REQUEST_QUOTES_SNAPSHOT = 0x80;
        public static final int REQUEST_ANNOUNCEMENTS = 0x1B;
        public static final int REQUEST_NEWS = 0x4D;
        public static final int REQUEST_FULL_MARKET = 0x1C;
        public static final int REQUEST_INDEXOHLC = 0x27;
        public static final int REQUEST_TOP_STOCKS = 0x40;
        public static final int REQUEST_FOREX = 0xE;
        public static final int REQUEST_OPTION_LIST = 0x70;
        public static final int REQUEST_TIME_N_SALES_SUMMERY = 0xFE;    //To request time and sales summery
        public static final int REQUEST_SECTOR_SUMMERY = 0xFF;			//To request the sector summery
        public static final int REQUEST_INVESTOR_TYPES = 0x16;			//To request investor types message
        public static final int REQUEST_TNS_BACKLOG = 0x82;             // To request Trades and Sales Backlog 130
        public static final int REQUEST_MARKET_HIGHLIGHTS = 0x108;
        public static final int REQUEST_BIG_TRADES = 0x109;
        public static final int REQUEST_PIVOT_RESISTANCE_SUPPORT = 0x10a;
        public static final int REQUEST_SYMBOL_FORECAST = 0x10b;
        public static final int REQUEST_DETAIL_TRADE = 24;
        public static final int REQUEST_TECHNICAL_STUDIES = 0x10f;
        public static final int REQUEST_THEORETICAL_VALUES = 0x10e;
        public static final int REQUEST_REALTIME_CASH_FLOW = 0x110;
        public static final int REQUEST_PERIODIC_INDICATORS = 0x107;
        public static final int REQUEST_DB_CALCULATED_FIELDS = 0x111;
        public static final int REQUEST_MD2_FIELDS = 0x113;

        public static final int REQUEST_SYMBOL_SEARCH = 0x45;
        public static final int REQUEST_VALIDATE_SYMBOL = 0x3f;
    }

    public static final class PROGRESS_EVENTS {

        public static final int EVENT_STARTED = 0x00;
        public static final int EVENT_COMPLETED = 0x01;
        public static final int EVENT_ERROR = 0x03;
    }

    public static final class BROADCAST_MESSAGE {

        public static final short BROADCAST = 0x62; 

        public static final short MESSAGE_ID = 0x15C;
        public static final short MESSAGE_DATE_TIME = 0x15D;
        public static final short MESSAGE_LANGUAGE = 0x15E;
        public static final short MESSAGE_TITLE = 0x15F;
        public static final short MESSAGE_BODY = 0x160;
        public static final short EXPIRATION_FLAG = 0x5CF3;
        public static final short DESTINATION_COMPUTER = 0x5CF4;
    }

    public static final class ERRORS {

        public static final class AUTHENTICATION_ERROR_CODES_DISCRIPTIONS {

            public static final int INCOMPLETE_REQUEST_CODE = -1000;
            public static final String INCOMPLETE_REQUEST_DISCRIPTION = "<MMDISocket> | authenticate | Username or (Password/SessionID) is either empty or null.";
            public static final int UNEXPECTED_ERROR_CODE = -1001;
            public static final String UNEXPECTED_ERROR_DISCRIPTION = "<MMDISocket> | authenticate | Unexpected error in ";
            public static final int SOCKET_TIMEOUT_ERROR_CODE = -1002;
            public static final String SOCKET_TIMEOUT_ERROR_DISCRIPTION = "Socket timeout in waiting for the authentication response.";
            public static final int INVALID_TAG_ERROR_CODE = -1003;
            public static final String INVALID_TAG_ERROR_DISCRIPTION = "Invalid value for tag ";
            public static final int INVALID_MESSAGE_PROTOCOL_ERROR_CODE = -1004;
            public static final String INVALID_MESSAGE_PROTOCOL_ERROR_DISCRIPTION = "Invalid message protocols";
        }

        public static final class COMMON {
            public static final int ILLEGAL_ARGUMENT_ERROR_CODE = -1007;
            public static final int INVALID_REQUEST_ERROR_CODE = -1008;
            public static final int CONNECTION_ERROR_OR_STREAM_CLOSED = -1009;
            public static final int EXCHANGE_NOT_SUBSCRIBED = -1010;
            public static final int ALREADY_SUBSCRIBED = -1011;
            public static final int MULTI_SUBSCRIPTIONS_SENT = -1012 ;
            public static final String ILLEGAL_ARGUMENT_ERROR_DISCRIPTION = "Arguments parsed is not valid";
        }

        public static final class ERROR_IO {
            public static final int SERVER_DISCONNECTED_UNEXPECTED = -1005;
            public static final int FILE_WRITE_ACCESS_DENIED = -1006;
            public static final String UNEXPECTED_DISCONNECTION = "Unexpected disconnection from the server.";
            public static final String ERROR_MSG_FILE_WRITE_ACCESS_DENIED = "File Write Access Denied";
        }
    }

    static final class MARKET_MONITOR {

        public static final String MARKET_MONITOR = "MH";
        public static final String BIG_TRADES = "BT";
    }

    static final class INSTRUMENT_TYPES {

        public static final int QUOTE = 0;
    }
    

    public static final class LANGUAGE_CODES {
        public static final String EN = "EN";
        public static final String AR = "AR";
        public static final String FA = "FA";
    }

    public static final class SYMBOL_SEARCH_TYPES
    {

        public static final int SYMBOL_ONLY = 0;
        public static final int SYMBOL_DISCRIPTION_CONTAINS = 1;
        public static final int SYMBOL_DISCRIPTION_STARTS_WITH = 2;
        public static final int SYMBOL_STARTS_WITH_OR_DISCIPTION_CONTAINS =3;

    }


    public static final class SYMBOL_SEARCH {

        public static final int EXCHANGE = 5001;
        public static final int SYMBOL = 5002;
        public static final int INSTRUMENT_TYPE = 5003;
        public static final int CATEGORY = 5004;
        public static final int DESCRIPTION = 5005;
        public static final int SECTOR = 5006;
        public static final int CURRENCY = 5007;
        public static final int SYMBOL_CODE = 5008;
        public static final int SHORT_DESCRIPTION = 5009;

    }

    public static final class SYMBOL_VALIDATE {

        public static final int EXCHANGE = 5000;
        public static final int SYMBOL = 5001;
        public static final int INSTRUMENT_TYPE = 5002;
        public static final int CATEGORY = 5003;
        public static final int DESCRIPTION = 5004;
        public static final int SECTOR = 5005;
        public static final int CURRENCY = 5006;
        public static final int SYMBOL_CODE = 5007;
        public static final int SHORT_DESCRIPTION = 5008;
        public static final int DECIMAL_PLACES = 5009;
        public static final int LOT_SIZE = 5010;
        public static final int UNIT = 5011;

    }
    
     static final class ALERTS {
    
        public static final String SEPERATOR = ":";
        
        public static final String CONNECT = "CONNECT",
                                    SUBSCRIBE = "SUBSCRIBE",
                                    UPDATE = "UPDATE",
                                    UNSUBSCRIBE = "UNSUBSCRIBE",
                                    PULSE = "PULSE",
                                    CONNECTED = "CONNECTED",
                                    MESSAGE = "MESSAGE",
                                    RECEIPT = "RECEIPT",
                                    HISTORY = "HISTORY",
                                    ACKNOWLEDGEMENT = "ACK";
        public static final short ALERT=0xE1;
        
        
        
        public interface FILTERMATCH {
            public static final int MATCH_ALL = 0,
                                    MATCH_ANY = 1;
        }
        public interface FREQUENCY {
            
            public static final int ONCE_ONLY = 1,
                                    ONCE_A_DAY = 2;
        };
        
        public interface EXPIRY {
            
            static final int ONE_DAY = 1,
                                TWO_DAYS = 2,
                                THREE_DAYS = 3,
                                WEEK = 7,
                                TWO_WEEKS = 14,
                                MONTH = 30;
        }

        public interface HEADERS {

            public static final String  SEPERATOR = ":",

                    //Connection Headers
                    LOGIN = "login",
                    PASSCODE = "passcode",

                    //View & Download Alerts
                    SESSION = "session",
                    CLIENT_ID = "client-id",
                    STATUS = "status",
                    MESSAGE = "message",

                    //Validate Token
                    TOKEN = "token",

                    // Message Headers
                    EVENT = "event",
                    FILTER = "filter",
                    EXCHANGE = "exchange",
                    SYMBOL = "symbol",
                    PAYLOAD = "payload",

                    // 	Subscribe,Update Headers
                    FREQUENCY = "frequency",
                    EXPIRY = "expiry",

            // Receipt Headers

                    CREATED = "created",
                    LAST_TRIGGERED = "last-triggered",
                    DELIVERED = "delivered",

                    INFORMATION_TYPE = "information-type",
                    OMM_MODEL = "omm-model",
                    TRIGGER_VAL = "trigger-val",
                    NEWS_PROVIDER_REQ ="news-provider",
                    ACK_STATUS="ack_status";
        }
        
        public interface DELIVERY {
            public static final int PENDING_ACK = 0,
                                    DELIVERED = 1;
        }
        
        public interface EVENTS {
            public static final String STOCK = "Stock",
                                        NEWS = "News";    
        }
        
        public interface STATUS {
            public static final String ACTIVE = "active",
                                            TRIGGERED = "triggered",
                                            EXPIRED = "expired";
        } 
     
    };
    
    public static final class TOP_STOCK_SORTING_TYPES {

        public static final short TOPSTOCKS_TOP_GAINERS_BY_CHANGE = 0x00;
        public static final short TOPSTOCKS_TOP_GAINERS_BY_PCNTCHANGE = 0x1;
        public static final short TOPSTOCKS_TOP_LOSERS_BY_CHANGE = 0x2;
        public static final short TOPSTOCKS_TOP_LOSERS_BY_PCNTCHANGE = 0x3;
        public static final short TOPSTOCKS_MOST_ACTIVE_BY_VOLUME = 0x4;
        public static final short TOPSTOCKS_MOST_ACTIVE_BY_TRADES = 0x5;
        public static final short TOPSTOCKS_MOST_ACTIVE_BY_VALUE = 0x6;
        public static final short TOPSTOCKS_LOW_REACHED_52_WEEKS = 0x7;
        public static final short TOPSTOCKS_HIGH_REACHED_52_WEEKS = 0x8;
        public static final short TOPSTOCKS_MOST_ACTIVE_BY_TURNOVER = 0x9;
    }
    
    /**
     * Contains all messages used by the errors in content modules
     *
     */
    public static final class CONTENT_ERRORS{
    	
    	public static final int SUCESS = 0;
    	public static final int ERROR_SEARCHING = -2001;
    	public static final int ERROR_UNEXPECTED = -2002;
    	public static final int ERROR_REALTIME_NOT_AUTHENTICATED = -2003;
    	
    	
    
    }

    public static final class SYSTEM_CONFIGURATION_DIRECTIVES {

        public static final String FIELD_DEFINITIONS = "#FIELD_DEFINITIONS";
        public static final String DATA_TYPE_DEFINITIONS = "#DATA_TYPE_DEFINITIONS";
        public static final String MESSAGE_TYPE_DEFINITIONS = "#MESSAGE_TYPE_DEFINITIONS";
        public static final String INSTRUMENT_TYPE_DEFINITIONS = "#INSTRUMENT_TYPE_DEFINITIONS";
        public static final String ASSET_CLASS_DEFINITIONS = "#ASSET_CLASS_DEFINITIONS";
        public static final String REGION_DEFINITIONS = "#REGION_DEFINITIONS";
        public static final String CURRENCY_DEFINITIONS = "#CURRENCY_DEFINITIONS";
        public static final String TIME_ZONE_DEFINITIONS = "#TIME_ZONE_DEFINITIONS";
    }

    public static final class OMM_ENCODING_STYLES {

        public static final int INT_32 = 0x01;
        public static final int DOUBLE = 0x02;
        public static final int LONG = 0x03;
        public static final int FLOAT = 0x04;
        public static final int STRING = 0x05;
        public static final int CHAR = 0x06;
        public static final int DATETIME = 0x07;
        public static final int INT_64 = 0x08;
        public static final int STRING_LIST = 0x0c;
        public static final int WEB = 0x0d;
        public static final int EMAIL = 0x0e;
        public static final int TIME = 0x0f;
        public static final int DATENTIME = 0x10;
    }

    static final class SYSTEM {

        public static final String VERSION = "3.00.000";
        public static final String RELEASE_DATE = "20101026";
        public static final String SDK_CONFIG = "dic.csv";
    }

    static final class WINDOW_TYPES {

        public static final int WINDOW_TYPE_SYMBOL_TIME_AND_SALES = 0x02;
        public static final int WINDOW_TYPE_MARKET_DEPTH_BY_PRICE = 0x03;
        public static final int WINDOW_TYPE_MARKET_DEPTH_BY_ORDER = 0x14;
        public static final int WINDOW_TYPE_MARKET_SUMMERY = 0x33;
        public static final int WINDOW_TYPE_MARKET_INDEX = 0x34;
        public static final int WINDOW_TYPE_ANNOUNCEMENT = 0x12C;
        public static final int WINDOW_TYPE_TOP_STOCKS = 0x32;
        public static final int WINDOW_TYPE_UNDEFINED = -1;
        public static final int WINDOW_TYPE_SPECIAL_ORDER_BOOK = 0x12;
        public static final int WINDOW_TYPE_OPTION_CHAIN = 0x26;
    }

    static final class PROTOCOL {

        public static final int PELRIVO_PROTOCOL = 0x01;
        public static final int FID_BASED_PROTOCOL = 0x02;
        public static final int BINARY_PROTOCOL = 0x03;
        public static final int SSO_ENABLE=0x01;
        public static final int DECRYPT_TYPE=0x02;
    }
}
