/*
 * Measures round-trip time to each listed server and reports whether the device has an active
 * connection. measureLatency starts one thread and one NetworkServiceImpl per address, sends a
 * small test packet once connected and times the reply. Results come back through
 * NetworkMeasureListener.onSpeed, one call per reply or per failed connection, on whatever thread
 * delivers them. isNetworkAvailable depends on the Context stored in DtkConfig.
 */
package com.wellebex.armo.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkMeasureListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;

import java.util.List;

public class NetworkUtils {
	
	/**
	 * 网络测速
	 * @param svrlst
	 * @param callback
	 */
	public static void measureLatency(final List<ServerAddress> svrlst, final NetworkMeasureListener callback) {
		if(svrlst == null || callback == null)
			return;
		// Both maps are keyed by event id and shared by every server's thread, so access is
		// guarded by locking addressById; they are written together, so a found address always has
		// a start time.
		final SparseArray<ServerAddress> addressById = new SparseArray<ServerAddress>();
		final SparseArray<Long> startTimes = new SparseArray<Long>();
		for (int i = 0; i < svrlst.size(); i++) {
			final ServerAddress svr = svrlst.get(i);
			final NetworkServiceImpl service = new NetworkServiceImpl();
			service.setCutEnable(true);
			new Thread(){
				public void run() {
					service.addNetworkAddr(svr);
					try {
						service.establishConnection(1);
					} catch (NetworkException e1) {
						e1.printStackTrace();
					}
					
					service.setNetworkStatusListener(new NetworkStatusListener() {
						
						@Override
						public void onConnect(NetworkManager network, boolean succeed) {
							// The start time is taken just before the test packet is sent, so the
							// measured time excludes connection setup.
							if (succeed) {
								INetworkEvent event = EventFactory.createEmpty();
								 
								synchronized (addressById) {
									addressById.put(event.getEventId(), svr);
									startTimes.put(event.getEventId(), System.currentTimeMillis());
								}
								 
								// The test packet holds one column named test and one row whose
								// value is test.
								BizDataPacket bizPacket = new BizDataPacket(104, 203);
								bizPacket.getDataset().addColumn("test");
								bizPacket.getDataset().appendRow();
								bizPacket.getDataset().updateString(1, "test");
								event.setBizPacket(bizPacket);
								// Clearing markId changes the shared DtkConfig, so later logins
								// carry no markid.
								DtkConfig.getInstance().setMarkId(null);

								service.postEvent(event, new NetworkCallback() {
									
									@Override
									public void onNetResponse(INetworkEvent event) {
										ServerAddress svr;
										Long start;
										synchronized (addressById) {
											svr = addressById.get(event.getEventId());
											start = startTimes.get(event.getEventId());
										}
										if (svr != null) {
											DtkConfig.getInstance().setMarkId(null);

											long time = System.currentTimeMillis() - start;
											boolean after = false;
											// A non-zero return code reports the server with the
											// failure flag set; on success, the response's
											// remote_address is copied into the address through
											// setProxyPassword.
											if (event.getReturnCode() != 0) {
												after = true;
											}
											if (!after) {
												BizDataPacket bizDataPacket = new BizDataPacket(event.getMessageBody());
												svr.setProxyPassword(bizDataPacket.getString("remote_address"));
											}
											callback.onSpeed(svr, time, after);
										}
										// Each service is terminated after its single reply.
										service.terminate();
									}
								});
							} else {
								// On a failed connection, the first address in that manager's list
								// is reported with time 0 and the failure flag set.
								ServerAddress sa = network.getNetworkList().get(0);
								callback.onSpeed(sa, 0, true);
								service.terminate();
							}
						}
						
						@Override
						public void onAuthenticate(int arg0) {
						}
						
						@Override
						public void onClose(NetworkManager arg0) {
							
						}
					});
				}
			}.start();	
		}
	}
	
	/**
	 * 
	 * 返回当前网络状态 
	 */
	public static boolean isNetworkAvailable() {
		// Returns false when no Context has been set in DtkConfig, when no ConnectivityManager is
		// available, when there is no active network, or when that network is not connected.
		Context context = DtkConfig.getInstance().getContext();
		if(context != null) {
			ConnectivityManager conectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conectivityManager == null) {
				return false;
			} else {
				NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
				if (networkInfo == null) {
					return false;
				} else {
					if (networkInfo.isConnected()) {
						return true;
					}
				}
			}
			return false;
		}else {
			return false;
		}
	}
}
