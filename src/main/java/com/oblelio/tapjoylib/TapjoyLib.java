/*
 * Wraps the Tapjoy SDK in static calls for a caller that polls for results. init starts the
 * connection; getTapPoint and spentTapPoint send requests whose notifier callbacks later write the
 * shared static fields. The caller polls isFinishUpdate until it returns true, then reads
 * sUpdateStatus, sPointTotal, sCurrencyName or sErrorMessage.
 */
package com.oblelio.tapjoylib;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class TapjoyLib
{
	/**
	 * NULL means no answer since the last reset, OK means a success callback stored the total, NG
	 * means a failure callback stored the error.
	 */
	public static final int	UPDATESTATUS_NULL	= 0;
	public static final int	UPDATESTATUS_OK		= 1;
	public static final int	UPDATESTATUS_NG		= 2;
	
	public static int	sPointTotal		= 0;
	public static String	sCurrencyName;
	public static int	sUpdateStatus;
	public static String	sErrorMessage;

	/**
	 * initialize tapjoy
	 */
	public static void init(Context context, String appId, String secretKey, boolean isEnableLog)
	{
		Log.d("TapjoyLib", "init()");

		resetUpdateStatus();
		
		TapjoyLog.enableLogging(isEnableLog);
		TapjoyConnect.requestTapjoyConnect(context, appId, secretKey);
	}

	/**
	 * view tapjoy offer wall
	 */
	public static void showOffers()
	{
		Log.d("TapjoyLib", "showOffers()");

		// No callback here sets the status, so it stays NULL after showing offers.
		resetUpdateStatus();
		
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * get tapjoy point
	 */
	public static void getTapPoint()
	{
		Log.d("TapjoyLib", "getTapPoint()");

		resetUpdateStatus();
		
		// getTapPoint returns before the answer arrives; exactly one of these two callbacks then
		// ends the wait.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier()
		{
			@Override
			public void getUpdatePointsFailed(String error)
			{
				Log.d("TapjoyLib", "getUpdatePointsFailed(" + error + ")");

				sUpdateStatus	= UPDATESTATUS_NG;
				sErrorMessage	= error;
			}
			
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal)
			{
				Log.d("TapjoyLib", "getUpdatePoints(" + currencyName + ", " + pointTotal + ")");

				// The total and currency are written before the status turns OK, so a poller that
				// sees OK reads the new values.
				sPointTotal		= pointTotal;
				sCurrencyName	= currencyName;
				sUpdateStatus	= UPDATESTATUS_OK;
			}
		});
	}
	
	/**
	 * spent tapjoy point
	 */
	public static void spentTapPoint(int point)
	{
		Log.d("TapjoyLib", "spentTapPoint()");

		resetUpdateStatus();
		
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(point, new TapjoySpendPointsNotifier()
		{
			@Override
			public void getSpendPointsResponseFailed(String error)
			{
				Log.d("TapjoyLib", "getSpendPointsResponseFailed(" + error + ")");

				sUpdateStatus	= UPDATESTATUS_NG;
				sErrorMessage	= error;
			}
			
			@Override
			public void getSpendPointsResponse(String currencyName, int pointTotal)
			{
				Log.d("TapjoyLib", "getSpendPointsResponse(" + currencyName + ", " + pointTotal + ")");

				sPointTotal		= pointTotal;
				sCurrencyName	= currencyName;
				sUpdateStatus	= UPDATESTATUS_OK;
			}
		});
	}
	
	/**
	 * is finish update point
	 */
	public static boolean isFinishUpdate()
	{
		// This is true after either outcome; callers check sUpdateStatus to tell OK from NG.
		if (sUpdateStatus != UPDATESTATUS_NULL)
		{
			Log.d("TapjoyLib", "isFinishUpdate(" + sUpdateStatus + ")");
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * reset update status
	 */
	private static void resetUpdateStatus()
	{
		// sCurrencyName is not cleared, so it keeps the value from the last success.
		sUpdateStatus	= UPDATESTATUS_NULL;
		sErrorMessage	= "";
		sPointTotal		= 0;
	}
}
