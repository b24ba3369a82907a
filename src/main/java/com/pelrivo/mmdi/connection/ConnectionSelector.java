/*
 * Lazily built singleton that, when first created, loads an encrypted properties resource and
 * copies each entry into the JVM system properties. It then hands out a plain or SSL connection
 * according to a settings flag. Code that reads those system properties sees the loaded values
 * only after getSharedInstance has been called once.
 */
package com.pelrivo.mmdi.connection;

import com.pelrivo.mmdi.util.Settings;

import java.util.Iterator;
import java.util.Properties;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.properties.EncryptableProperties;

/**
 * A factory class that creates connection instances, 
 * depending on the configuration.
 */
public class ConnectionSelector {
    
    private static ConnectionSelector sharedInstance;
    
    private ConnectionSelector() {
        readConfigFile();
    }
    
    public static ConnectionSelector getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ConnectionSelector();
        }
        return sharedInstance;
    }
    /**
     * Returns a new, unconnected instance on every call, and the SSL flag is read each time.
     */
    public Connection getConnection() {
        if(Settings.SSL_PRICE_SOCKET_ENABLE)
            return new SSLConnection();
        else
          return  new Connection();
    }
    
    /**
     * Loads the encrypted price configuration and copies every entry into the system properties.
     */
    private void readConfigFile() {
        
        Properties properties;
        try {
            StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
            encryptor.setPassword("<CONFIG_ENCRYPTION_PASSWORD>");
            // EncryptableProperties decrypts values written as ENC(...) with this encryptor when
            // getProperty reads them.
            properties = new EncryptableProperties(encryptor);
            properties.load(getClass().getClassLoader().getResourceAsStream("configPrice/config.properties"));
            Iterator<String> iterator =properties.stringPropertyNames().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                System.setProperty(key, properties.getProperty(key));
            }
        } catch (Exception ex) {
        }
    }
}
