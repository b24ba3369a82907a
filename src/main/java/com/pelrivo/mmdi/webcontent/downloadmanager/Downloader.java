/*
 * Provides the shared state and observer wiring for a file download that subclasses carry out in
 * run. The constructor derives the file name from the URL, starts in the DOWNLOADING state with
 * nothing counted, and registers the given observer. setState and downloaded then notify
 * observers, passing an exchange string as the argument. retry empties the thread list, resets the
 * state and calls run again. The inner DownloadThread keeps one thread's byte range and output
 * path, and either starts itself on construction or waits for download to be called.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.MD5;
import com.pelrivo.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

/**
 * Base class for file downloaders.
 * 
 */
public abstract class Downloader extends Observable 
	{	
		protected URL mURL;

		protected FileType mType;

		protected String mOutputFolder;

		protected int mNumConnections;

		protected String mFileName;

		protected int mFileSize;

		protected int mState;
		
		protected int mDownloaded;

		protected ArrayList<DownloadThread> mDownloadThreadList;
		
		public static DFNLogger logger = DFNLogger.getSharedInstance();
		
		public static final String LOCK = "LOCK";
		
		protected boolean mNeedSynchronize;
		
		protected String exchange;
		
		protected String mLast_eod;
		
		protected int mResumingAttempts;
		
		protected int attachedDbCount;
		
		protected int retryAttempts;

		protected Downloader (URL aURL, String aOutputFolder, int aNumConnections, boolean needSynchronize,
		                      Observer bObserver, FileType type, String last_eod)
			{
				mURL = aURL;
				mOutputFolder = aOutputFolder;
				mNumConnections = aNumConnections;
				mNeedSynchronize = needSynchronize;

				String file = mURL.getFile(); // e.g.
				// sample-sbmt.zip
				mFileName = file.substring(file.lastIndexOf('/') + 1);
				mFileSize = -1;
				mState = DownloaderUtilities.DOWNLOADING;
				mDownloaded = 0;
				mDownloadThreadList = new ArrayList<DownloadThread>();
				
				mType = type;
				
				this.mLast_eod = last_eod;
				
				addObserver (bObserver);
			}

		public String getURL ()
			{
				return mURL.toString ();
			}

		public int getFileSize ()
			{
				return mFileSize;
			}

		public int getProgress ()
			{
				// Percentage as an int, truncated: 2048 of 4096 bytes gives 50. Before the size is
				// known mFileSize is -1; with nothing downloaded the float result is -0.0, which
				// casts to 0.
				return (int)(((float)mDownloaded / (float)mFileSize) * 100);
			}

		public int getState ()
			{
				return mState;
			}

		protected void setState (int state, String Exchange)
			{
				mState = state;
				stateChanged (Exchange);
			}
		
		public void setExchange(String Exchange)
			{
				this.exchange =  Exchange;
			}

		public String getmFileName ()
			{
				return mFileName;
			}

		protected void download ()
			{
				run ();
			}
		public void downloadSequentially()
			{
				run();
			}
		public void run ()
			{
				//To implemented in subclass
			}

		private void clear ()
			{
				for (DownloadThread t : mDownloadThreadList)
					{
						t = null;
					}

				mDownloadThreadList.clear ();
			}

		/**
		 * The thread list is emptied and the state set back to DOWNLOADING before run, so the new
		 * attempt starts with no entries, also after an error. Threads
		 * already started are not stopped here.
		 */
		protected void retry ()
			{
				clear ();
				mState = DownloaderUtilities.DOWNLOADING;
				run ();
			}

		protected void downloaded (int nDownloaded)
			{
				mDownloaded += nDownloaded;
				// Passes the exchange field, which stays null until setExchange is called, whereas
				// setState passes whatever exchange string its caller supplies.
				stateChanged (this.exchange);
			}

		protected void stateChanged (String exch)
			{
				setChanged ();
				notifyObservers (exch);
			}

		public synchronized boolean extractFile()
			{
				return false;
			}
		
		public void verifydownload()
			{

			}

		protected abstract class DownloadThread implements Runnable
			{
				protected int mThreadID;

				protected URL mURL;

				protected String mOutputFile;

				protected String mOutputFolder;

				protected int mStartByte;

				protected int mEndByte;

				protected int mCycles;

				protected boolean mIsFinished;

				protected Thread mThread;
				
				protected CountDownLatch mCompleteSignal;

				public DownloadThread (int threadID, URL url, String outputFile, int startByte, int endByte, CountDownLatch completeSignal)
					{
						mThreadID = threadID;
						mURL = url;
						mOutputFile = outputFile;
						// Reads the outer downloader's mFileName, so outputFile must end with that
						// name: /data/x/ohlc.zip with ohlc.zip leaves /data/x/ for
						// validateOutputPath to create. An outputFile shorter than the name makes
						// substring throw.
						mOutputFolder = outputFile.substring (0, outputFile.length () - mFileName.length ());
						mStartByte = startByte;
						mEndByte = endByte;
						mIsFinished = false;
						mCompleteSignal = completeSignal;
						// This constructor starts the thread at once, before any subclass
						// constructor body runs, so fields a subclass assigns in its own
						// constructor may not yet be set when run begins. The other constructor
						// leaves starting to a later download call.
						download ();
					}
				
				public DownloadThread (int threadID, URL url, String outputFile, int startByte, int endByte)
				{
					mThreadID = threadID;
					mURL = url;
					mOutputFile = outputFile;
					mOutputFolder = outputFile.substring (0, outputFile.length () - mFileName.length ());
					mStartByte = startByte;
					mEndByte = endByte;
					mIsFinished = false;
				}

				public boolean isFinished ()
					{
						return mIsFinished;
					}

				public void download ()
					{
						mThread = new Thread (this);
						mThread.start ();
					}

				public void waitFinish () throws InterruptedException
					{
						// Requires download to have created and started mThread first.
						mThread.join ();
					}

				public void validateOutputPath ()
					{
						File outputFolder = new File (mOutputFolder);

						if (!outputFolder.exists ())
							{
								outputFolder.mkdirs ();
							}
					}

				public CountDownLatch getmCompleteSignal()
					{
						return mCompleteSignal;
					}
				
				
			}// End of Download Thread Class
		
		public String getMD5File (File hFile)
		{	
			String filemd5 = null;
			try 
			{
				// Any exception from hashing is logged and turned into a null result, so callers
				// must check for null.
				filemd5 = MD5.getHashString(hFile);
			}
			catch (Exception e)
			{
				DFNLogger.error(Downloader.class, "", e);
				filemd5 =null;
			}
			return filemd5;
		}
		
		public String getExchange()
		{
			return exchange;
		}

		public FileType getType () {
			return mType;
		}
		public void deleteTempFile(File tempInputFile, boolean tobeDeleted){
			//To implemented in subclass
		}

		@Override
		public boolean equals (Object obj) {
			// Two downloaders are equal when type and file name match exactly and the exchange
			// matches ignoring case, so ABC and abc count as the same exchange.
			Downloader downloader = (Downloader)obj;
			return (this.getType() == downloader.getType()) &&
					(this.getmFileName().equals(downloader.getmFileName())) &&
					(this.getExchange().equalsIgnoreCase(downloader.getExchange()));
		}

		@Override
		public int hashCode () {
			// Lower-cases the exchange so that downloaders equal under the case-insensitive
			// exchange check also get the same hash.
			return this.getType().hashCode() + this.getmFileName().hashCode() +
					this.getExchange().toLowerCase().hashCode();
		}
	}
